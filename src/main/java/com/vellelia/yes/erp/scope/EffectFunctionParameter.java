/*
 * Marks a function parameter, by index, as written by a method, with whether a value must be set
 * and which value-changed fire type applies. merge folds a second report into this one by ORing
 * the flag and combining the fire types through FireValueChangedType.merge.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;

public class EffectFunctionParameter extends FunctionParameterWithDebugInfo {
	boolean mustSetValue;
	FireValueChangedType fireValueChanged;
	public EffectFunctionParameter(int functionParameterIndex,
			boolean mustSetValue,
			FireValueChangedType fireValueChanged,
			DebugInfos debugInfos) {
		super(functionParameterIndex, debugInfos);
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
		// fireValueChanged must not be null here, or the call throws.
		this.fireValueChanged = this.fireValueChanged.merge(otherfireValueChanged);
	}

	@Override
	public String toString() {
		// For example, index 2 with mustSetValue true prints "2_1" followed by the fire type.
		return functionParameterIndex + "_" + (mustSetValue ? "1" : "0") + fireValueChanged;
	}
}
