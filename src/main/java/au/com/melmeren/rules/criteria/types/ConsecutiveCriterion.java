/*
 * Tracks children that are satisfied in the iteration order of the criteria set, recording when
 * each one is. Each match drops expired records and evaluates every child. It restarts the records
 * whenever a satisfied child does not come after the latest recorded one. It reports true once the
 * recorded share reaches the threshold percentage, then starts afresh.
 */
package au.com.melmeren.rules.criteria.types;

import au.com.melmeren.rules.criteria.Criterion;

import java.util.Date;
import java.util.Map;

public class ConsecutiveCriterion extends DurationCriterion {

	// True when second comes after first in the criteria's iteration order
	private boolean isInOrder(Criterion first, Criterion second) {
		boolean result;

		if (first == null) {
			result = true;

		} else if (first == null || second == null) {
			result = first == second;
		}else if(first == second) {
			result = true;
		} else {
			boolean checkedFirst = false;
			result = false;

			for(Criterion criterion : criteria) {
				if(!checkedFirst) {
					if(criterion == first) {
						checkedFirst = true;
					}

					continue;
				}

				if(criterion == second) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	private Criterion findLatest() {

		Criterion latestCriterion = null;
		long latestTime = 0;

		for(Map.Entry<Criterion, Long> entry : recordedTimes.entrySet()) {
			long value = entry.getValue();

			// The strict comparison keeps the first entry among equal times. Children recorded in
			// one call share a time, so the earliest-inserted of them is returned, and times of
			// zero or less are never chosen.
			if(value > latestTime) {
				latestTime = value;
				latestCriterion = entry.getKey();
			}
		}

		return latestCriterion;
	}

	protected boolean matches(Object object) {
		return matches((Date)object);
	}

	protected boolean matches(Date date) {
		pruneExpired(date);
		boolean result = false;
		Criterion previous = findLatest();

		for(Criterion criterion : criteria) {
			if (criterion.evaluate()) {

				if(isInOrder(previous, criterion)) {
					recordTime(criterion, date.getTime());
					previous = criterion;

				} else {
					// With previous now null, the next satisfied child in this loop is accepted as
					// in order.
					clearRecordedTimes();
					recordTime(criterion, date.getTime());
					previous = null;
				}
			}
		}

		if(((double)recordedTimes.size() / criteria.size()) >= (double)(threshold / 100)) {
			result = true;
		}

		if(result) {
			clearRecordedTimes();
		}

		return result;
	}
}
