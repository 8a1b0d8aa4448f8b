/*
 * Holds the written keys of one table, each key stored once with its merged must-set-value and
 * firing flags.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;

import java.util.ArrayList;
import java.util.List;

class EffectTableAndColumns {
	public final String tableKey;
	
	public final List<EffectKey> keys;
	public EffectTableAndColumns(String tableKey) {
		this.tableKey = tableKey;
		this.keys = new ArrayList<EffectKey>();
	}
	
	/**
	 * A repeated key merges its flags into the existing entry and keeps the first debug info; a
	 * new key is appended in arrival order.
	 */
	public void addKey(String key, boolean mustSetValue, FireValueChangedType fireValueChanged, DebugInfos debugInfos) {
		for(EffectKey ek : keys) {
			if(ek.getKey().equals(key)) {
				ek.merge(mustSetValue, fireValueChanged);
				return;
			}
		}
		keys.add(new EffectKey(key, mustSetValue, fireValueChanged, debugInfos));
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(1024);
		sb.append(tableKey).append(": ").append(keys);
		return sb.toString();
	}
}
