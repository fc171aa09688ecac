/*
 * Abstract record that adds text fields and a start and end time to a tagged record, and defines
 * equality and hashing over them. Both methods start from the superclass result, so tags,
 * preferences and base state also take part.
 */
package au.com.melmeren.application.model.record;

import au.com.melmeren.equality.DateComparator;

import java.util.Date;

public abstract class TimedRecord extends TaggedRecord {
    private String label;
    private String description;
    private String type;
    private String reference;
    private String status;
    private Date startTime;
    private Date endTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimedRecord)) return false;
        // Returns false early when the inherited fields differ, before any field of this class is
        // read.
        if (!super.equals(o)) return false;

        TimedRecord that = (TimedRecord) o;

        // Times go through the date comparator instead of Date.equals, and a null start time
        // matches only another null one.
        if (startTime != null ?
                DateComparator.compare(startTime, that.startTime) != 0
                : that.startTime != null)
            return false;
        if (reference != null ? !reference.equals(that.reference) : that.reference != null)
            return false;
        if (type != null ? !type.equals(that.type) : that.type != null)
            return false;
        if (label != null ? !label.equals(that.label) : that.label != null)
            return false;
        if (endTime != null ?
                DateComparator.compare(endTime, that.endTime) != 0
                : that.endTime != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (status != null ? !status.equals(that.status) : that.status != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each field is folded in with the usual multiply-by-31 step, and a null field adds 0.
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (reference != null ? reference.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        return result;
    }
}
