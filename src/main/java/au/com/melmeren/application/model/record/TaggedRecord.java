/*
 * Adds a tag set and a preferences value to the managed base object, and makes both part of value
 * equality and hashing on top of the base class's own checks.
 */
package au.com.melmeren.application.model.record;

import au.com.melmeren.application.model.settings.Preferences;
import au.com.melmeren.equality.EqualityUtils;
import au.com.melmeren.model.ManagedObject;
import au.com.melmeren.util.HashUtil;

import java.util.Set;

public class TaggedRecord extends ManagedObject {
    private Set tags;
    private Preferences key;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TaggedRecord)) return false;
        if (!super.equals(o)) return false;

        TaggedRecord that = (TaggedRecord) o;

        // Tags are compared with a deep set comparison instead of the set's own equals, and two
        // null tag sets count as equal.
        if (tags != null ?
                !EqualityUtils.setDeepEquals(tags, that.tags)
                : that.tags != null)
            return false;
        if (key != null ? !key.equals(that.key) : that.key != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (tags != null ? HashUtil.hashOf(tags) : 0);
        result = 31 * result + (key != null ? HashUtil.hashOf(key) : 0);
        return result;
    }
}
