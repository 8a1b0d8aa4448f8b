/*
 * Records, for one field key, whether its value must be set and how value-changed firing is
 * handled, and merges later requests into that state.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

public class FieldKeySetValue {
	final String fieldKey;
	boolean mustSetValue;
	FireValueChangedType fireValueChanged;

	public FieldKeySetValue(String fieldKey, boolean mustSetValue, FireValueChangedType fireValueChanged) {
		this.fieldKey = fieldKey;
		this.mustSetValue = mustSetValue;
		this.fireValueChanged = fireValueChanged;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public boolean isMustSetValue() {
		return mustSetValue;
	}

	public FireValueChangedType getFireValueChanged() {
		return fireValueChanged;
	}

	public void merge(boolean mustSetValue, FireValueChangedType fireValueChanged) {
		// Once mustSetValue is true it stays true; firing follows FireValueChangedType.merge.
		this.mustSetValue = mustSetValue || this.mustSetValue;
		this.fireValueChanged = this.fireValueChanged.merge(fireValueChanged);
	}

	@Override
	public String toString() {
		// Example: key Qty, with a value that must be set and noFire, gives Qty_10.
		return this.fieldKey + "_" + (this.mustSetValue ? "1" : "0") + this.fireValueChanged;
	}
}
