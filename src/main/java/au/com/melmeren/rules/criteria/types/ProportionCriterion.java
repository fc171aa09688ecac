/*
 * Reports true once the share of children satisfied at least once within the last duration seconds
 * reaches threshold percent. It evaluates every child on each call and clears the records on
 * success.
 */
package au.com.melmeren.rules.criteria.types;

import au.com.melmeren.rules.criteria.Criterion;

import java.util.Date;

public class ProportionCriterion extends DurationCriterion {

	protected boolean matches(Object object) {
		return matches((Date)object);
	}

	protected boolean matches(Date date) {
		pruneExpired(date);
		boolean result = false;

		for(Criterion criterion : criteria) {
			if (criterion.evaluate()) {
				recordTime(criterion, date.getTime());
			}
		}

		// Threshold is a percentage of the criteria satisfied within the duration
		if(((double)recordedTimes.size() / criteria.size()) >= (double)(threshold / 100)) {
			result = true;
		}

		if(result) {
			clearRecordedTimes();
		}

		return result;
	}
}
