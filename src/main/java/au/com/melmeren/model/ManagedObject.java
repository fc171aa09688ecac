package au.com.melmeren.model;

import au.com.melmeren.g.uuid.UuidGenerator;

/**
 * Base of the identified model objects. An object without an ID gets a fresh unique one the first
 * time it is asked for it. Equality and hashing use the ID as it is stored, without creating one.
 */
public class ManagedObject {
    private String ID;

    public String getID() {
        if (ID == null) {
            ID = UuidGenerator.getInstance().generate();
        }
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ManagedObject)) return false;
        ManagedObject that = (ManagedObject) o;
        return ID != null ? ID.equals(that.ID) : that.ID == null;
    }

    @Override
    public int hashCode() {
        return ID != null ? ID.hashCode() : 0;
    }
}
