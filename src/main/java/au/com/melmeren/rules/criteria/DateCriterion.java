package au.com.melmeren.rules.criteria;

import java.util.Date;

/**
 * A criterion matched against the evaluation time.
 */
public abstract class DateCriterion extends KeyedCriterion<Date> {
}
