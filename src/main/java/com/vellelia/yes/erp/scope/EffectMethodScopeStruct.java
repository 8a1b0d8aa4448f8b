/*
 * Records what a method writes: field keys, function parameters by index, and columns grouped per
 * table, each with a must-set flag and a fire type. Each collection stays null until its first
 * add, so the getters can return null. setDocument drops all three collections, and every add
 * returns without recording while isDocument() holds, so the document flag covers the detail.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EffectMethodScopeStruct extends AbstractMethodScopeStruct {
	private List<EffectKey> effectFieldKeys;
	private List<EffectFunctionParameter> effectParameters;
	private Map<String, EffectTableAndColumns> effectTableColumns;

	/**
	 * A repeated field key is ignored, along with its flag and fire type. Nothing is merged into
	 * the first entry.
	 */
	public void addEffectFieldKey(String fieldKey, boolean mustSetValue,
			FireValueChangedType fireValueChanged,
			DebugInfos debugInfos) {
		if (isDocument()) {
			return;
		}
		if (effectFieldKeys == null) {
			effectFieldKeys = new ArrayList<EffectKey>();
		}
		for (KeyWithDebugInfo effectFieldKeyI : effectFieldKeys) {
			if (effectFieldKeyI.getKey().equals(fieldKey)) {
				return;
			}
		}
		effectFieldKeys.add(new EffectKey(fieldKey, mustSetValue, fireValueChanged, debugInfos));
	}

	/**
	 * A parameter index that is already present is ignored, and its new flag and fire type are
	 * discarded.
	 */
	public void addEffectParameter(int functionParameterIndex,
			boolean mustSetValue, FireValueChangedType fireValueChanged,
			DebugInfos debugInfos) {
		if (isDocument()) {
			return;
		}
		if (effectParameters == null) {
			effectParameters = new ArrayList<EffectFunctionParameter>();
		}
		for (FunctionParameterWithDebugInfo effectParameterI : effectParameters) {
			if (effectParameterI.getFunctionParameterIndex() == functionParameterIndex) {
				return;
			}
		}
		effectParameters.add(new EffectFunctionParameter(functionParameterIndex, mustSetValue, 
				fireValueChanged, debugInfos));
	}

	/**
	 * Duplicate column keys are handled by EffectTableAndColumns.addKey. This method only creates
	 * one entry per table key.
	 */
	public void addEffectTableColumn(String tableKey, String columnKey,
			boolean mustSetValue, FireValueChangedType fireValueChanged,
			DebugInfos debugInfos) {
		if (isDocument()) {
			return;
		}
		if (effectTableColumns == null) {
			effectTableColumns = new HashMap<String, EffectTableAndColumns>();
		}
		EffectTableAndColumns tabAndColumns = effectTableColumns.get(tableKey);
		if (tabAndColumns == null) {
			tabAndColumns = new EffectTableAndColumns(tableKey);
			effectTableColumns.put(tableKey, tabAndColumns);
		}
		tabAndColumns.addKey(columnKey, mustSetValue, fireValueChanged, debugInfos);
	}

	public List<EffectKey> getEffectFieldKeys() {
		return effectFieldKeys;
	}

	public List<EffectFunctionParameter> getEffectParameters() {
		return effectParameters;
	}

	public Map<String, EffectTableAndColumns> getEffectTableColumns() {
		return effectTableColumns;
	}

	/**
	 * Clears the detail after the parent marks the document, because the whole document already
	 * covers it.
	 */
	@Override
	public void setDocument(DebugInfos debugInfos) {
		super.setDocument(debugInfos);
		this.effectFieldKeys = null;
		this.effectTableColumns = null;
		this.effectParameters = null;
	}

	/**
	 * Effect parameters are not included in this text.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(1024);
		sb.append(super.toString());
		if (effectFieldKeys != null) {
			sb.append("FieldKeys: ").append(effectFieldKeys.toString()).append("; ");
		}
		if (effectTableColumns != null) {
			sb.append("TableAndColumnKeys: ").append(effectTableColumns.toString()).append("; ");
		}
		return sb.toString();
	}
}
