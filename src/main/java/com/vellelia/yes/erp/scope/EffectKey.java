/*
 * A key that an effect writes, carrying a must-set flag and a value-changed fire type. merge ORs
 * the flag and combines the fire types through FireValueChangedType.merge.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;

public class EffectKey extends KeyWithDebugInfo {
	boolean mustSetValue;
	FireValueChangedType fireValueChanged;

	public EffectKey(String key, boolean mustSetValue, FireValueChangedType fireValueChanged, DebugInfos debugInfos) {
		super(key, debugInfos);
		this.mustSetValue = mustSetValue;
		this.fireValueChanged = fireValueChanged;
	}

	public boolean isMustSetValue() {
		return mustSetValue;
	}

	public FireValueChangedType getFireValueChanged() {
		return fireValueChanged;
	}

	public void merge(boolean otherMustSetValue, FireValueChangedType otherfireValueChanged) {
		this.mustSetValue = otherMustSetValue || this.mustSetValue;
		this.fireValueChanged = this.fireValueChanged.merge(otherfireValueChanged);
	}

	@Override
	public String toString() {
		// For example, key "Price" with mustSetValue false prints "Price_0" followed by the fire
		// type.
		return key + "_" + (mustSetValue ? "1" : "0") + fireValueChanged;
	}
}
