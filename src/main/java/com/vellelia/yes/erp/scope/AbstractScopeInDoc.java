/*
 * Accumulates the data scope of one form: whether the whole or the parent document is included,
 * and which table keys, variable names, parameter keys and macro arguments it depends on.
 * addMethodScope merges one method's AbstractMethodScopeStruct into it. Table keys are checked
 * against the form's IDLookup, and indexed entries are resolved by reading the call's argument
 * array. setMetaMacro has to run after macro arguments are added, because it turns them into the
 * boolean array that getIsParaDependMacroArg reads.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

class AbstractScopeInDoc {

	final MetaForm form;
	/**
	 * The first non-null debug info that is set here stays. A non-null value marks the whole
	 * document as included.
	 */
	DebugInfos includeDocument;

	List<KeyWithDebugInfo> tableKeys = null;
	boolean includeParentDocument = false;
	private List<KeyWithDebugInfo> varNames;
	protected DebugInfos scopeInfos;
	protected DebugInfos wfMapping;
	protected DebugInfos formOperationState;
	protected List<KeyWithDebugInfo> paraKeys;
	protected List<FunctionParameterWithDebugInfo> paraIndexes;
	List<MacroArgument> macroArgs;
	protected MetaMacro metaMacro;
	boolean[] paraDependMacroArgs;

	public AbstractScopeInDoc(MetaForm form) {
		super();
		this.form = form;
	}

	public DebugInfos getWFMapping() {
		return this.wfMapping;
	}

	public void setWFMapping(DebugInfos debugInfos) {
		this.wfMapping = debugInfos;
	}

	public DebugInfos getForm_OperationState() {
		return this.formOperationState;
	}

	public void setForm_OperationState(DebugInfos debugInfos) {
		this.formOperationState = debugInfos;
	}

	/**
	 * Once a value is held, any later call returns at once, even one with null. Null is rejected
	 * only while nothing has been set.
	 */
	public void setIncludeDocument(DebugInfos debugInfos) {
		if (includeDocument != null) {// 已经有了功了，不处理
			return;
		}
		if (debugInfos == null) {
			throw new AssertionError();
		}
		this.includeDocument = debugInfos;
	}

	public void setIncludeParentDocument() {
		if (includeParentDocument) {// 已经有了功了，不处理
			return;
		}
		this.includeParentDocument = true;
	}

	/**
	 * Each recorded index is used directly into args, so args must be at least as long as the
	 * largest index plus one, or an ArrayIndexOutOfBoundsException is thrown. Table keys are still
	 * merged even when the whole document is included.
	 */
	public static void addMethodScope(AbstractScopeInDoc scopeDoc, AbstractMethodScopeStruct scopeMethod, Object[] args) {
		if (scopeMethod.isDocument()) {
			scopeDoc.setIncludeDocument(scopeMethod.getDocument());
		}
		if (scopeMethod.getWFMapping() != null) {
			scopeDoc.setWFMapping(scopeMethod.getWFMapping());
		}
		if (scopeMethod.getFormOperationState() != null) {
			scopeDoc.setForm_OperationState(scopeMethod.getFormOperationState());
		}
		IDLookup idLookup = IDLookup.getIDLookup(scopeDoc.form);

		List<KeyWithDebugInfo> sourceList = scopeMethod.getTableKeys();
		if (sourceList != null) {
			for (KeyWithDebugInfo kdi : sourceList) {
				// Case-insensitive lookup maps the key to the form's spelling, and containTableKey
				// then drops keys the form does not have.
				String tableKey = idLookup.getTableKeyByTableKeyIgnoreCase(kdi.getKey());
				if (idLookup.containTableKey(tableKey)) {
					if (!scopeDoc.hasTableKey(tableKey)) {
						// The existing entry is reused only when the lookup returned the very same
						// String instance. Otherwise a new entry carries the form's spelling with
						// the original debug info.
						scopeDoc.addTableKey(tableKey == kdi.getKey() ? kdi : new KeyWithDebugInfo(tableKey, kdi.debugInfos));
					}
				}
			}
		}

		List<FunctionParameterWithDebugInfo> paraIndexes = scopeMethod.getTableIndexes();
		if (paraIndexes != null) {
			for (FunctionParameterWithDebugInfo kdi : paraIndexes) {
				Object obj = args[kdi.getFunctionParameterIndex()];
				// A null argument in a table-index slot means the table is chosen at runtime, so
				// the whole document is included.
				if (obj == null) {
					scopeDoc.setIncludeDocument(kdi.debugInfos);
				} else if (obj instanceof String) {
					String key = (String) obj;
					// String arguments are matched by exact case, unlike the case-insensitive
					// lookup used for recorded table keys.
					if (idLookup.containTableKey(key)) {
						if (!scopeDoc.hasTableKey(key)) {
							scopeDoc.addTableKey(key, kdi.debugInfos);
						}
					}
				} else if (obj instanceof MacroArgument)
					throw new NotImplementedException("Code is not implemented");
			}
		}

		sourceList = scopeMethod.getVarNames();
		if (sourceList != null) {
			// The list is created directly and filled with the method's own KeyWithDebugInfo
			// objects, so both scopes share those entries.
			if (scopeDoc.varNames == null) {
				scopeDoc.varNames = new ArrayList<KeyWithDebugInfo>();
			}
			List<KeyWithDebugInfo> targetList = scopeDoc.getVarNames();
			for (KeyWithDebugInfo kdi : sourceList) {
				if (!KeyWithDebugInfo.isListContains(targetList, kdi.getKey())) {
					targetList.add(kdi);
				}
			}
		}

		sourceList = scopeMethod.getParaKeys();
		if (sourceList != null) {
			for (KeyWithDebugInfo kdi : sourceList) {
				// Parameter keys are merged without any check against the form.
				scopeDoc.addParaKey(kdi);
			}
		}

		paraIndexes = scopeMethod.getParaIndexes();
		if (paraIndexes != null) {
			for (FunctionParameterWithDebugInfo kdi : paraIndexes) {
				Object obj = args[kdi.getFunctionParameterIndex()];
				// A null argument only records scope infos. A String becomes a parameter key, a
				// MacroArgument is kept for setMetaMacro, and any other type is ignored.
				if (obj == null) {
					scopeDoc.setScopeInfos(kdi.debugInfos);
				} else if (obj instanceof String) {
					scopeDoc.addParaKey((String) obj, kdi.debugInfos);
				} else if (obj instanceof MacroArgument) {
					scopeDoc.addMacroParaDependArgument((MacroArgument) obj);
				}
			}
		}
	}

	public List<KeyWithDebugInfo> getTableKeys() {
		return this.tableKeys;
	}

	/**
	 * Returns true only when the key was not already present, compared with exact equals.
	 */
	public boolean addTableKey(String table, DebugInfos debugInfos) {
		if (tableKeys == null) {
			tableKeys = new ArrayList<KeyWithDebugInfo>();
		}

		for (KeyWithDebugInfo kdi : tableKeys) {
			if (kdi.getKey().equals(table)) {
				return false;
			}
		}

		tableKeys.add(new KeyWithDebugInfo(table, debugInfos));
		return true;
	}

	/**
	 * Stores the given object itself rather than a copy, and returns false on a duplicate key.
	 */
	public boolean addTableKey(KeyWithDebugInfo table) {
		if (tableKeys == null) {
			tableKeys = new ArrayList<KeyWithDebugInfo>();
		}

		for (KeyWithDebugInfo kdi : tableKeys) {
			if (kdi.getKey().equals(table.getKey())) {
				return false;
			}
		}

		tableKeys.add(table);
		return true;
	}

	public boolean hasTableKey(String tableKey) {
		if (tableKeys == null) {
			return false;
		}
		for (KeyWithDebugInfo kdi : tableKeys) {
			if (kdi.getKey().equals(tableKey)) {
				return true;
			}
		}
		return false;
	}

	public boolean isIncludeParentDocument() {
		return includeParentDocument;
	}

	public boolean isIncludeDocument() {
		return includeDocument != null;
	}

	public void addVarName(String varName, DebugInfos debugInfos) {
		if (this.varNames == null) {
			varNames = new ArrayList<KeyWithDebugInfo>();
		}

		if (KeyWithDebugInfo.isListContains(this.varNames, varName)) {
			return;
		}

		this.varNames.add(new KeyWithDebugInfo(varName, debugInfos));
	}

	public List<KeyWithDebugInfo> getVarNames() {
		return this.varNames;
	}

	public void addParaKey(String paraKey, DebugInfos debugInfos) {
		addParaKey(new KeyWithDebugInfo(paraKey, debugInfos));
	}

	public void addParaKey(KeyWithDebugInfo paraKey) {
		if (paraKeys == null) {
			paraKeys = new ArrayList<KeyWithDebugInfo>();
		}

		if (KeyWithDebugInfo.isListContains(paraKeys, paraKey.getKey())) {
			return;
		}

		paraKeys.add(paraKey);
	}

	public boolean hasParaKey(String paraKey) {
		if (paraKeys == null) {
			return false;
		}

		return KeyWithDebugInfo.isListContains(paraKeys, paraKey);
	}

	private void setScopeInfos(DebugInfos scopeInfos) {
		this.scopeInfos = scopeInfos;
	}

	public boolean addMacroParaDependArgument(MacroArgument macroArg) {
		if (this.macroArgs == null) {
			this.macroArgs = new ArrayList<MacroArgument>();
		}
		// Duplicates are detected through MacroArgument.equals via List.contains.
		if (this.macroArgs.contains(macroArg)) {
			return false;
		}
		this.macroArgs.add(macroArg);
		return true;
	}

	public MetaMacro getMetaMacro() {
		return metaMacro;
	}

	/**
	 * Builds an array sized to the macro's argument list and marks argumentIndex for each stored
	 * argument whose macro is this same instance. With three macro args and one stored argument at
	 * index 1, the result is [false, true, false]. When macroArgs or the args list is null, the
	 * previous array is kept.
	 */
	public void setMetaMacro(MetaMacro macro) {
		this.metaMacro = macro;
		if (this.macroArgs != null) {
			String[] args = macro.getArgsList();
			if (args != null) {
				boolean[] macroDependArgs = new boolean[args.length];
				for (MacroArgument arg : macroArgs) {
					if (arg.macro == macro) {
						macroDependArgs[arg.argumentIndex] = true;
					}
				}
				this.paraDependMacroArgs = macroDependArgs;
			}
		}
	}

	public boolean getIsParaDependMacroArg(int index) {
		// Returns false before setMetaMacro has built the array and for indexes at or beyond its
		// length.
		return (paraDependMacroArgs != null && paraDependMacroArgs.length > index && paraDependMacroArgs[index]);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(1024);
		result.append("IncludeDocument: ").append(this.isIncludeDocument()).append("; ");
		// Table keys are printed only when the whole document is not included.
		if (includeDocument == null) {
			if (tableKeys != null) {
				result.append("TableKeys: ").append(tableKeys).append("; ");
			}
		}
		if (includeParentDocument) {
			result.append("IncludeParentDocument: ").append(includeParentDocument).append("; ");
		}

		return result.toString();
	}
}
