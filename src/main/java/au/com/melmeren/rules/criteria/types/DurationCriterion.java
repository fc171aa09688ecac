/*
 * Base for criteria that watch a set of child criteria over a time window, fed a Date by the
 * provider registered under the key 'Time'. Subclasses store in recordedTimes the timestamp of
 * each child's latest success. pruneExpired drops records older than duration seconds, and the
 * records can also be cleared. These three writes hold a private lock. threshold is a percentage
 * used by the subclasses' ratio checks.
 */
package au.com.melmeren.rules.criteria.types;

import au.com.melmeren.rules.criteria.Criterion;
import au.com.melmeren.rules.criteria.KeyedCriterion;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public abstract class DurationCriterion extends KeyedCriterion implements Cloneable {
	protected double threshold;
	protected long duration;

	/**
	 * A LinkedHashSet keeps insertion order, which ConsecutiveCriterion's ordering uses, unless
	 * setCriteria supplies another kind of set.
	 */
	protected HashSet<Criterion> criteria = new LinkedHashSet<Criterion>();
	protected volatile Map<Criterion,Long> recordedTimes = new LinkedHashMap<Criterion, Long>();

	private Object lock = new Object();

	public double getThreshold() {
		return threshold;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	protected void recordTime(Criterion criterion, long timestamp) {
		synchronized (lock) {
			recordedTimes.put(criterion, timestamp);
		}
	}

	public void setCriteria(HashSet<Criterion> criteria) {
		this.criteria = criteria;
	}

	/**
	 * Provider values must be Dates; anything else fails this cast.
	 */
	protected boolean matches(Object object) {
		return matches((Date)object);
	}

	protected abstract boolean matches(Date date);

	public long getDuration() {
		return duration;
	}

	// Drops records at least the duration (in seconds) older than the date
	protected void pruneExpired(Date date) {
		synchronized (lock) {
			Iterator<Map.Entry<Criterion, Long>> iterator = recordedTimes.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Criterion, Long> entry = iterator.next();
				Long value = entry.getValue();
				// Whole seconds, truncated. With duration 60 and a record at 1000 ms, a date of
				// 61500 ms gives 60 s and removes the record, while 60999 ms gives 59 s and keeps
				// it.
				long seconds = (date.getTime() - value) / 1000;

				if (seconds >= duration) {
					iterator.remove();
				}
			}
		}
	}

	public String getTypeName() {
		return "Time";
	}

	public Object clone() {
		DurationCriterion cloned;
		try {
			// The concrete class needs an accessible no-argument constructor.
			cloned = getClass().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// The new set holds the same child objects. recordedTimes, the label and the provider are
		// not copied, so the clone needs its own provider before it is evaluated.
		cloned.setCriteria(new LinkedHashSet(criteria));
		cloned.setThreshold(getThreshold());
		cloned.setDuration(getDuration());
		cloned.setDescription(getDescription());
		cloned.setName(getName());

		return cloned;
	}

	public HashSet<Criterion> getCriteria() {
		return criteria;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DurationCriterion)) return false;
		if (!super.equals(o)) return false;

		DurationCriterion durationCriterion = (DurationCriterion) o;

		if (Double.compare(durationCriterion.threshold, threshold) != 0) return false;
		if (duration != durationCriterion.duration) return false;
		if (criteria != null ? !criteria.equals(durationCriterion.criteria) : durationCriterion.criteria != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		long temp;
		temp = Double.doubleToLongBits(threshold);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (int) (duration ^ (duration >>> 32));
		result = 31 * result + (criteria != null ? criteria.hashCode() : 0);
		return result;
	}

	protected void clearRecordedTimes() {
		synchronized (lock) {
			recordedTimes.clear();
		}
	}
}
