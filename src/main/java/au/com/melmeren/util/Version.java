/*
 * Version number made of major, minor and patch, which the setters can change, with preset
 * constants where DEFAULT is 1.8.0 and MINIMUM is 1.4.0. The no-argument constructor copies
 * DEFAULT's fields at the time it runs. compareVersion orders by major, then minor, then patch,
 * returning -1, 0 or 1. compareTo casts its argument and hands it to compareVersion. toString
 * gives the dotted form.
 */
package au.com.melmeren.util;

/**
 * Represents the version in the form of major number, minor number and patch number.
 * Can be compared to another version to check which one comes first. Major.minor.patch
 */
public final class Version implements Comparable {
    /**
     * Neither these fields nor the objects they hold are final, so calling a setter on a constant
     * changes it for every holder of that reference.
     */
    public static Version V1_4 = new Version(1, 4, 0);
    public static Version V1_5 = new Version(1, 5, 0);
    public static Version V1_6 = new Version(1, 6, 0);
    public static Version V1_8 = new Version(1, 8, 0);
    public static Version V1_9_4 = new Version(1, 9, 4);
    /**
     * DEFAULT and MINIMUM point to the same objects as V1_8 and V1_4, not copies, so changing V1_8
     * also changes DEFAULT.
     */
    public static Version DEFAULT = V1_8;
    public static Version MINIMUM = V1_4;

    private int major;
    private int minor;
    private int patch;

    public Version() {
        super();
        // The fields are copied, so changes to this instance leave DEFAULT untouched. If DEFAULT
        // is later reassigned, only instances built afterwards are affected.
        this.major = DEFAULT.major;
        this.minor = DEFAULT.minor;
        this.patch = DEFAULT.patch;
    }

    public Version(final int major, final int minor, final int patch) {
        super();
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public int getMajor() {
        return this.major;
    }

    public int compareVersion(final Version anotherVersion) {
        // A null argument fails equals and then throws a NullPointerException on
        // anotherVersion.major.
        if (equals(anotherVersion)) {
            return 0;
        } else if (this.major < anotherVersion.major || (this.major == anotherVersion.major && this.minor < anotherVersion.minor)
                || (this.major == anotherVersion.major && this.minor == anotherVersion.minor && this.patch < anotherVersion.patch)) {
            // Comparing 1.9.4 with 1.10.0 finds equal majors and minor 9 less than 10, giving -1.
            // Patch matters only when major and minor both match.
            return -1;
        } else {
            return 1;
        }
    }

    public void setMajor(final int major) {
        this.major = major;
    }

    public int getMinor() {
        return this.minor;
    }

    public void setMinor(final int minor) {
        this.minor = minor;
    }

    public int getPatch() {
        return this.patch;
    }

    public void setPatch(final int patch) {
        this.patch = patch;
    }

    @Override
    public int compareTo(final Object o) {
        return compareVersion((Version) o);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Version version = (Version) o;

        if (this.major != version.major) return false;
        if (this.minor != version.minor) return false;
        return this.patch == version.patch;
    }

    @Override
    public int hashCode() {
        int result = this.major;
        result = 31 * result + this.minor;
        result = 31 * result + this.patch;
        return result;
    }

    @Override
    public String toString() {
        // V1_9_4 prints as 1.9.4.
        return Integer.toString(this.major) + "." + Integer.toString(this.minor) + "." + Integer.toString(this.patch);
    }


}
