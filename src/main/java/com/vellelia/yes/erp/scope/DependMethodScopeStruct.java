/*
 * Collects the dependencies found for one method: field keys, function-parameter indexes, and
 * column keys grouped by table key, each carrying the debug context where it was found. Each
 * collection is created on its first add, and entries that repeat a key or index are skipped, so
 * the first debug context recorded for it is the one kept. setDocument clears all three
 * collections, and every add returns early while isDocument() reports true. The getters return the
 * live collections, or null when nothing was added.
 */
package com.vellelia.yes.erp.scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DependMethodScopeStruct extends AbstractMethodScopeStruct {

	private List<KeyWithDebugInfo> fieldKeys;
	
	private List<FunctionParameterWithDebugInfo> functionParameters;
	
	private Map<String/*TableKey*/, TableAndColumnKeys> tableAndColumnKeys;
	
	public void addFieldKey(String fieldKey, DebugInfos debugInfos) {
		if (isDocument()) return;
		if (this.fieldKeys == null) this.fieldKeys = new ArrayList<KeyWithDebugInfo>();
		// Uses a linear scan for duplicates, so the cost of an add grows with the number of
		// distinct keys.
		for (KeyWithDebugInfo item : this.fieldKeys) {
			if (item.getKey().equals(fieldKey)) return;
		}
		this.fieldKeys.add(new KeyWithDebugInfo(fieldKey, debugInfos));
	}
	
	public void addFunctionParameter(int functionParameterIndex, DebugInfos debugInfos) {
		if (isDocument()) return;
		if (this.functionParameters == null) this.functionParameters = new ArrayList<FunctionParameterWithDebugInfo>();
		for (FunctionParameterWithDebugInfo item : this.functionParameters) {
			if (item.getFunctionParameterIndex() == functionParameterIndex) return;
		}
		this.functionParameters.add(new FunctionParameterWithDebugInfo(functionParameterIndex, debugInfos));
	}
	
	public void addTableAndColumnKey(String tableKey, String columnKey, DebugInfos debugInfos) {
		if (isDocument()) return;
		// Creates one TableAndColumnKeys per table key; the column key goes to that table entry's
		// addKey.
		if (this.tableAndColumnKeys == null) this.tableAndColumnKeys = new HashMap<String, TableAndColumnKeys>();
		TableAndColumnKeys info = this.tableAndColumnKeys.get(tableKey);
		if (info == null) {
			info = new TableAndColumnKeys(tableKey);
			this.tableAndColumnKeys.put(tableKey, info);
		}
		info.addKey(columnKey, debugInfos);
	}
	
	public List<KeyWithDebugInfo> getFieldKeys() {
		return fieldKeys;
	}
	
	public List<FunctionParameterWithDebugInfo> getFunctionParameters() {
		return functionParameters;
	}
	
	public Map<String, TableAndColumnKeys> getTableAndColumnKeys() {
		return tableAndColumnKeys;
	}

	/**
	 * Once the method counts as a document, its individual dependencies are dropped, because the
	 * add methods will accept no more.
	 */
	@Override
	public void setDocument(DebugInfos debugInfos) {
		super.setDocument(debugInfos);
		this.fieldKeys = null;
		this.tableAndColumnKeys = null;
		this.functionParameters = null;
	}

	/**
	 * Appends the field-key and table/column sections only when they are non-null.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(1024);
		result.append(super.toString());
		if (this.fieldKeys != null) {
			result.append("FieldKeys: ").append(this.fieldKeys.toString()).append("; ");
		}
		if (this.tableAndColumnKeys != null) {
			result.append("TableAndColumnKeys: ").append(this.tableAndColumnKeys.toString()).append("; ");
		}
		return result.toString();
	}

}
