/*
 * Operators that a CriteriaGroup combines its members with; copyValues returns a fresh array.
 */
package au.com.melmeren.rules.criteria.types;

public enum Operator {
	AND,
	OR,
	XOR,
	NAND,
	NOR;

	public static Operator[] copyValues() {
		return values().clone();
	}
}
