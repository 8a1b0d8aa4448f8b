/*
 * Collects what an expression on one form depends on: whole tables, columns grouped by table,
 * field keys, extra keys, flags for special function kinds, and macro argument details.
 * addFieldKey and addTableColumnKey fill it one key at a time, and both do nothing once a document
 * is included. A table held as a whole-table key makes its column entries redundant. append takes
 * the union with another scope, mergeScope overwrites from it, and clone builds a fresh copy
 * through append and then setMetaMacro. toJSON and toString render the result and skip table
 * detail when a document is included.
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DependScopeInDoc extends AbstractScopeInDoc {
	/**
	 * Null until the first field is added; every add path checks the key first, so each key
	 * appears once.
	 */
	private List<KeyWithDebugInfo> fieldKeys = null;
	
	/**
	 * Filled by addMacroFieldDependArgument and kept free of equal entries; it only becomes
	 * visible to callers once setMetaMacro copies the matching entries into macroFieldDependArgs.
	 */
	List<MacroArgumentWithDebugInfo> macroArguments;		
	/**
	 * Indexed by macro argument position: slot i holds argument i's info, or null when that
	 * argument was not recorded; the length matches the macro's argument list.
	 */
	MacroArgumentWithDebugInfo[] macroFieldDependArgs;				
	
	/**
	 * Maps a table key to its dependent column keys; the key is null for fields that IDLookup
	 * places in no table, and such entries are skipped by toJSON.
	 */
	private HashMap<String, List<KeyWithDebugInfo>> tableColumnKeys = null;
	
	private boolean hasERPMidFunction = false;				// 后端代码使用ERP扩展函数
	private boolean hasOnlyUIFunction = false;				// 只在页面上运行才可以获得正确结果的函数
	/**
	 * setHasOnlyUIFunction returns early once the flag is set, so a single scope records only the
	 * first name; more names arrive only through append.
	 */
	private Set<String> onlyUIFunctionNames = new HashSet<>();
	private boolean valueChangedHasOnlyUIFunction = false;	// 所有UI函数
	
	/**
	 * Set only by append and mergeScope; when merging a scope from another form level, that
	 * scope's valueChanged flag is folded in here instead of into valueChangedHasOnlyUIFunction.
	 */
	private boolean includeOnlyUIFunctionInherited = false;	// 路径中是否存在OnlyUIFunction
	
	public DependScopeInDoc(MetaForm _form) {
		super(_form);
	}
	
	public List<KeyWithDebugInfo> getFieldKeys() {
		return fieldKeys;
	}
	
	/**
	 * Treats the other scope as being on the same form level.
	 */
	public DependScopeInDoc append(DependScopeInDoc inDoc) {
		return append(inDoc, true);
	}
	
	/**
	 * Union merge into this scope: flags are ORed, key lists are merged without duplicate keys,
	 * includedDocument and sourceInfo keep the first non-null value, and the macro arrays take
	 * inDoc's value whenever it has one. Entries are added as the same objects, not copies.
	 */
	public DependScopeInDoc append(DependScopeInDoc inDoc, boolean sameFormLevel) {
		DependScopeInDoc dst = this;
		
		if (inDoc == null) {
			return this;
		}
		
		if (inDoc != null) {
			if (dst.includedDocument == null) {
				dst.includedDocument = inDoc.includedDocument;
			}
			dst.includeParentDocument = dst.includeParentDocument || inDoc.includeParentDocument;
			dst.hasERPMidFunction = dst.hasERPMidFunction || inDoc.hasERPMidFunction;

			dst.hasOnlyUIFunction = dst.hasOnlyUIFunction || inDoc.hasOnlyUIFunction;
			dst.onlyUIFunctionNames.addAll(inDoc.onlyUIFunctionNames);
			
			// 同一层的根据inDoc本身是否确定使用规则, 非同一层的取并
			if (sameFormLevel) {
				dst.valueChangedHasOnlyUIFunction = dst.valueChangedHasOnlyUIFunction || inDoc.valueChangedHasOnlyUIFunction;
				dst.includeOnlyUIFunctionInherited = dst.includeOnlyUIFunctionInherited || inDoc.includeOnlyUIFunctionInherited;			
			} else {
				// Across levels, inDoc's valueChanged flag becomes inherited here; for example,
				// true from a child form gives includeOnlyUIFunctionInherited true while this
				// scope's valueChanged flag stays as it was.
				dst.includeOnlyUIFunctionInherited = dst.includeOnlyUIFunctionInherited || inDoc.includeOnlyUIFunctionInherited || inDoc.valueChangedHasOnlyUIFunction;	
			}
			
			if (inDoc.tableKeys != null) {
				if (dst.tableKeys == null) {
					dst.tableKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo k : inDoc.tableKeys) {
					if (!dst.hasTableKey(k.getKey()))
						dst.tableKeys.add(k);
				}
			}
			
			if (inDoc.tableColumnKeys != null) {
				if (dst.tableColumnKeys == null) {
					dst.tableColumnKeys = new HashMap<>();
				}

				// Columns are merged table by table; unlike addTableColumnKeyInternal, no check is
				// made for a whole-table key, but hasTableColumnKey and toJSON both ignore columns
				// of such tables.
				for (Map.Entry<String, List<KeyWithDebugInfo>> entrys : inDoc.tableColumnKeys.entrySet()) {
					String tk = entrys.getKey();
					List<KeyWithDebugInfo> columnKeys = entrys.getValue();
					List<KeyWithDebugInfo> destCollcetion = dst.tableColumnKeys.get(tk);
					if (destCollcetion == null) {
						destCollcetion = new ArrayList<>();
						dst.tableColumnKeys.put(tk, destCollcetion);
					}
					for (KeyWithDebugInfo ck : columnKeys) {
						if (!KeyWithDebugInfo.isListContains(destCollcetion, ck.getKey()))
							destCollcetion.add(ck);
					}
				}
			}
			
			if (inDoc.fieldKeys != null && inDoc.fieldKeys.size() > 0) {
				if (dst.fieldKeys == null) {
					dst.fieldKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo inDocField : inDoc.fieldKeys) {
					if (!KeyWithDebugInfo.isListContains(dst.fieldKeys, inDocField.getKey())) {
						dst.fieldKeys.add(inDocField);
					}
				}
			}
			
			if (dst.sourceInfo == null) {
				dst.sourceInfo = inDoc.sourceInfo;
			}
			
			if (inDoc.extraKeys != null && inDoc.extraKeys.size() > 0) {
				if (dst.extraKeys == null) {
					dst.extraKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo inDocField : inDoc.extraKeys) {
					if (!KeyWithDebugInfo.isListContains(dst.extraKeys, inDocField.getKey())) {
						dst.extraKeys.add(inDocField);
					}
				}
			}
			
			// These arrays are replaced, not merged, so the last appended scope with a non-null
			// array wins.
			if (inDoc.macroFieldDependArgs != null) {
				dst.macroFieldDependArgs = inDoc.macroFieldDependArgs;
			}
			
			if (inDoc.macroParaArgs != null) {
				dst.macroParaArgs = inDoc.macroParaArgs;	
			}
		}
		
		return dst;
	}
	
	/**
	 * Overwrite merge: the document, parent and function flags are copied from inDoc even when
	 * they are false or null. Key collections are rebuilt from inDoc only when inDoc has them, and
	 * fieldKeys and extraKeys only when they are also non-empty; otherwise this scope keeps its
	 * own. onlyUIFunctionNames is left untouched.
	 */
	public DependScopeInDoc mergeScope(DependScopeInDoc inDoc, boolean sameFormLevel) {
		DependScopeInDoc dst = this;
		
		if (inDoc == null) {
			return this;
		}
		
		if (inDoc != null) {
			dst.includedDocument = inDoc.includedDocument;
			dst.includeParentDocument = inDoc.includeParentDocument;
			dst.hasERPMidFunction = inDoc.hasERPMidFunction;

			dst.hasOnlyUIFunction = inDoc.hasOnlyUIFunction;
				
			// On a different level the valueChanged flag keeps this scope's value, and only the
			// inherited flag is taken from inDoc.
			if (sameFormLevel) {
				dst.valueChangedHasOnlyUIFunction = inDoc.valueChangedHasOnlyUIFunction;	
				dst.includeOnlyUIFunctionInherited = inDoc.includeOnlyUIFunctionInherited;			
			} else {
				dst.includeOnlyUIFunctionInherited = inDoc.includeOnlyUIFunctionInherited || inDoc.valueChangedHasOnlyUIFunction;	
			}
			
			if (inDoc.tableKeys != null) {
				// A new list replaces the old one, so table keys this scope held before are
				// dropped.
				dst.tableKeys = new ArrayList<KeyWithDebugInfo>();
				for (KeyWithDebugInfo k : inDoc.tableKeys) {
					if (!dst.hasTableKey(k.getKey()))
						dst.tableKeys.add(k);
				}
			}
			
			if (inDoc.tableColumnKeys != null) {
				dst.tableColumnKeys = new HashMap<>();

				for (Map.Entry<String, List<KeyWithDebugInfo>> entrys : inDoc.tableColumnKeys.entrySet()) {
					String tk = entrys.getKey();
					List<KeyWithDebugInfo> columnKeys = entrys.getValue();
					List<KeyWithDebugInfo> destCollcetion = dst.tableColumnKeys.get(tk);
					if (destCollcetion == null) {
						destCollcetion = new ArrayList<>();
						dst.tableColumnKeys.put(tk, destCollcetion);
					}
					for (KeyWithDebugInfo ck : columnKeys) {
						if (!KeyWithDebugInfo.isListContains(destCollcetion, ck.getKey()))
							destCollcetion.add(ck);
					}
				}
			}
			
			if (inDoc.fieldKeys != null && inDoc.fieldKeys.size() > 0) {
				dst.fieldKeys = new ArrayList<KeyWithDebugInfo>();
				for (KeyWithDebugInfo inDocField : inDoc.fieldKeys) {
					if (!KeyWithDebugInfo.isListContains(dst.fieldKeys, inDocField.getKey())) {
						dst.fieldKeys.add(inDocField);
					}
				}
			}
			
			dst.sourceInfo = inDoc.sourceInfo;
			
			if (inDoc.extraKeys != null && inDoc.extraKeys.size() > 0) {
				dst.extraKeys = new ArrayList<KeyWithDebugInfo>();
				for (KeyWithDebugInfo inDocField : inDoc.extraKeys) {
					if (!KeyWithDebugInfo.isListContains(dst.extraKeys, inDocField.getKey())) {
						dst.extraKeys.add(inDocField);
					}
				}
			}

			if (inDoc.macroFieldDependArgs != null) {
				dst.macroFieldDependArgs = inDoc.macroFieldDependArgs;
			}
			
			if (inDoc.macroParaArgs != null) {
				dst.macroParaArgs = inDoc.macroParaArgs;	
			}
		}
		
		return dst;
	}
	
	/**
	 * Same union rules as the other append, but an effect scope contributes only its document and
	 * parent flags and its key collections; function flags and macro data stay as they are.
	 */
	public DependScopeInDoc append(EffectScopeInDoc inDoc) {
		DependScopeInDoc dst = this;
		
		if (inDoc == null) {
			return this;
		}
		
		if (inDoc != null) {
			if (dst.includedDocument == null) {
				dst.includedDocument = inDoc.includedDocument;
			}
			dst.includeParentDocument = dst.includeParentDocument || inDoc.includeParentDocument;

			if (inDoc.tableKeys != null) {
				if (dst.tableKeys == null) {
					dst.tableKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo k : inDoc.tableKeys) {
					if (!dst.hasTableKey(k.getKey()))
						dst.tableKeys.add(k);
				}
			}
			
			if (inDoc.tableColumnKeys != null) {
				if (dst.tableColumnKeys == null) {
					dst.tableColumnKeys = new HashMap<>();
				}

				for (Map.Entry<String, List<KeyWithDebugInfo>> entrys : inDoc.tableColumnKeys.entrySet()) {
					String tk = entrys.getKey();
					List<KeyWithDebugInfo> columnKeys = entrys.getValue();
					List<KeyWithDebugInfo> destCollcetion = dst.tableColumnKeys.get(tk);
					if (destCollcetion == null) {
						destCollcetion = new ArrayList<>();
						dst.tableColumnKeys.put(tk, destCollcetion);
					}
					for (KeyWithDebugInfo ck : columnKeys) {
						if (!KeyWithDebugInfo.isListContains(destCollcetion, ck.getKey()))
							destCollcetion.add(ck);
					}
				}
			}
			
			if (inDoc.fieldKeys != null && inDoc.fieldKeys.size() > 0) {
				if (dst.fieldKeys == null) {
					dst.fieldKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo inDocField : inDoc.fieldKeys) {
					if (!KeyWithDebugInfo.isListContains(dst.fieldKeys, inDocField.getKey())) {
						dst.fieldKeys.add(inDocField);
					}
				}
			}
			
			if (dst.sourceInfo == null) {
				dst.sourceInfo = inDoc.sourceInfo;
			}
			
			if (inDoc.extraKeys != null && inDoc.extraKeys.size() > 0) {
				if (dst.extraKeys == null) {
					dst.extraKeys = new ArrayList<KeyWithDebugInfo>();
				}
				for (KeyWithDebugInfo inDocField : inDoc.extraKeys) {
					if (!KeyWithDebugInfo.isListContains(dst.extraKeys, inDocField.getKey())) {
						dst.extraKeys.add(inDocField);
					}
				}
			}
		}
		
		return dst;
	}
	
	/**
	 * Records a field and, when IDLookup knows it, its column under the owning table. For example,
	 * a field bound to column C of table T adds the field key to fieldKeys and C under T; a field
	 * with no table is stored under a null table key with the field key as the column. Grid total
	 * row fields are ignored completely.
	 */
	public DependScopeInDoc addFieldKey(String fieldKey, DebugInfos infos) {
		if (isIncludeDocument())
			return this;
		
		IDLookup idLookup = IDLookup.getIDLookup(this.form);
		if (idLookup.isGridTotalRowFields(fieldKey)) {
			return this;
		}
		
		addFieldKeyInternal(fieldKey, infos);
		
		// 判断是否是表格数据字段
		if (!idLookup.containFieldKey(fieldKey)) {
			return this;
		}
		
		String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
		// The column lookup can give null, in which case only the field key is kept.
		String columnKey = tableKey == null ? fieldKey : idLookup.getColumnKeyByFieldKey(fieldKey);
		if (columnKey != null) {
			this.addTableColumnKeyInternal(tableKey, columnKey, infos);
		}
		
		return this;
	}
	
	/**
	 * Linear search by key so that a repeated field is not stored twice.
	 */
	private void addFieldKeyInternal(String fieldKey, DebugInfos infos) {
		if (this.fieldKeys == null) {
			this.fieldKeys = new ArrayList<KeyWithDebugInfo>();
		}
		for (KeyWithDebugInfo k : this.fieldKeys) {
			if (k.getKey().equals(fieldKey)) {
				return;
			}
		}
		this.fieldKeys.add(new KeyWithDebugInfo(fieldKey, infos));
	}
	
	@Override
	public boolean addTableKey(String tableKey, DebugInfos infos) {
		return super.addTableKey(tableKey, infos);
	}
	
	/**
	 * Public entry for column dependencies; it is ignored while a document is included, just like
	 * addFieldKey.
	 */
	public void addTableColumnKey(String tableKey, String columnKey, DebugInfos infos) {
		if (isIncludeDocument())
			return;

		addTableColumnKeyInternal(tableKey, columnKey, infos);
	}
	
	/**
	 * Skips blank columns and tables already held as whole-table keys, because the whole table
	 * already covers every column. Then it adds the column once per table and, after it, the
	 * column's code column.
	 */
	private void addTableColumnKeyInternal(String tableKey, String columnKey, DebugInfos infos) {
		if (StringUtils.isBlank(columnKey)) {
			return;
		}
		
		if (this.hasTableKey(tableKey))
			return;

		{
			if (this.tableColumnKeys == null) {
				tableColumnKeys = new HashMap<String, List<KeyWithDebugInfo>>();				
			}
			List<KeyWithDebugInfo> columnKeys =  this.tableColumnKeys.get(tableKey);
			if (columnKeys == null) {
				columnKeys = new ArrayList<KeyWithDebugInfo>();
				this.tableColumnKeys.put(tableKey, columnKeys);
			}
			for(KeyWithDebugInfo ck : columnKeys) {
				if (ck.getKey().equals(columnKey)) {
					return;
				}
			}

			columnKeys.add(new KeyWithDebugInfo(columnKey, infos));
			
			// 考虑使用代码字段 判断代码字段
			this.addCodeColumnKey(columnKeys, tableKey, columnKey, infos);			
		}
	}
	
	/**
	 * Walks from the form's data source to its data object, table collection, table and column,
	 * and returns quietly at the first missing link. If the column names a code column that exists
	 * in the same table, that key is added with the same debug infos.
	 */
	private void addCodeColumnKey(List<KeyWithDebugInfo> columnKeys, String tableKey, String columnKey, DebugInfos infos) {
		MetaDataSource metaDataSource = form.getDataSource();
		if (metaDataSource == null) return;
		MetaDataObject dataObject = metaDataSource.getDataObject();
		if (dataObject == null) return;
		MetaTableCollection tables = dataObject.getTableCollection();
		if (tables == null) return;

		MetaTable table = tables.get(tableKey);
		if (table == null) return;
		MetaColumn col = table.get(columnKey);
		if (col == null) return;
		
		String enumColKey = col.getCodeColumnKey();
		if (StringUtils.isNotBlank(enumColKey) && table.containsKey(enumColKey)) {
			columnKeys.add(new KeyWithDebugInfo(enumColKey, infos));
		}		
	}

	/**
	 * Returns false for a table held as a whole-table key even if columns were recorded for it, so
	 * callers asking about one column must also check hasTableKey.
	 */
	public boolean hasTableColumnKey(String tableKey, String columnKey) {
		if (hasTableKey(tableKey))
			return false;
		if (this.tableColumnKeys == null) 
			return false;

		List<KeyWithDebugInfo> columnKeys = this.tableColumnKeys.get(tableKey);
		if (columnKeys != null) {
			for(KeyWithDebugInfo ck : columnKeys) {
				if (ck.getKey().equals(columnKey)) {
					return true;
				}
			}
		}
		
		return false;
	}
	

	/**
	 * Same rule as addFieldKeyInternal, except that the debug info is labelled with this method's
	 * name and not supplied by the caller.
	 */
	private void addDependFieldKey(String fieldKey) {
		if (this.fieldKeys == null) {
			this.fieldKeys = new ArrayList<KeyWithDebugInfo>();
		}
		for (KeyWithDebugInfo k : this.fieldKeys) {
			if (k.getKey().equals(fieldKey)) {
				return;
			}
		}
		this.fieldKeys.add(new KeyWithDebugInfo(fieldKey, DebugInfos.getDebugInfos("addDependFieldKey")));
	}

	/**
	 * Splits on commas without trimming, so "A, B" records "A" and " B", and "A,,B" records an
	 * empty key between them.
	 */
	public DependScopeInDoc addDependFieldKeys(String depFields) {
		if (depFields == null || depFields.length() == 0) {
			return this;
		}
		String[] keys = depFields.split(",");
		for (String key : keys) {
			this.addDependFieldKey(key);
		}
		return this;
	}
	
	/**
	 * Null or empty input counts as satisfied. Otherwise every comma-separated key must be
	 * present: with fieldKeys [A], "A" gives true and "A,B" gives false.
	 */
	public boolean hasFieldKey(String fieldKeys) {
		if (fieldKeys == null || fieldKeys.length() == 0) {
			return true;
		}
		if (this.fieldKeys == null) {
			return false;
		}
		for (String key : fieldKeys.split(",")) {
			if (!KeyWithDebugInfo.isListContains(this.fieldKeys, key)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Idempotent setter that returns this for chaining; the flag can only go from false to true.
	 */
	public DependScopeInDoc setHasERPMidFunction() {
		if ( this.hasERPMidFunction )
			return this;
		
		DependScopeInDoc dst = this;
		dst.hasERPMidFunction = true;
		
		return dst;
	}
	
	public boolean isHasERPMidFunction() {
		return this.hasERPMidFunction;
	}
	
	/**
	 * The name is stored only when the flag was still false, so later names passed to this method
	 * are dropped.
	 */
	public DependScopeInDoc setHasOnlyUIFunction(String name) {
		if ( this.hasOnlyUIFunction )
			return this;
		
		DependScopeInDoc dst = this;
		dst.hasOnlyUIFunction = true;
		dst.onlyUIFunctionNames.add(name);
		
		return dst;
	}
	
	public boolean isHasOnlyUIFunction() {
		return this.hasOnlyUIFunction;
	}
	
	public Set<String> getOnlyUIFunctionNames() {
		return this.onlyUIFunctionNames;
	}
	
	/**
	 * Idempotent, like the other flag setters.
	 */
	public DependScopeInDoc setValueChangedHasOnlyUIFunction() {
		if ( this.valueChangedHasOnlyUIFunction )
			return this;
		
		DependScopeInDoc dst = this;
		dst.valueChangedHasOnlyUIFunction = true;
		
		return dst;
	}
	
	public boolean isValueChangedHasOnlyUIFunction() {
		return this.valueChangedHasOnlyUIFunction;
	}
	
	@Override
	public boolean isIncludeParentDocument() {
		return includeParentDocument;
	}
	
	@Override
	public boolean isIncludeDocument() {
		// A document counts as included whenever includedDocument is set, whatever its value.
		return includedDocument != null;
	}
	
	
	/**
	 * Returns false when an equal argument is already recorded. New arguments reach
	 * macroFieldDependArgs only when setMetaMacro runs afterwards, so arguments must be added
	 * before it is called.
	 */
	public boolean addMacroFieldDependArgument(MacroArgument ma, DebugInfos infos) {
		if (macroArguments == null) {
			macroArguments = new ArrayList<>();
		}
		
		for (MacroArgumentWithDebugInfo mai : macroArguments) {
			if (mai.argument.equals(ma)) {
				return false;
			}			
		}
		MacroArgumentWithDebugInfo mai = new MacroArgumentWithDebugInfo(ma, infos);
		macroArguments.add(mai);
		return true;
	}
	
	/**
	 * Rebuilds macroFieldDependArgs from the recorded arguments, keeping only those whose macro is
	 * this exact instance and placing each at its argumentIndex. An index at or past the macro's
	 * argument count throws. When the macro has no argument list, the previous array is kept.
	 */
	@Override
	public void setMetaMacro(MetaMacro metaMacro) {
		super.setMetaMacro(metaMacro);

		if (macroArguments != null) {
			String[] args = metaMacro.getArgsList();
			if (args != null) {
				MacroArgumentWithDebugInfo[] macroArgs = new MacroArgumentWithDebugInfo[args.length];
				for (MacroArgumentWithDebugInfo ma : macroArguments) {
					if (ma.argument.macro == metaMacro) {
						macroArgs[ma.argument.argumentIndex] = ma;
					}
				}
				this.macroFieldDependArgs = macroArgs;
			}			
		}
	}

	/**
	 * An index at or past the array length, or a missing array, yields null rather than an error.
	 */
	public MacroArgumentWithDebugInfo getIsFieldDependMacroArg(int index) {
		if (this.macroFieldDependArgs != null && this.macroFieldDependArgs.length > index) {
			return this.macroFieldDependArgs[index];
		}
		return null;
	}
	
	/**
	 * Builds the dependency JSON. Table and column detail appears only when no document is
	 * included. Table keys are kept only if the form resolves them to a table, and the flags are
	 * always written.
	 */
	public JSONObject toJSON() throws Throwable {
		JSONObject depScope = new JSONObject();
		depScope.put("includeDocument", isIncludeDocument());
		if (includedDocument == null) {
			if (this.tableKeys != null) {
				JSONArray tables = new JSONArray();
				for (KeyWithDebugInfo tk : tableKeys) {
					String key = tk.getKey();
					if (this.form.getMetaTable(key) != null) {
						tables.put(key);
					}
				}
				if (!tables.isEmpty()) {
					depScope.put("tableKeys", tables);
				}
			}

			if (this.tableColumnKeys != null) {
				JSONObject jsonObject = new JSONObject();
				// A flat list of columns across all tables; the same key can appear more than
				// once, and it is written even when empty.
				JSONArray columns = new JSONArray();		// 表格的格式, 在表格上加入OID

				for (Map.Entry<String, List<KeyWithDebugInfo>> entry : this.tableColumnKeys.entrySet()) {
					String tk = entry.getKey();
					if (hasTableKey(tk)) {
						continue; // 整表必须考虑
					}
					if (tk != null) {
						List<KeyWithDebugInfo> columnKeys = entry.getValue();
						JSONArray ca = new JSONArray();
						boolean hasOID = false;
						for (KeyWithDebugInfo ck : columnKeys) {
							String key = ck.getKey();
							hasOID = hasOID || Objects.equals(key, "OID");
							ca.put(key);
							columns.put(key);
						}
						// When a table's columns lack OID but the table has an OID column, OID is
						// appended both to that table's list and to the flat list.
						if (!hasOID) {
							MetaDataSource dsc = this.form.getDataSource();
							if (dsc != null && dsc.getDataObject() != null) {
								MetaTable tc = this.form.getMetaTable(tk);
								if (tc != null && tc.containsKey("OID")) {
									ca.put("OID");
									columns.put("OID");
								}
							}
						}
						jsonObject.put(tk == null ? "null" : tk, ca);
					}
				}
				
				if (!jsonObject.isEmpty()) {
					depScope.put("tableColumnKeys", jsonObject);
				}
				
				depScope.put("gridColumns", columns);
			}
		}
		depScope.put("includeParentDocument", this.includeParentDocument);
		depScope.put("includeOnlyUIFunction", this.hasOnlyUIFunction);
		depScope.put("valueChangedIncludeOnlyUIFunction", this.valueChangedHasOnlyUIFunction);
		depScope.put("includeERPMidFunction", this.hasERPMidFunction);

		if (this.metaMacro != null) {
			IMetaFactory factory = MetaFactory.getGlobalInstance();
			MetaMacroCollection macros = form.getMacroCollection();

			IMetaProject metaProject = form.getProject();
			// Macro details are written only for a macro missing from the form's own collection;
			// "project" holds the project key when the project's common definitions contain the
			// macro, and null otherwise.
			if (macros == null || macros.get(metaMacro.getKey()) == null) {
				MetaCommonDef macroFields = factory.getCommonDef(metaProject.getKey());
				
				String project = null;
				if (macroFields != null) {
					MetaMacroCollection projectMacros = macroFields.getMacroCollection();
					if (projectMacros != null) {
						if (projectMacros.get(metaMacro.getKey()) != null) {
							project = metaProject.getKey();
						}
					}
				}
				
				JSONObject macroObj = new JSONObject();
				macroObj.put("key", this.metaMacro.getKey());
				macroObj.put("args", this.metaMacro.getArgsList());
				macroObj.put("content", this.metaMacro.getContent());
				
				macroObj.put("project", project);
				
				depScope.put("macro", macroObj);
			}
		}

		if (macroFieldDependArgs != null) {
			// The same array is written under both keys.
			depScope.put("macroIsDependArgs", this.macroFieldDependArgs);
			depScope.put("macroIsFieldDependArgs", this.macroFieldDependArgs);
		}
		
		if (macroParaArgs != null) {			
			depScope.put("macroIsParaDependArgs", this.macroParaArgs);
		}
		
		return depScope;
	}
	
	/**
	 * Copies through append on a new scope with the same form, so collections are new but their
	 * entries are shared. Recorded macro arguments are not copied, so setMetaMacro only restores
	 * the macro and keeps the argument array brought over by append.
	 */
	public static DependScopeInDoc clone(DependScopeInDoc scope) {
		if (scope == null)
			return null;
		
		DependScopeInDoc dst = new DependScopeInDoc(scope.form);
		dst = dst.append(scope);
		dst.setMetaMacro(scope.getMetaMacro());

		return dst;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(1024);

		sb.append("IncludeDocument: ").append(isIncludeDocument()).append("; ");
		
		if (includedDocument == null) {
			if (this.tableKeys != null) {
				sb.append("TableKeys: ").append(this.tableKeys).append("; ");
			}

			if (this.tableColumnKeys != null) {
				sb.append("TableColumnKeys: ").append(tableColumnKeys).append("; ");
			}
		}
		if (includeParentDocument) {
			sb.append("IncludeParentDocument: ").append(this.includeParentDocument).append("; ");
		}
		if (hasOnlyUIFunction) {
			sb.append("IncludeOnlyUIFunction: ").append(this.hasOnlyUIFunction).append("; ");
		}
		if (valueChangedHasOnlyUIFunction) {
			sb.append("ValueChangedIncludeOnlyUIFunction: ").append(this.valueChangedHasOnlyUIFunction).append("; ");
		}
		if (hasERPMidFunction) {
			sb.append("IncludeERPMidFunction: ").append(this.hasERPMidFunction).append("; ");
		}
		if (metaMacro != null) {
			sb.append("MacroKey: ").append(this.metaMacro.getKey()).append("; ");

		}

		if (macroFieldDependArgs != null) {
			sb.append("MacroIsFieldDependArgs: ").append(ArrayUtils.toString(this.macroFieldDependArgs)).append("; ");
		}

		if (macroParaArgs != null) {			
			sb.append("MacroIsParaDependArgs: ").append(ArrayUtils.toString(this.macroParaArgs)).append("; ");
		}

		return sb.toString();
	}
	
}
