package au.com.melmeren.model;

import au.com.melmeren.g.uuid.UuidGenerator;

/**
 * Base of the identified model objects. An object without an ID gets a fresh unique one the first
 * time it is asked for it. Equality and hashing use the ID, creating one first if needed.
 */
public class ManagedObject {
    private String ID;

    public String getID() {
        // Creating the ID on first read means equals and hashCode never see null and stay stable
        // after that.
        if (ID == null) {
            ID = UuidGenerator.getInstance().generate();
        }
        return ID;
    }

    /**
     * Changing the ID of an object already in a hash set or map changes its hash. Setting null
     * makes the next read create a new ID.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ManagedObject)) return false;
        ManagedObject that = (ManagedObject) o;
        return getID().equals(that.getID());
    }

    @Override
    public int hashCode() {
        return getID().hashCode();
    }
}
