/*
 * A macro argument that an effect writes, with a must-set flag and a value-changed fire type.
 * merge ORs the flag and combines the types through FireValueChangedType.merge, which requires the
 * current type to be non-null.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;

public class EffectMacroArgument extends MacroArgumentWithDebugInfo {
	boolean mustSetValue;
	FireValueChangedType fireValueChanged;

	public EffectMacroArgument(MacroArgument macroArgument,
			boolean mustSetValue,
			FireValueChangedType fireValueChanged,
			DebugInfos debugInfos) {
		super(macroArgument, debugInfos);
		this.mustSetValue = mustSetValue;
		this.fireValueChanged = fireValueChanged;

	}

	public boolean isMustSetValue() {
		return mustSetValue;
	}

	public FireValueChangedType getFireValueChanged() {
		return fireValueChanged;
	}

	public void merge(boolean otherMustSetValue,
			FireValueChangedType otherfireValueChanged) {
		this.mustSetValue = otherMustSetValue || this.mustSetValue;
		this.fireValueChanged = this.fireValueChanged.merge(otherfireValueChanged);
	}

	@Override
	public String toString() {
		// The output is the argument's own text, "_", 1 or 0, and then the fire type.
		return macroArgument.toString() + "_" + (mustSetValue ? "1" : "0") + fireValueChanged;
	}
}
