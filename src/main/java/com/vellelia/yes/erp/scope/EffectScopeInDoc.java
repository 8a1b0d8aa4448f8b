/*
 * Collects what a formula writes on one form: a whole-document marker, a parent-document flag,
 * table keys, field keys, columns grouped by table and macro arguments. Each write entry carries a
 * must-set-value flag and a value-changed firing mode. Field keys and table columns are kept in
 * step through IDLookup: adding a field also records its column, and adding a column or a whole
 * table may also record fields when DependScopeInDoc.isAddMoreFieldKey allows it for the form.
 * Macro arguments are collected first and placed by argument position only once setMetaMacro is
 * called.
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

public class EffectScopeInDoc extends AbstractScopeInDoc {
	/**
	 * Written field keys, one entry per key; null until the first field is added.
	 */
	List<EffectKey> fieldKeys = null;

	/**
	 * 以表Key为Key，值为该表中受影响的列
	 */
	Map<String, List<EffectKey>> tableColumnKeys = null;

	/**
	 * Macro arguments the formula writes to, one entry per equal argument, collected before the
	 * macro is known.
	 */
	List<EffectMacroArgument> macroFieldDependArguments;
	/**
	 * Collected arguments of the current macro placed at their argument index by setMetaMacro;
	 * positions with no argument stay null.
	 */
	EffectMacroArgument[] macroArguments;

	public EffectScopeInDoc(MetaForm metaForm) {
		super(metaForm);
	}

	public List<EffectKey> getFieldKeys() {
		return fieldKeys;
	}

	/**
	 * Merges a into this scope in place and returns this. The parent flag is ORed, and table keys,
	 * per-table columns and field keys from a are added only when the key is missing here, so an
	 * existing entry keeps its own flags. The EffectKey objects of a are shared, not copied, and
	 * macro and parameter data of a are not taken over. Example: columns {T:[A]} appended with
	 * {T:[A,B], U:[C]} give {T:[A,B], U:[C]}.
	 */
	public EffectScopeInDoc append(EffectScopeInDoc a) {
		if (a == null) {
			return this;
		}
		EffectScopeInDoc b = this;
		if (a != null) {
			// A whole-document marker already set here is kept.
			if (b.includeDocument == null) {
				b.includeDocument = a.includeDocument;
			}
			b.includeParentDocument |= a.includeParentDocument;
			if (a.tableKeys != null) {
				if (b.tableKeys == null) {
					b.tableKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo ak : a.tableKeys) {
					if (!b.hasTableKey(ak.getKey())) {
						b.tableKeys.add(ak);
					}
				}
			}

			if (a.tableColumnKeys != null) {
				if (b.tableColumnKeys == null) {
					b.tableColumnKeys = new HashMap<String, List<EffectKey>>();
				}
				for (Entry<String, List<EffectKey>> atck : a.tableColumnKeys.entrySet()) {
					String tableKey = atck.getKey();
					List<EffectKey> aColumns = atck.getValue();
					List<EffectKey> bColumns = b.tableColumnKeys.get(tableKey);
					if (bColumns == null) {
						bColumns = new ArrayList<EffectKey>();
						b.tableColumnKeys.put(tableKey, bColumns);
					}
					for (EffectKey aColumnKey : aColumns) {
						if (!KeyWithDebugInfo.isListContains(bColumns, aColumnKey.getKey())) {
							bColumns.add(aColumnKey);
						}
					}
				}
			}

			if (a.fieldKeys != null && a.fieldKeys.size() > 0) {
				if (b.fieldKeys == null) {
					b.fieldKeys = new ArrayList<EffectKey>();
				}
				for (EffectKey ak : a.fieldKeys) {
					if (!KeyWithDebugInfo.isListContains(b.fieldKeys, ak.getKey())) {
						b.fieldKeys.add(ak);
					}
				}
			}
		}
		return b;
	}

	/**
	 * Records a written field and, when IDLookup knows it, its table column. Nothing is done when
	 * the whole document is already in scope and the form allows extra field keys, and grid
	 * total-row fields are ignored.
	 */
	public EffectScopeInDoc addFieldKey(String fieldKey, boolean mustSetValue, FireValueChangedType fireValueChanged, DebugInfos debugInfos) {
		if (DependScopeInDoc.isAddMoreFieldKey(form.getKey()) && includeDocument != null) {
			// 前面已经定义过整张单据了，不再单独考虑fieldKey
			return this;
		}
		IDLookup idLookup = IDLookup.getIDLookup(form);
		if (idLookup.isGridTotalRowFields(fieldKey)) {
			// 忽略表格合计行的字段
			return this;
		}
		// The field is stored even when IDLookup does not know it; only the column step below
		// needs a known field.
		this.putFieldKey(fieldKey, mustSetValue, fireValueChanged, debugInfos);

		if (!idLookup.containFieldKey(fieldKey)) {
			return this;
		}
		String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
		// A field with no table is stored under a null table key, with the field key itself as
		// column key.
		String columnKey = tableKey == null ? fieldKey : idLookup.getColumnKeyByFieldKey(fieldKey);
		if (columnKey != null) {
			this.putTableColumnKey(tableKey, columnKey, mustSetValue, fireValueChanged, debugInfos);
		}
		return this;
	}

	/**
	 * Adds or merges one field entry; a null or empty key is dropped. A repeated key keeps its
	 * first debug info and only merges the flags through EffectKey.merge.
	 */
	private void putFieldKey(String fieldKey, boolean mustSetValue, FireValueChangedType fireValueChanged, DebugInfos debugInfos) {
		if (fieldKey == null || fieldKey.length() == 0) {
			return;
		}

		List<EffectKey> fieldList = this.fieldKeys;
		if (fieldList == null) {
			fieldList = new ArrayList<EffectKey>();
			this.fieldKeys = fieldList;
		}

		for (EffectKey iField : fieldList) {
			if (iField.getKey().equals(fieldKey)) {
				iField.merge(mustSetValue, fireValueChanged);
				return;
			}
		}

		fieldList.add(new EffectKey(fieldKey, mustSetValue, fireValueChanged, debugInfos));
	}

	/**
	 * When the base class accepts a new table key, every field of that table is also recorded with
	 * mustSetValue false and unKnown firing, but only if the form allows extra field keys. The
	 * base result is returned unchanged.
	 */
	@Override
	public boolean addTableKey(KeyWithDebugInfo kd) {
		boolean result = super.addTableKey(kd);
		if (result) {
			IDLookup idLookup = IDLookup.getIDLookup(form);
			List<String> fs = idLookup.getFieldListByTableKey(kd.getKey());
			for (String iField : fs) {
				if (DependScopeInDoc.isAddMoreFieldKey(form.getKey())) {
					putFieldKey(iField, false, FireValueChangedType.unKnown, kd.debugInfos);
				}
			}
		}
		return result;
	}

	/**
	 * Same as the other overload, for a plain table key.
	 */
	@Override
	public boolean addTableKey(String tableKey, DebugInfos debugInfos) {
		boolean result = super.addTableKey(tableKey, debugInfos);
		if (result) {
			IDLookup idLookup = IDLookup.getIDLookup(form);
			List<String> fs = idLookup.getFieldListByTableKey(tableKey);
			for (String iField : fs) {
				if (DependScopeInDoc.isAddMoreFieldKey(form.getKey())) {
					putFieldKey(iField, false, FireValueChangedType.unKnown, debugInfos);
				}
			}
		}
		return result;
	}

	public Map<String, List<EffectKey>> getTableColumnKeys() {
		return tableColumnKeys;
	}

	/**
	 * Ignored once the whole document is in scope; otherwise stores the column and, when the form
	 * allows extra field keys, the field bound to it. With a null table key the column key is
	 * taken as the field key, mirroring addFieldKey; a null or empty field key is dropped by
	 * putFieldKey.
	 */
	public void addTableColumnKey(String tableKey, String columnKey, boolean mustSetValue, FireValueChangedType fireValueChanged, DebugInfos debugInfos) {
		if (this.isIncludeDocument()) {
			// 前面已经定义过整张单据了，不再单独考虑Key
			return;
		}
		this.putTableColumnKey(tableKey, columnKey, mustSetValue, fireValueChanged, debugInfos);

		IDLookup idLookup = IDLookup.getIDLookup(form);
		String fieldKey = tableKey == null ? columnKey : idLookup.getFieldKeyByTableColumnKey(tableKey, columnKey);
		if (DependScopeInDoc.isAddMoreFieldKey(form.getKey())) {
			this.putFieldKey(fieldKey, mustSetValue, fireValueChanged, debugInfos);
		}
	}

	/**
	 * Adds or merges one column under its table, creating the map and the list on first use. Only
	 * a newly added column pulls in its code and name columns; a merged one does not.
	 */
	private void putTableColumnKey(String tableKey, String columnKey, boolean mustSetValue, FireValueChangedType fireValueChanged, DebugInfos debugInfos) {
		if (tableColumnKeys == null) {
			tableColumnKeys = new HashMap<String, List<EffectKey>>();
		}
		List<EffectKey> columns = tableColumnKeys.get(tableKey);
		if (columns == null) {
			columns = new ArrayList<EffectKey>();
			tableColumnKeys.put(tableKey, columns);
		}
		for (EffectKey iColumn : columns) {
			if (iColumn.getKey().equals(columnKey)) {
				iColumn.merge(mustSetValue, fireValueChanged);
				return;
			}
		}
		columns.add(new EffectKey(columnKey, mustSetValue, fireValueChanged, debugInfos));
		addCodeAndNameColumnKeys(columns, tableKey, columnKey, mustSetValue, fireValueChanged, debugInfos);
	}

	/**
	 * Looks the column up in the form's data object and adds its code and name column keys, when
	 * not empty, to the same list with the same flags. A missing data source, data object, table
	 * collection, table or column ends the method with no change.
	 */
	private void addCodeAndNameColumnKeys(List<EffectKey> columns, String tableKey, String columnKey, boolean mustSetValue, FireValueChangedType fireValueChanged, DebugInfos debugInfos) {
		MetaDataSource dataSource = this.form.getDataSource();
		if (dataSource == null) {
			return;
		}
		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null) {
			return;
		}
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null) {
			return;
		}
		MetaTable metaTable = tableCollection.get(tableKey);
		if (metaTable == null) {
			return;
		}
		MetaColumn metaColumn = metaTable.get(columnKey);
		if (metaColumn == null) {
			return;
		}
		String codeColumnKey = metaColumn.getCodeColumnKey();
		if (codeColumnKey.length() != 0) {
			columns.add(new EffectKey(codeColumnKey, mustSetValue, fireValueChanged, debugInfos));
		}
		String nameColumnKey = metaColumn.getNameColumnKey();
		if (nameColumnKey.length() != 0) {
			columns.add(new EffectKey(nameColumnKey, mustSetValue, fireValueChanged, debugInfos));
		}
	}

	/**
	 * True only if this exact table key has a column with this key.
	 */
	public boolean hasTableColumnKey(String tableKey, String columnKey) {
		if(this.tableColumnKeys != null) {
			List<EffectKey> columns = this.tableColumnKeys.get(tableKey);
			if(columns != null) {
				for (EffectKey c : columns) {
					if (c.getKey().equals(columnKey)) {
						return true;
					}
				}
			}	
		}
		return false;
	}

	public boolean hasFieldKey(String fieldKey) {
		if (this.fieldKeys == null) {
			return false;
		}
		for (EffectKey fk : this.fieldKeys) {
			if (fk.getKey().equals(fieldKey)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the stored entry with its merged flags, or null when the field was never recorded.
	 */
	public EffectKey getEffectField(String fieldKey) {
		if (this.fieldKeys == null) {
			return null;
		}
		for (EffectKey fk : this.fieldKeys) {
			if (fk.getKey().equals(fieldKey)) {
				return fk;
			}
		}
		return null;
	}

	/**
	 * Adds the argument or merges the flags into an equal one already present; returns true only
	 * when a new entry was added.
	 */
	public boolean addMacroFieldDependArgument(MacroArgument arg, boolean mustSetValue, FireValueChangedType fireValueChanged, DebugInfos debugInfos) {
		if (this.macroFieldDependArguments == null) {
			this.macroFieldDependArguments = new ArrayList<EffectMacroArgument>();
		}

		boolean result = true;
		for (EffectMacroArgument macroArgument : this.macroFieldDependArguments) {
			if (macroArgument.macroArgument.equals(arg)) {
				result = false;
				macroArgument.merge(mustSetValue, fireValueChanged);
				break;
			}
		}
		if (result) {
			this.macroFieldDependArguments.add(new EffectMacroArgument(arg, mustSetValue, fireValueChanged, debugInfos));
		}
		return result;
	}

	/**
	 * Besides the base behaviour, builds an array as long as the macro's argument list and puts
	 * each collected argument whose macro is this very instance, compared by reference, at its
	 * argumentIndex. Example: three arguments and one collected argument with index 1 give [null,
	 * arg, null]. With nothing collected or a null list, the previous array stays.
	 */
	@Override
	public void setMetaMacro(MetaMacro metaMacro) {
		super.setMetaMacro(metaMacro);

		if (this.macroFieldDependArguments != null) {
			String[] argsList = metaMacro.getArgsList();
			if (argsList != null) {
				EffectMacroArgument[] macroArguments = new EffectMacroArgument[argsList.length];
				for (EffectMacroArgument fieldDependArg : this.macroFieldDependArguments) {
					MetaMacro fieldDependMacro = fieldDependArg.macroArgument.macro;
					if (fieldDependMacro != metaMacro) {
						continue;
					}
					macroArguments[fieldDependArg.macroArgument.argumentIndex] = fieldDependArg;
				}
				this.macroArguments = macroArguments;
			}
		}
	}

	/**
	 * Returns null when no array was built or the index is past its end.
	 */
	public EffectMacroArgument getIsFieldDependMacroArg(int argIndex) {
		if (this.macroArguments != null && this.macroArguments.length > argIndex) {
			return this.macroArguments[argIndex];
		}
		return null;
	}

	/**
	 * Tables and columns are printed only when no whole-document marker is set; field keys and
	 * macro arguments are not printed.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(1024);
		sb.append("IncludeDocument: ").append(this.isIncludeDocument()).append("; ");
		if (this.includeDocument == null) {
			if (tableKeys != null) {
				sb.append("TableKeys: ").append(this.tableKeys).append("; ");
			}
			if (tableColumnKeys != null) {
				sb.append("TableColumnKeys: ").append(tableColumnKeys).append("; ");

			}
		}
		if (includeParentDocument) {
			sb.append("IncludeParentDocument: ").append(includeParentDocument).append("; ");
		}
		return sb.toString();
	}

	/**
	 * True when nothing is in scope: no document flags, no table, field or column keys, no
	 * scopeInfos and no parameter or macro argument entries.
	 */
	public boolean isEmpty() {
		return !this.isIncludeDocument() && !this.isIncludeParentDocument()
				&& (this.tableKeys == null || this.tableKeys.isEmpty()) && (this.fieldKeys == null || this.fieldKeys.isEmpty()) && (this.tableColumnKeys == null || this.tableColumnKeys.isEmpty()) && this.scopeInfos == null
				&& (this.paraKeys == null || this.paraKeys.isEmpty())
				&& (this.paraIndexes == null || this.paraIndexes.isEmpty())
				&& (this.macroArgs == null || this.macroArgs.isEmpty());
	}

	/**
	 * True when any parameter-driven part is present: scopeInfos set or a non-empty paraKeys,
	 * paraIndexes or macroArgs.
	 */
	public boolean hasPara() {
		return this.scopeInfos != null || (this.paraKeys != null && !this.paraKeys.isEmpty())
				|| (this.paraIndexes != null && !this.paraIndexes.isEmpty())
				|| (this.macroArgs != null && !this.macroArgs.isEmpty());
	}
}
