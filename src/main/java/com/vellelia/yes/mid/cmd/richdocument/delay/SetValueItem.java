/*
 * Immutable record that one formula sets a given column of a table, carrying the must-set and
 * firing options taken from its EffectKey.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

public class SetValueItem {
	final String tableKey;
	final String columnKey;
	final boolean mustSetValue;
	final FireValueChangedType fireValueChanged;
	final FormulaItem formulaItem;

	public SetValueItem(String tableKey, String columnKey, boolean mustSetValue, FireValueChangedType fireValueChanged,
			FormulaItem formulaItem) {
		this.tableKey = tableKey;
		this.columnKey = columnKey;
		this.mustSetValue = mustSetValue;
		this.fireValueChanged = fireValueChanged;
		this.formulaItem = formulaItem;
	}

	public boolean isEnable() {
		// The enabled state belongs to the formula, so disabling the formula disables every
		// SetValueItem that shares it.
		return this.formulaItem.enabled;
	}

	public String toString() {
		return this.formulaItem.enabled ? tableKey + "." + columnKey + "=" + this.formulaItem.getFormula()
				: "/*" + tableKey + "." + columnKey + "=" + this.formulaItem.getFormula() + "*/";

	}

}
