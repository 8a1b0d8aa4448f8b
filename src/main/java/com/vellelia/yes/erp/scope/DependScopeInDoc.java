/*
 * Collects what a form expression or control depends on, indexed against the form's document:
 * field keys, whole tables, column keys per table, parameter keys, macro arguments, and flags for
 * ERP middle-tier functions and UI-only functions. Callers fill a scope through the add and set
 * methods, merge scopes with the append overloads, and serialize the result with toJSON. Once
 * includeDocument holds an object, the whole document is the dependency, so addFieldKey and
 * addTableColumnKey stop recording detail and toJSON leaves out the table lists. A table listed in
 * tableKeys covers all of its columns, so column entries for that table are skipped when adding,
 * querying and writing output.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 控件或者其它地方的依赖对象，直接用单据索引结构
 *
 */
public class DependScopeInDoc extends AbstractScopeInDoc {
	/**
	 * Stays null until the first key is added, so getFieldKeys can return null. Adds made through
	 * this class never create two entries with the same key string.
	 */
	private List<KeyWithDebugInfo> fieldKeys = null;

	// 宏中所有的参数对应的fields,paras
	List<MacroArgumentWithDebugInfo> macroFieldDependArguments;

	// 宏中参数按参数序号排列
	MacroArgumentWithDebugInfo[] macroArgumentsByIndex;

	/**
	 * Column keys grouped by table key. A field with no table is stored under a null table key
	 * (see addFieldKey), and toJSON skips that entry.
	 */
	private HashMap<String, List<KeyWithDebugInfo>> tableColumnKeys = null;
	private boolean hasERPMidFunction = false; // 是否含有ERP的函数，比如值帮助。
	private boolean hasOnlyUIFunction = false; // 是否含有仅界面的函数。
	/**
	 * When append runs with hasValueChangeScope false, the other scope's value of this flag goes
	 * into subDocValueChangedOnlyUI rather than here. Neither toJSON nor toString writes
	 * subDocValueChangedOnlyUI.
	 */
	private boolean valueChangedHasOnlyUIFunction = false;
	private boolean subDocValueChangedOnlyUI = false;

	private static String[] metaFormKeys = new String[] { "MM_PurchaseOrder",
			"MM_GoodsReceipt", "MM_IncomingInvoice" };

	/**
	 * @param formKeys
	 * 多个用","隔开
	 */
	public static void setMidFunctionGetScopeByParseCodeFormKeys(String formKeys) {
		// The array is static, so a new value applies to every instance. split keeps the pieces
		// untrimmed, so "A, B" yields " B".
		metaFormKeys = formKeys.split(",");
	}

	/**
	 * Ignores formKey and always returns true. As a result isAddMoreFieldKey is true as well, and
	 * addFieldKey always does nothing once the whole document is included.
	 */
	public static boolean isMidFunctionGetScopeByParseCode(String formKey) {
		// 对所有表单都返回true
		return true;
	}
	
	public static boolean isAddMoreFieldKey(String formKey) {
		return isMidFunctionGetScopeByParseCode(formKey);
	}

	public DependScopeInDoc(MetaForm form) {
		super(form);
	}

	public List<KeyWithDebugInfo> getFieldKeys() {
		return this.fieldKeys;
	}

	/**
	 * Merges with hasValueChangeScope true, so object's value-changed UI flag lands in
	 * valueChangedHasOnlyUIFunction.
	 */
	public DependScopeInDoc append(DependScopeInDoc object) {
		return append(object, true);
	}

	/**
	 * Merges object into this scope in place and returns this. Boolean flags are ORed.
	 * includeDocument and scopeInfos are taken from object only when this scope has none. Keys are
	 * added only when their key string is new, and the KeyWithDebugInfo items from object are
	 * added as they are, so both scopes share them. The macro argument arrays are overwritten
	 * whenever object has them.
	 */
	public DependScopeInDoc append(DependScopeInDoc object,
			boolean hasValueChangeScope) {
		if (object == null) {
			return this;
		}
		DependScopeInDoc obj = this;
		if (object != null) {
			if (obj.includeDocument == null) {
				obj.includeDocument = object.includeDocument;
			}
			obj.includeParentDocument = obj.includeParentDocument
					|| object.includeParentDocument;
			obj.hasERPMidFunction = obj.hasERPMidFunction
					|| object.hasERPMidFunction;
			obj.hasOnlyUIFunction = obj.hasOnlyUIFunction
					|| object.hasOnlyUIFunction;
			// With hasValueChangeScope false, object's value-changed flag counts as a sub-document
			// one. For example, object.valueChangedHasOnlyUIFunction true leaves
			// this.valueChangedHasOnlyUIFunction unchanged and sets subDocValueChangedOnlyUI true.
			if (hasValueChangeScope) {
				obj.valueChangedHasOnlyUIFunction = obj.valueChangedHasOnlyUIFunction
						|| object.valueChangedHasOnlyUIFunction;
				obj.subDocValueChangedOnlyUI = obj.subDocValueChangedOnlyUI
						|| object.subDocValueChangedOnlyUI;
			} else {
				obj.subDocValueChangedOnlyUI = obj.subDocValueChangedOnlyUI
						|| object.subDocValueChangedOnlyUI
						|| (object.valueChangedHasOnlyUIFunction);
			}
			if (object.tableKeys != null) {
				if (obj.tableKeys == null) {
					obj.tableKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo objTabKey : object.tableKeys) {
					String objTabKeyKey = objTabKey.getKey();
					// Deduplicates through hasTableKey, so the first item for a table key keeps
					// its debug info.
					if (!obj.hasTableKey(objTabKeyKey)) {
						obj.tableKeys.add(objTabKey);
					}
				}
			}

			if (object.tableColumnKeys != null) {
				if (obj.tableColumnKeys == null) {
					obj.tableColumnKeys = new HashMap<String, List<KeyWithDebugInfo>>();
				}
				// Column lists are merged even for tables this scope already lists whole.
				// hasTableColumnKey and toJSON skip those tables later.
				for (Map.Entry<String, List<KeyWithDebugInfo>> objTabKeyColKeys : object.tableColumnKeys
						.entrySet()) {
					String objTabKey = objTabKeyColKeys.getKey();
					List<KeyWithDebugInfo> objTabColumnKeys = objTabKeyColKeys.getValue();
					List<KeyWithDebugInfo> objTabColumnKeysL = obj.tableColumnKeys
							.get(objTabKey);
					if (objTabColumnKeysL == null) {
						objTabColumnKeysL = new ArrayList<KeyWithDebugInfo>();
						obj.tableColumnKeys.put(objTabKey, objTabColumnKeysL);
					}
					for (KeyWithDebugInfo objTabColumnKey : objTabColumnKeys) {
						if (!KeyWithDebugInfo.isListContains(objTabColumnKeysL, objTabColumnKey.getKey())) {
							objTabColumnKeysL.add(objTabColumnKey);
						}
					}
				}
			}

			if (object.fieldKeys != null && object.fieldKeys.size() > 0) {
				if (obj.fieldKeys == null) {
					obj.fieldKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo fieldKey : object.fieldKeys) {
					if (!KeyWithDebugInfo.isListContains(obj.fieldKeys, fieldKey.getKey())) {
						obj.fieldKeys.add(fieldKey);
					}
				}
			}
			
			// scopeInfos is not merged: the first non-null reference is kept.
			if (obj.scopeInfos == null) {
				obj.scopeInfos = object.scopeInfos;
			}
			if (object.paraKeys != null && object.paraKeys.size() > 0) {
				if (obj.paraKeys == null) {
					obj.paraKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo paraKey : object.paraKeys) {
					if (!KeyWithDebugInfo.isListContains(obj.paraKeys, paraKey.getKey())) {
						obj.paraKeys.add(paraKey);
					}
				}
			}
			
			// These arrays are replaced rather than combined, so the last appended scope that has
			// macro data decides.
			if (object.macroArgumentsByIndex != null) {
				obj.macroArgumentsByIndex = object.macroArgumentsByIndex;
			}
			if (object.paraDependMacroArgs != null) {
				obj.paraDependMacroArgs = object.paraDependMacroArgs;
			}
		}
		return obj;
	}

	/**
	 * 合并EffectScopeInDoc的范围，macroArgumentsByIndex、paraDependMacroArgs不合并。
	 */
	public DependScopeInDoc append(EffectScopeInDoc object) {
		// Unlike the other overload, this one merges no function flags. The includeDocument and
		// table rules are the same.
		if (object == null) {
			return this;
		}
		DependScopeInDoc obj = this;
		if (object != null) {
			if (obj.includeDocument == null) {
				obj.includeDocument = object.includeDocument;
			}
			obj.includeParentDocument = obj.includeParentDocument
					|| object.includeParentDocument;

			if (object.tableKeys != null) {
				if (obj.tableKeys == null) {
					obj.tableKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo objTabKey : object.tableKeys) {
					String objTabKeyKey = objTabKey.getKey();
					if (!obj.hasTableKey(objTabKeyKey)) {
						obj.tableKeys.add(objTabKey);
					}
				}
			}

			if (object.tableColumnKeys != null) {
				if (obj.tableColumnKeys == null) {
					obj.tableColumnKeys = new HashMap<String, List<KeyWithDebugInfo>>();
				}
				// Effect column lists hold EffectKey items, which extend KeyWithDebugInfo. They
				// are added as they are and keep their mustSetValue and fire-type data.
				for (Map.Entry<String, List<EffectKey>> objTabKeyColKeys : object.tableColumnKeys
						.entrySet()) {
					String objTabKey = objTabKeyColKeys.getKey();
					List<EffectKey> objTabColumnKeys = objTabKeyColKeys.getValue();
					List<KeyWithDebugInfo> objTabColumnKeysL = obj.tableColumnKeys
							.get(objTabKey);
					if (objTabColumnKeysL == null) {
						objTabColumnKeysL = new ArrayList<KeyWithDebugInfo>();
						obj.tableColumnKeys.put(objTabKey, objTabColumnKeysL);
					}
					for (KeyWithDebugInfo objTabColumnKey : objTabColumnKeys) {
						if (!KeyWithDebugInfo.isListContains(objTabColumnKeysL, objTabColumnKey.getKey())) {
							objTabColumnKeysL.add(objTabColumnKey);
						}
					}
				}
			}
			if (object.fieldKeys != null && object.fieldKeys.size() > 0) {
				if (obj.fieldKeys == null) {
					obj.fieldKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo fieldKey : object.fieldKeys) {
					if (!KeyWithDebugInfo.isListContains(obj.fieldKeys, fieldKey.getKey())) {
						obj.fieldKeys.add(fieldKey);
					}
				}
			}
			if (obj.scopeInfos == null) {
				obj.scopeInfos = object.scopeInfos;
			}
			if (object.paraKeys != null && object.paraKeys.size() > 0) {
				if (obj.paraKeys == null) {
					obj.paraKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo paraKey : object.paraKeys) {
					if (!KeyWithDebugInfo.isListContains(obj.paraKeys, paraKey.getKey())) {
						obj.paraKeys.add(paraKey);
					}
				}
			}
		}
		return obj;
	}

	/**
	 * Grid total-row fields are ignored. The field key is stored even when IDLookup does not know
	 * it, but then no column is recorded. A known field is also recorded as a table/column pair.
	 */
	public DependScopeInDoc addFieldKey(String fieldKey, DebugInfos debugInfos) {
		if (isAddMoreFieldKey(this.form.getKey()) && isIncludeDocument()) {
			// 因为整个文档都是依赖内容了，仅仅添加器字段key没有意义。
			return this;
		}
		IDLookup idLK = IDLookup.getIDLookup(this.form);
		if (idLK.isGridTotalRowFields(fieldKey)) {
			return this;
		}
		this.addFieldKeyDirect(fieldKey, debugInfos);
		if (!idLK.containFieldKey(fieldKey)) {
			return this;
		}
		String table = idLK.getTableKeyByFieldKey(fieldKey);
		// For a field with no table, the field key itself serves as the column. For example, field
		// "X" with table null adds "X" under the null table key.
		String column = table == null ? fieldKey : idLK.getColumnKeyByFieldKey(fieldKey);
		// A null column key leaves only the field key recorded.
		if (column != null) {
			this.addTableColumnKeyDirect(table, column, debugInfos);
		}
		return this;
	}

	/**
	 * A linear scan keeps fieldKeys free of duplicate keys, so the first debug info recorded for a
	 * key wins.
	 */
	private void addFieldKeyDirect(String fieldKey, DebugInfos debugInfos) {
		List<KeyWithDebugInfo> fieldKeysTem = this.fieldKeys;
		if (fieldKeysTem == null) {
			fieldKeysTem = new ArrayList<KeyWithDebugInfo>();
			this.fieldKeys = fieldKeysTem;
		}
		for (KeyWithDebugInfo foundFieldKey : fieldKeysTem) {
			if (foundFieldKey.getKey().equals(fieldKey)) {
				return;
			}
		}
		// keys中不存在，则添加；
		KeyWithDebugInfo fieldKeyItem = new KeyWithDebugInfo(fieldKey, debugInfos);
		fieldKeysTem.add(fieldKeyItem);
		return;
	}

	@Override
	public boolean addTableKey(String tableKey, DebugInfos debugInfos) {
		return super.addTableKey(tableKey, debugInfos);
	}

	/**
	 * Does nothing once the whole document is included, because every column is then a dependency
	 * already.
	 */
	public void addTableColumnKey(String tableKey, String columnKey, DebugInfos debugInfos) {
		if (this.isIncludeDocument()) {
			return;
		}
		this.addTableColumnKeyDirect(tableKey, columnKey, debugInfos);
	}

	/**
	 * Adds nothing when the table is listed whole, because that already covers the column. A
	 * column added for the first time also brings in its code and name columns. A repeated column
	 * returns before that step, so they are added only once.
	 */
	private void addTableColumnKeyDirect(String tableKey, String columnKey, DebugInfos debugInfos) {
		if (!hasTableKey(tableKey)) {
			if (tableColumnKeys == null) {
				tableColumnKeys = new HashMap<String, List<KeyWithDebugInfo>>();
			}
			List<KeyWithDebugInfo> keys = tableColumnKeys.get(tableKey);
			if (keys == null) {
				keys = new ArrayList<KeyWithDebugInfo>();
				tableColumnKeys.put(tableKey, keys);
			}
			for (KeyWithDebugInfo foundTabColKey : keys) {
				if (foundTabColKey.getKey().equals(columnKey)) {
					return;
				}
			}
			KeyWithDebugInfo tabColKeyItem = new KeyWithDebugInfo(columnKey, debugInfos);
			keys.add(tabColKeyItem);
			addCodeAndNameColumnKeys(keys, tableKey, columnKey, debugInfos);
		}
	}

	/**
	 * Walks data source, data object, table collection, table and column, and returns quietly at
	 * any missing link. A non-empty code or name column key is appended without a duplicate check
	 * and reuses the debug info of the column that triggered it.
	 */
	private void addCodeAndNameColumnKeys(List<KeyWithDebugInfo> tabColKeyLst, String tableKey, String columnKey, DebugInfos debugInfos) {
		MetaDataSource ds = form.getDataSource();
		if (ds == null) {
			return;
		}
		MetaDataObject dataObject = ds.getDataObject();
		if (dataObject == null) {
			return;
		}
		MetaTableCollection tables = dataObject.getTableCollection();
		if (tables == null) {
			return;
		}
		MetaTable table = tables.get(tableKey);
		if (table == null) {
			return;
		}
		MetaColumn column = table.get(columnKey);
		if (column == null) {
			return;
		}
		String codeColumnKey = column.getCodeColumnKey();
		if (codeColumnKey.length() != 0) {
			KeyWithDebugInfo codeColumn = new KeyWithDebugInfo(codeColumnKey, debugInfos);
			tabColKeyLst.add(codeColumn);
		}
		String nameColumnKey = column.getNameColumnKey();
		if (nameColumnKey.length() != 0) {
			KeyWithDebugInfo nameColumn = new KeyWithDebugInfo(nameColumnKey, debugInfos);
			tabColKeyLst.add(nameColumn);
		}
	}

	/**
	 * Returns false for a table listed whole, even though that table's columns are covered.
	 * Callers that need that case must also check hasTableKey.
	 */
	public boolean hasTableColumnKey(String tableKey, String columnKey) {
		if (!hasTableKey(tableKey) && tableColumnKeys != null) {
			List<KeyWithDebugInfo> keys = tableColumnKeys.get(tableKey);
			if (keys != null) {
				for (KeyWithDebugInfo foundTabColKeyK : keys) {
					if (foundTabColKeyK.getKey().equals(columnKey)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Skips the includeDocument and IDLookup steps of addFieldKey, so no table/column entry is
	 * recorded. Debug info comes from the fixed tag "addDependFieldKey".
	 */
	private void addDependFieldKeyItem(String fieldKey) {
		if (fieldKeys == null) fieldKeys = new ArrayList<KeyWithDebugInfo>();
		for (KeyWithDebugInfo tmpKey : fieldKeys) {
			if (tmpKey.getKey().equals(fieldKey)) return;
		}
		fieldKeys.add(new KeyWithDebugInfo(fieldKey, DebugInfos.getDebugInfos("addDependFieldKey")));
	}

	/**
	 * Takes a comma-separated list. For example, "A,B,A" adds A and B once each. Pieces are not
	 * trimmed.
	 */
	public DependScopeInDoc addDependFieldKeys(String dependFieldKeys) {
		if (dependFieldKeys != null && dependFieldKeys.length() != 0) {
			String[] dependFieldKeyArr = dependFieldKeys.split(",");
			for (String dependFieldKey : dependFieldKeyArr) {
				addDependFieldKeyItem(dependFieldKey);
			}
		}
		return this;
	}

	/**
	 * Returns true only when every comma-separated key is present. A null or empty argument gives
	 * true. A non-empty argument gives false while fieldKeys is null. For example, with fieldKeys
	 * {A,B}, "A,B" returns true and "A,C" returns false.
	 */
	public boolean hasFieldKey(String dependFieldKeys) {
		if (dependFieldKeys != null && dependFieldKeys.length() != 0) {
			if (this.fieldKeys == null) return false;
			String[] dependFieldKeysArr = dependFieldKeys.split(",");
			for (String dependFieldKey : dependFieldKeysArr) {
				if(!KeyWithDebugInfo.isListContains(this.fieldKeys, dependFieldKey)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The function flags only ever go from false to true: the setters and append set or OR them,
	 * and nothing here clears them.
	 */
	public DependScopeInDoc setHasERPMidFunction() {
		if (this.hasERPMidFunction) {
			return this;
		} else {
			DependScopeInDoc obj = this;
			obj.hasERPMidFunction = true;
			return obj;
		}
	}

	public boolean isHasERPMidFunction() {
		return hasERPMidFunction;
	}

	public DependScopeInDoc setHasOnlyUIFunction() {
		if (this.hasOnlyUIFunction) {
			return this;
		} else {
			DependScopeInDoc obj = this;
			obj.hasOnlyUIFunction = true;
			return obj;
		}
	}

	public boolean isHasOnlyUIFunction() {
		return this.hasOnlyUIFunction;
	}
	
	public DependScopeInDoc setValueChangedHasOnlyUIFunction() {
		if (this.valueChangedHasOnlyUIFunction) {
			return this;
		} else {
			DependScopeInDoc obj = this;
			obj.valueChangedHasOnlyUIFunction = true;
			return obj;
		}
	}

	public boolean isValueChangedHasOnlyUIFunction() {
		return this.valueChangedHasOnlyUIFunction;
	}
	
	@Override
	public boolean isIncludeParentDocument() {
		return this.includeParentDocument;
	}

	/**
	 * The whole document counts as a dependency whenever includeDocument holds any object,
	 * whatever that object is.
	 */
	@Override
	public boolean isIncludeDocument() {
		return this.includeDocument != null;
	}

	/**
	 * Returns false when an equal argument (by equals) is already held, and true when the argument
	 * is added. Collected arguments are placed by index only when setMetaMacro runs, so they must
	 * be added before that call.
	 */
	public boolean addMacroFieldDependArgument(MacroArgument macroDynamicArg, DebugInfos debugInfos) {
		if (macroFieldDependArguments == null) {
			macroFieldDependArguments = new ArrayList<MacroArgumentWithDebugInfo>();
		}
		for (MacroArgumentWithDebugInfo item : macroFieldDependArguments) {
			if (item.macroArgument.equals(macroDynamicArg)) {
				return false;
			}
		}
		macroFieldDependArguments.add(new MacroArgumentWithDebugInfo(macroDynamicArg, debugInfos));
		return true;
	}

	/**
	 * Rebuilds macroArgumentsByIndex with one slot per macro argument. Slot i holds the collected
	 * argument whose argumentIndex is i and whose macro is this same instance (compared by
	 * reference). For example, args (a,b,c) with one argument of index 2 give [null,null,arg].
	 * Each argumentIndex must be below the argument count, or the array store throws. If no
	 * arguments were collected or the args list is null, the previous array is kept.
	 */
	@Override
	public void setMetaMacro(MetaMacro metaMacro) {
		super.setMetaMacro(metaMacro);
		if (macroFieldDependArguments != null) {
			String[] argsList = metaMacro.getArgsList();
			if (argsList != null) {
				MacroArgumentWithDebugInfo[] isFieldDependMacroArgs = new MacroArgumentWithDebugInfo[argsList.length];
				for (MacroArgumentWithDebugInfo item : macroFieldDependArguments) {
					if (item.macroArgument.macro == metaMacro) {
						isFieldDependMacroArgs[item.macroArgument.argumentIndex] = item;
					}
				}
				this.macroArgumentsByIndex = isFieldDependMacroArgs;
			}
		}
	}

	/**
	 * Returns null when idx is past the end or no array has been built or merged. A negative idx
	 * throws.
	 */
	public MacroArgumentWithDebugInfo getIsFieldDependMacroArg(int idx) {
		if (macroArgumentsByIndex != null && macroArgumentsByIndex.length > idx) {
			return macroArgumentsByIndex[idx];
		}
		return null;
	}

	/**
	 * Writes table data only when the whole document is not included. Table keys for tables the
	 * form no longer has are dropped. The function flags are always written, whether true or
	 * false.
	 */
	public JSONObject toJSON() throws Throwable {
		JSONObject jsonScopeInDoc = new JSONObject();
		jsonScopeInDoc.put("includeDocument", isIncludeDocument());
		if (includeDocument == null) {
			if (tableKeys != null) {
				JSONArray tableKeysJson = new JSONArray();
				for (KeyWithDebugInfo tabKey : tableKeys) {
					String tableKeyKey = tabKey.getKey();
					if (form.getMetaTable(tableKeyKey) == null) {
						continue;
					}
					tableKeysJson.put(tableKeyKey);
				}
				if (!tableKeysJson.isEmpty()) {
					jsonScopeInDoc.put("tableKeys", tableKeysJson);
				}
			}
			if (tableColumnKeys != null) {
				JSONObject tabColKeysJson = new JSONObject();
				JSONArray gridColumns = new JSONArray();
				for (Map.Entry<String, List<KeyWithDebugInfo>> tmpkey : tableColumnKeys.entrySet()) {
					String tabK = tmpkey.getKey();
					// Tables listed whole and the null table key are skipped.
					if (this.hasTableKey(tabK) || tabK == null) {
						continue;
					}
					List<KeyWithDebugInfo> tabColListDebug = tmpkey.getValue();
					JSONArray tabColList = new JSONArray();
					boolean containsOID = false;
					for (KeyWithDebugInfo tabColItem : tabColListDebug) {
						String tabColItemKey = tabColItem.getKey();
						containsOID = (containsOID || ("OID".equals(tabColItemKey)));
						tabColList.put(tabColItemKey);
						gridColumns.put(tabColItemKey);
					}
					// OID is appended when it is missing and the table has it. For example, Detail
					// [Price] becomes [Price, OID] in both tableColumnKeys and gridColumns.
					if (!containsOID) {
						MetaDataSource ds = form.getDataSource();
						if (ds != null && ds.getDataObject() != null) {
							MetaTable tab = form.getMetaTable(tabK);
							if (tab != null && tab.containsKey("OID")) {
								tabColList.put("OID");
								gridColumns.put("OID");
							}
						}
					}
					tabColKeysJson.put((tabK == null ? "null" : tabK), tabColList);
				}
				if (!tabColKeysJson.isEmpty()) {
					jsonScopeInDoc.put("tableColumnKeys", tabColKeysJson);
				}
				// gridColumns flattens the columns of every written table. It is written even when
				// empty and can repeat a name that several tables share.
				jsonScopeInDoc.put("gridColumns", gridColumns);
			}
		} 
		jsonScopeInDoc.put("includeParentDocument", includeParentDocument);
		jsonScopeInDoc.put("includeOnlyUIFunction", hasOnlyUIFunction);
		jsonScopeInDoc.put("valueChangedIncludeOnlyUIFunction", this.valueChangedHasOnlyUIFunction);
		jsonScopeInDoc.put("includeERPMidFunction", hasERPMidFunction);
			
		if (metaMacro != null) {
			IMetaFactory factory = MetaFactory.getGlobalInstance();
			MetaMacroCollection macroCollection = this.form.getMacroCollection(); 
			IMetaProject thePrj = this.form.getProject();
			String project = null;
			// A macro found in the form's own collection is left out of the JSON. Otherwise it is
			// embedded, and project is set only when the project's common definition defines the
			// macro.
			if (macroCollection == null || macroCollection.get(metaMacro.getKey()) == null) {
				MetaCommonDef commonDef = factory.getCommondDef(thePrj.getKey()); 
				if (commonDef != null) {
					MetaMacroCollection commondMacroCollection = commonDef.getMacroCollection();
					if (commondMacroCollection != null && commondMacroCollection.get(metaMacro.getKey()) != null) {
						 project = thePrj.getKey();
					} 
				}
				JSONObject macroJson = new JSONObject();
				macroJson.put("key", metaMacro.getKey());
				macroJson.put("args", metaMacro.getArgsList());
				macroJson.put("content", metaMacro.getContent());
				macroJson.put("project", project);
				jsonScopeInDoc.put("macro", macroJson);
			}
		}
		if (macroArgumentsByIndex != null) {
			// The same array is written under both keys.
			jsonScopeInDoc.put("macroIsDependArgs", macroArgumentsByIndex);
			jsonScopeInDoc.put("macroIsFieldDependArgs", macroArgumentsByIndex);
		}
		if (paraDependMacroArgs != null) {
			jsonScopeInDoc.put("macroIsParaDependArgs", paraDependMacroArgs);
		}
		return jsonScopeInDoc;
	}

	/**
	 * Builds a new scope on the same form and appends the source into it. The new scope gets its
	 * own lists, but their items, scopeInfos and the macro argument arrays are shared with the
	 * source. setMetaMacro finds no collected arguments in the new scope, so the
	 * macroArgumentsByIndex taken over by append stays in place.
	 */
	public static DependScopeInDoc clone(DependScopeInDoc exprScope) {
		if (exprScope == null) {
			return null;
		}
		DependScopeInDoc rtnDependScope = new DependScopeInDoc(exprScope.form);
		rtnDependScope.append(exprScope);
		rtnDependScope.setMetaMacro(exprScope.getMetaMacro());
		return rtnDependScope;
	}

	/**
	 * Prints only the flags that are true. Table data appears only when the whole document is not
	 * included.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(1024);
		sb.append("IncludeDocument: ").append(isIncludeDocument()).append("; ");
		if (includeDocument == null) {
			if (tableKeys != null) {
				sb.append("TableKeys: ").append(tableKeys).append("; ");
			}
			if (tableColumnKeys != null) {
				sb.append("TableColumnKeys: ").append(tableColumnKeys).append("; ");
			}
		} 
		if (includeParentDocument) {
			sb.append("IncludeParentDocument: ").append(includeParentDocument).append("; ");
		}
		if (hasOnlyUIFunction) {
			sb.append("IncludeOnlyUIFunction: ").append(hasOnlyUIFunction).append("; ");
		}
		if (valueChangedHasOnlyUIFunction) {
			sb.append("ValueChangedIncludeOnlyUIFunction: ").append(valueChangedHasOnlyUIFunction).append("; ");
		}
		if (hasERPMidFunction) {
			sb.append("IncludeERPMidFunction: ").append(hasERPMidFunction).append("; ");
		}
		if (metaMacro != null) {
			sb.append("MacroKey: ").append(metaMacro.getKey()).append("; ");
		}
		if (macroArgumentsByIndex != null) {
			sb.append("MacroIsFieldDependArgs: ").append(ArrayUtils.toString(macroArgumentsByIndex)).append("; ");
		}
		if (paraDependMacroArgs != null) {
			sb.append("MacroIsParaDependArgs: ").append(ArrayUtils.toString(paraDependMacroArgs)).append("; ");
		}
		return sb.toString();
	}

}
