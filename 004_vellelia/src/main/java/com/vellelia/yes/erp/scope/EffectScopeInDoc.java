/*
 * Records which parts of a form a formula writes to: field keys, table keys, table-to-column keys
 * and field-dependent macro arguments, together with the whole-document and parent-document flags
 * from AbstractScopeInDoc. Adding a field resolves it through IDLookup to its table and column,
 * and adding a table column resolves back to its first bound field, so the field list and the
 * table-column map stay in step. Adding a table also records every field bound to it. A key added
 * again merges its flag and FireValueChangedType into the existing EffectKey, and setMetaMacro
 * must run after macro arguments are added for getIsFieldDependMacroArg to find them.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;

/**
 * 单据内公式的影响范围
 */
public class EffectScopeInDoc extends AbstractScopeInDoc {

	/**
	 * Field keys written by the formula; stays null until the first putFieldKey, so readers must
	 * handle null.
	 */
	List<EffectKey> fieldKeys = null;

	/**
	 * Every macro argument added, across all macros; setMetaMacro later picks out those of one
	 * macro by argument position.
	 */
	List<EffectMacroArgument> macroFieldDependArguments;

	/**
	 * Indexed by argument position of the macro given to setMetaMacro; slots whose argument was
	 * never added stay null.
	 */
	EffectMacroArgument[] macroArguments;

	/**
	 * Maps a table key to its written columns; a field with no table is stored under a null key
	 * with its field key as the column.
	 */
	Map<String, List<EffectKey>> tableColumnKeys = null;

	public EffectScopeInDoc(MetaForm metaForm) {
		super(metaForm);
	}

	// 获取本地field的影响范围
	public List<EffectKey> getFieldKeys() {
		return this.fieldKeys;
	}

	/**
	 * Unions the given scope into this one and returns this, not a copy. includeDocument keeps its
	 * own value when set, and includeParentDocument is OR-ed. A key already present keeps its
	 * existing EffectKey, so the incoming flag and type for that key are dropped rather than
	 * merged.
	 */
	public EffectScopeInDoc append(EffectScopeInDoc scope) {
		if (scope == null)
			return this;
		EffectScopeInDoc retScope = this;
		if (scope != null) {
			if (retScope.includeDocument == null)
				retScope.includeDocument = scope.includeDocument;
			retScope.includeParentDocument = retScope.includeParentDocument || scope.includeParentDocument;
			if (scope.tableKeys != null) {
				if (retScope.tableKeys == null)
					retScope.tableKeys = new ArrayList<KeyWithDebugInfo>();
				for (KeyWithDebugInfo tableKey : scope.tableKeys) {
					if (!retScope.hasTableKey(tableKey.getKey())) {
						retScope.tableKeys.add(tableKey);
					}
				}
			}
			if (scope.tableColumnKeys != null) {
				if (retScope.tableColumnKeys == null)
					retScope.tableColumnKeys = new HashMap<String, List<EffectKey>>();
				for (Entry<String, List<EffectKey>> entry : scope.tableColumnKeys.entrySet()) {
					String tableKey = entry.getKey();
					List<EffectKey> columnKeys = entry.getValue();
					List<EffectKey> retColumnKeys = retScope.tableColumnKeys.get(tableKey);
					if (retColumnKeys == null) {
						retColumnKeys = new ArrayList<EffectKey>();
						retScope.tableColumnKeys.put(tableKey, retColumnKeys);
					}
					for (EffectKey columnKey : columnKeys) {
						if (!KeyWithDebugInfo.isListContains(retColumnKeys, columnKey.getKey())) {
							retColumnKeys.add(columnKey);
						}
					}
				}
			}
			if (scope.fieldKeys != null && scope.fieldKeys.size() > 0) {
				if (retScope.fieldKeys == null)
					retScope.fieldKeys = new ArrayList<EffectKey>();
				for (EffectKey fieldKey : scope.fieldKeys) {
					if (!KeyWithDebugInfo.isListContains(retScope.fieldKeys, fieldKey.getKey())) {
						retScope.fieldKeys.add(fieldKey);
					}
				}
			}
		}
		return retScope;
	}

	/**
	 * Overwrites this scope's flags from the given scope, and replaces each collection the given
	 * scope has. The duplicate checks then only filter repeats within the incoming lists. A
	 * collection that is null in the given scope, or empty for fieldKeys, keeps this scope's
	 * current contents.
	 */
	public EffectScopeInDoc mergeScope(EffectScopeInDoc scope) {
		if (scope == null)
			return this;
		EffectScopeInDoc retScope = this;
		if (scope != null) {
			retScope.includeDocument = scope.includeDocument;
			retScope.includeParentDocument = scope.includeParentDocument;
			if (scope.tableKeys != null) {
				retScope.tableKeys = new ArrayList<KeyWithDebugInfo>();
				for (KeyWithDebugInfo tableKey : scope.tableKeys) {
					if (!retScope.hasTableKey(tableKey.getKey())) {
						retScope.tableKeys.add(tableKey);
					}
				}
			}
			if (scope.tableColumnKeys != null) {
				retScope.tableColumnKeys = new HashMap<String, List<EffectKey>>();
				for (Entry<String, List<EffectKey>> entry : scope.tableColumnKeys.entrySet()) {
					String tableKey = entry.getKey();
					List<EffectKey> columnKeys = entry.getValue();
					List<EffectKey> retColumnKeys = retScope.tableColumnKeys.get(tableKey);
					if (retColumnKeys == null) {
						retColumnKeys = new ArrayList<EffectKey>();
						retScope.tableColumnKeys.put(tableKey, retColumnKeys);
					}
					for (EffectKey columnKey : columnKeys) {
						if (!KeyWithDebugInfo.isListContains(retColumnKeys, columnKey.getKey())) {
							retColumnKeys.add(columnKey);
						}
					}
				}
			}
			if (scope.fieldKeys != null && scope.fieldKeys.size() > 0) {
				retScope.fieldKeys = new ArrayList<EffectKey>();
				for (EffectKey fieldKey : scope.fieldKeys) {
					if (!KeyWithDebugInfo.isListContains(retScope.fieldKeys, fieldKey.getKey())) {
						retScope.fieldKeys.add(fieldKey);
					}
				}
			}
		}
		return retScope;
	}

	/**
	 * Returns at once when includeDocument is set, since the whole document already covers the
	 * field, and skips grid total-row fields.
	 */
	public EffectScopeInDoc addFieldKey(String key, boolean isLocalFormula, FireValueChangedType formulaType, DebugInfos debugInfos) {
		if (includeDocument != null)
			return this;
		IDLookup idLookup = IDLookup.getIDLookup(this.metaForm);
		if (idLookup.isGridTotalRowFields(key)) {
			return this;
		}
		// 提前把key加入到fieldKey列表中
		this.putFieldKey(key, isLocalFormula, formulaType, debugInfos);
		// Unknown keys stay in fieldKeys but get no table-column entry; for a field with no table
		// the field key itself becomes the column under a null table key.
		if (!idLookup.containFieldKey(key)) {
			return this;
		}
		String tableKey = idLookup.getTableKeyByFieldKey(key);
		String columnKey = tableKey == null ? key : idLookup.getColumnKeyByFieldKey(key);
		if (columnKey != null) {
			putTableColumnKey(tableKey, columnKey, isLocalFormula, formulaType, debugInfos);
		}
		return this;
	}

	/**
	 * Empty or null keys are ignored, which lets addTableColumnKey pass "" when a column has no
	 * bound field.
	 */
	private void putFieldKey(String fieldKey, boolean isLocalFormula, FireValueChangedType formulaType, DebugInfos debugInfos) {
		if (fieldKey == null || fieldKey.length() == 0)
			return;
		List<EffectKey> fkList = this.fieldKeys;
		if (fkList == null) {
			fkList = new ArrayList<EffectKey>();
			fieldKeys = fkList;
		}
		// Linear search: a repeated key merges its flag and type into the existing entry instead
		// of adding a second one.
		for (EffectKey fkItem : fkList) {
			if (fkItem.getKey().equals(fieldKey)) {
				fkItem.merge(isLocalFormula, formulaType);
				return;
			}
		}
		fkList.add(new EffectKey(fieldKey, isLocalFormula, formulaType, debugInfos));
	}

	/**
	 * Only when the base class reports the table as newly added are its bound fields recorded,
	 * each with flag false and type unKnown, so a repeated table adds nothing.
	 */
	@Override
	public boolean addTableKey(KeyWithDebugInfo tableKey) {
		boolean ret = super.addTableKey(tableKey);
		if (ret) {
			List<String> fields = IDLookup.getIDLookup(metaForm).getFieldListByTableKey(tableKey.getKey());
			for (String field : fields) {
				this.putFieldKey(field, false, FireValueChangedType.unKnown, tableKey.debugInfos);
			}
		}
		return ret;
	}

	@Override
	public boolean addTableKey(String tableKey, DebugInfos debugInfos) {
		boolean ret = super.addTableKey(tableKey, debugInfos);
		if (ret) {
			List<String> fields = IDLookup.getIDLookup(metaForm).getFieldListByTableKey(tableKey);
			for (String field : fields) {
				this.putFieldKey(field, false, FireValueChangedType.unKnown, debugInfos);
			}
		}
		return ret;
	}

	// 获取本地单据的表及表列影响范围
	public Map<String, List<EffectKey>> getTableColumnKeys() {
		return this.tableColumnKeys;
	}

	/**
	 * Example: table T, column C bound to fields F1 and F2 records C under T and only F1. A null
	 * table uses the column key as the field key.
	 */
	public void addTableColumnKey(String tableKey, String columnKey, boolean isLocalFormula, FireValueChangedType formulaType, DebugInfos debugInfos) {
		if (this.isIncludeDocument())
			return;
		this.putTableColumnKey(tableKey, columnKey, isLocalFormula, formulaType, debugInfos);
		String fieldKey = columnKey;
		if (tableKey != null) {
			List<String> fieldKeys = IDLookup.getIDLookup(metaForm).getFieldListKeyByTableColumnKey(tableKey, columnKey);
			fieldKey = fieldKeys.isEmpty() ? "" : fieldKeys.get(0);
		}
		this.putFieldKey(fieldKey, isLocalFormula, formulaType, debugInfos);
	}

	/**
	 * A new column also pulls in its code column through addCodeColumnKey, but only on first
	 * insertion; a repeat just merges flag and type.
	 */
	private void putTableColumnKey(String tableKey, String columnKey, boolean isLocalFormula, FireValueChangedType formulaType, DebugInfos debugInfos) {
		if (StringUtils.isBlank(columnKey)) {
			return;
		}
		if (this.tableColumnKeys == null) {
			tableColumnKeys = new HashMap<String, List<EffectKey>>();
		}
		List<EffectKey> columnKeys = this.tableColumnKeys.get(tableKey);
		if (columnKeys == null) {
			columnKeys = new ArrayList<EffectKey>();
			this.tableColumnKeys.put(tableKey, columnKeys);
		}
		for (EffectKey keyItem : columnKeys) {
			if (keyItem.getKey().equals(columnKey)) {
				keyItem.merge(isLocalFormula, formulaType);
				return;
			}
		}
		columnKeys.add(new EffectKey(columnKey, isLocalFormula, formulaType, debugInfos));
		this.addCodeColumnKey(columnKeys, tableKey, columnKey, isLocalFormula, formulaType, debugInfos);
	}

	/**
	 * Walks form data source, data object, table collection, table and column; a missing link at
	 * any step adds nothing.
	 */
	private void addCodeColumnKey(List<EffectKey> columnKeys, String tableKey, String columnKey, boolean isLocalFormula, FireValueChangedType formulaType,
			DebugInfos debugInfos) {
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource == null)
			return;
		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null)
			return;
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null)
			return;
		MetaTable table = tableCollection.get(tableKey);
		if (table == null)
			return;
		MetaColumn column = table.get(columnKey);
		if (column == null)
			return;
		String codeColumnKey = column.getCodeColumnKey();
		if (codeColumnKey.length() == 0)
			return;
		// Appended with the same flag and type as the column that triggered it, without a
		// duplicate check against existing entries.
		columnKeys.add(new EffectKey(codeColumnKey, isLocalFormula, formulaType, debugInfos));
	}

	public boolean hasTableColumnKey(String tableKey, String columnKey) {
		if (this.tableColumnKeys != null) {
			List<EffectKey> columns = this.tableColumnKeys.get(tableKey);
			if (columns != null)
				for (EffectKey columnItem : columns) {
					if (columnItem.getKey().equals(columnKey))
						return true;
				}
		}
		return false;
	}

	public boolean hasFieldKey(String key) {
		if (this.fieldKeys == null)
			return false;
		for (EffectKey field : this.fieldKeys) {
			if (field.getKey().equals(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same search as hasFieldKey but returns the entry so callers can read its flag and type; null
	 * when absent or when no fields exist.
	 */
	public EffectKey getEffectField(String key) {
		if (this.fieldKeys == null)
			return null;
		for (EffectKey field : this.fieldKeys) {
			if (field.getKey().equals(key)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Returns true only for a new argument; an equal argument already present gets flag and type
	 * merged and the call returns false.
	 */
	public boolean addMacroFieldDependArgument(MacroArgument macroArgument, boolean isLocalFormula, FireValueChangedType formulaType, DebugInfos debugInfos) {
		if (macroFieldDependArguments == null)
			macroFieldDependArguments = new ArrayList<EffectMacroArgument>();
		for (EffectMacroArgument arg : macroFieldDependArguments) {
			if (arg.macroArgument.equals(macroArgument)) {
				arg.merge(isLocalFormula, formulaType);
				return false;
			}
		}
		macroFieldDependArguments.add(new EffectMacroArgument(macroArgument, isLocalFormula, formulaType, debugInfos));
		return true;
	}

	/**
	 * Builds macroArguments once per macro from the arguments gathered so far; arguments added
	 * afterwards are not reflected until this runs again.
	 */
	@Override
	public void setMetaMacro(MetaMacro metaMacro) {
		super.setMetaMacro(metaMacro);
		if (macroFieldDependArguments != null) {
			String[] args = metaMacro.getArgsList();
			if (args != null) {
				EffectMacroArgument[] als = new EffectMacroArgument[args.length];
				for (EffectMacroArgument arg : macroFieldDependArguments) {
					// Reference comparison: arguments belonging to another MetaMacro instance are
					// left out of the array.
					if (arg.macroArgument.macro == metaMacro) {
						als[arg.macroArgument.argumentIndex] = arg;
					}
				}
				this.macroArguments = als;
			}
		}
	}

	/**
	 * Returns null when setMetaMacro has not built the array or idx is past its end, as well as
	 * for an argument never added.
	 */
	public EffectMacroArgument getIsFieldDependMacroArg(int idx) {
		if (this.macroArguments != null && this.macroArguments.length > idx) {
			return this.macroArguments[idx];
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder(1024);
		stringBuilder.append("IncludeDocument: ").append(this.isIncludeDocument()).append("; ");
		// Table details are printed only when the whole document is not included.
		if (this.includeDocument == null) {
			if (this.tableKeys != null) {
				stringBuilder.append("TableKeys: ").append(this.tableKeys).append("; ");
			}
			if (this.tableColumnKeys != null) {
				stringBuilder.append("TableColumnKeys: ").append(this.tableColumnKeys).append("; ");
			}
		}
		if (this.includeParentDocument) {
			stringBuilder.append("IncludeParentDocument: ").append(this.includeParentDocument).append("; ");
		}
		return stringBuilder.toString();
	}

	/**
	 * True only when no flag is set and every collection, including the parameter and grid
	 * collections from the base class, is null or empty.
	 */
	public boolean isEmpty() {
		return !isIncludeDocument() && !isIncludeParentDocument() && (this.tableKeys == null || this.tableKeys.isEmpty()) && (this.fieldKeys == null || this.fieldKeys
				.isEmpty()) && (this.tableColumnKeys == null || this.tableColumnKeys.isEmpty()) && this.paraInfo == null && (this.gridKeys == null || this.gridKeys
						.isEmpty()) && (this.gridColumnKeys == null || this.gridColumnKeys.isEmpty()) && (this.gridColumnExpandKeys == null || this.gridColumnExpandKeys
								.isEmpty());
	}

	/**
	 * True when parameter info is set or any grid, grid-column or grid-column-expand collection
	 * has entries.
	 */
	public boolean hasPara() {
		return this.paraInfo != null || (this.gridKeys != null && !this.gridKeys.isEmpty()) || (this.gridColumnKeys != null && !this.gridColumnKeys.isEmpty())
				|| (this.gridColumnExpandKeys != null && !this.gridColumnExpandKeys.isEmpty());
	}

}
