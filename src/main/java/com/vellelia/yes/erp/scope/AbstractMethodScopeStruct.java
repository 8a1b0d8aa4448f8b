/*
 * Records what one method's scope touches: table keys, table indexes, variable names, parameter
 * keys and parameter indexes, each paired with debug info. It also holds markers for the whole
 * document, the workflow mapping and the form operation state. Once setDocument is called, the key
 * and index lists are dropped and every add method returns at once, because the whole document
 * already covers them. AbstractScopeInDoc.addMethodScope reads the result through the getters.
 * Lists stay null until their first add, so the getters can return null.
 */
package com.vellelia.yes.erp.scope;

import java.util.ArrayList;
import java.util.List;

class AbstractMethodScopeStruct { 
	/**
	 * A non-null value means the scope covers the whole document. No method shown sets it back to
	 * null.
	 */
	private DebugInfos document;
	private List<KeyWithDebugInfo> tableKeys;
	private List<FunctionParameterWithDebugInfo> tableIndexes;
	private List<KeyWithDebugInfo> varNames;
	private DebugInfos scopeInfos;
	private List<KeyWithDebugInfo> paraKeys;
	private List<FunctionParameterWithDebugInfo> paraIndexes;
	private DebugInfos wfMapping;
	private DebugInfos formOperationState;

	public DebugInfos getWFMapping() {
		return this.wfMapping;
	}

	public void setWFMapping(DebugInfos debugInfos) {
		this.wfMapping = debugInfos;
	}
	
	public DebugInfos getFormOperationState() {
		return this.formOperationState;
	}

	public void setFormOperationState(DebugInfos debugInfos) {
		this.formOperationState = debugInfos;
	}

	/**
	 * 是否是包含全单在内的
	 */
	public boolean isDocument() {
		return document!=null;
	}
	
	/**
	 * A null argument raises AssertionError. The lists and scope infos are cleared, but wfMapping
	 * and formOperationState keep their values.
	 */
	public void setDocument(DebugInfos debugInfos) {
		if (debugInfos==null) {
			throw new AssertionError();
		}
		this.document = debugInfos;
		this.tableKeys = null;
		this.tableIndexes = null;
		this.paraIndexes = null;
		this.varNames = null;
		this.paraKeys = null;
		this.scopeInfos = null;
	}
	
	public DebugInfos getDocument() {
		return this.document;
	}

	/**
	 * Deduplicates by a linear scan on exact key equality, so the first debug info wins. Adding
	 * "T1" twice keeps only the first entry.
	 */
	public void addTableKey(String key, DebugInfos debugInfos) {
		if (isDocument()) {
			return;
		}

		if (tableKeys == null) {
			tableKeys = new ArrayList<KeyWithDebugInfo>();
		}

		for (KeyWithDebugInfo kdi : tableKeys) {
			if (kdi.getKey().equals(key)) {
				return;
			}
		}

		tableKeys.add(new KeyWithDebugInfo(key, debugInfos));
	}
	
	public List<KeyWithDebugInfo> getTableKeys() {
		return this.tableKeys;
	}
	
	public List<FunctionParameterWithDebugInfo> getTableIndexes() {
		return this.tableIndexes;
	}

	/**
	 * Uses the same first-wins dedup as addTableKey, here over variable names.
	 */
	public void addVarName(String varName, DebugInfos debugInfos) {
		if (isDocument()) {
			return;
		}

		if (varNames == null) {
			varNames = new ArrayList<KeyWithDebugInfo>();
		}

		for (KeyWithDebugInfo kdi : varNames) {
			if (kdi.getKey().equals(varName)) {
				return;
			}
		}

		varNames.add(new KeyWithDebugInfo(varName, debugInfos));
	}

	public void addParaKey(String paraKey, DebugInfos debugInfos) {
		if (isDocument()) {
			return;
		}

		if (paraKeys == null) {
			paraKeys = new ArrayList<KeyWithDebugInfo>();
		}

		for (KeyWithDebugInfo kdi : paraKeys) {
			if (kdi.getKey().equals(paraKey)) {
				return;
			}
		}

		paraKeys.add(new KeyWithDebugInfo(paraKey, debugInfos));
	}

	/**
	 * Deduplicates on the parameter index number rather than on a key. Adding index 2 twice keeps
	 * one entry.
	 */
	public void addParaIndex(int argIndex, DebugInfos debugInfos) {
		if (isDocument()) {
			return;
		}

		if (paraIndexes == null) {
			paraIndexes = new ArrayList<FunctionParameterWithDebugInfo>();
		}

		for (FunctionParameterWithDebugInfo kdi : paraIndexes) {
			if (kdi.getFunctionParameterIndex() == argIndex) {
				return;
			}
		}

		paraIndexes.add(new FunctionParameterWithDebugInfo(argIndex, debugInfos));
	}
	
	public List<FunctionParameterWithDebugInfo> getParaIndexes() {
		return this.paraIndexes;
	}

	public List<KeyWithDebugInfo> getVarNames() {
		return this.varNames;
	}

	public List<KeyWithDebugInfo> getParaKeys() {
		return this.paraKeys;
	}

	public void setScopeInfos(DebugInfos debugInfos) {
		this.scopeInfos = debugInfos;
	}
	
	/**
	 * Only the document flag, table keys, variable names and parameter keys are printed. Index
	 * lists, scope infos and the workflow and operation-state markers are left out.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(1024);

		if (isDocument()) {
			result.append("IsDocument: true; ");
		}
		if (tableKeys != null) {
			result.append("TableKeys: ").append(tableKeys.toString()).append("; ");
		}
		if (varNames != null) {
			result.append("VarNames: ").append(varNames.toString()).append("; ");
		}
		if (paraKeys != null) {
			result.append("ParaKeys: ").append(paraKeys.toString()).append("; ");
		}

		return result.toString();
	}
}
