package com.vellelia.yes.view.dependency;

/**
 * A target field that depends on another field of the form (its value is worked out again when the
 * depended field changes). Two relations of the same fields are equal.
 */
public class Relation {

	private String dependedField = null;

	private String targetField = null;

	public Relation(String dependedField, String targetField) {
		this.dependedField = dependedField;
		this.targetField = targetField;
	}

	public String getDependedField() {
		return dependedField;
	}

	public String getTargetField() {
		return targetField;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Relation)) {
			return false;
		}
		Relation other = (Relation) obj;
		// Either field may be null, and two nulls are equal.
		return equals(dependedField, other.dependedField) && equals(targetField, other.targetField);
	}

	private static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// This uses the same two fields as equals, so equal relations hash alike. A null field
		// counts as 0.
		return (dependedField == null ? 0 : dependedField.hashCode()) * 31 + (targetField == null ? 0 : targetField.hashCode());
	}
}
