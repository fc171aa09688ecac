package au.com.melmeren.rules.base;

/**
 * Marks the actions of a rule.
 */
public interface Rule {
}
