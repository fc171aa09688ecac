/*
 * Ties a criterion to one provider key, taken from getTypeName, and judges the provider's current
 * value with the subclass's matches. Evaluation reads the value and reuses the last outcome if the
 * value equals the previous one. Otherwise it calls matches and remembers the value. A provider
 * must be set before evaluating.
 */
package au.com.melmeren.rules.criteria;

import java.util.HashSet;
import java.util.Set;

public abstract class KeyedCriterion<T> extends Criterion {

	private String criterionKey;
	private Set<String> criterionKeys;

	private CriterionProvider criterionProvider;
	private Object lastValue;

	public KeyedCriterion() {
		initKeys();
	}

	private void initKeys() {
		// Runs from the constructor, before subclass fields are set; every getTypeName shown
		// returns a constant.
		criterionKey = getTypeName();

		criterionKeys = new HashSet<String>();
		criterionKeys.add(criterionKey);
	}

	public void setCriterionProvider(String key, CriterionProvider<?> criterionProvider) {
		// Any other key is rejected, for example 'Speed' on a criterion whose type name is
		// 'Bearing'.
		if(!key.equals(criterionKey)) {
			throw new RuntimeException("Attempted to set a criterionProvider for unknown criterionProvider key '" + key + "', " +
					"only the key '" + criterionKey + "' is expected by " + getClass().getSimpleName());
		}

		this.criterionProvider = criterionProvider;
	}

	@Override
	protected final boolean computeResult() {
		assert(criterionProvider != null) : "There was no criterion criterionProvider to assess this rule by";

		boolean result;
		Object value = criterionProvider.getValue();

		// An unchanged value keeps the previous outcome
		if(value.equals(lastValue)) {
			result = isSatisfied();
		} else {
			lastValue = value;
			result = matches((T)value);
		}

		return result;
	}

	protected abstract boolean matches(T value);

	public abstract String getTypeName();
}
