/*
 * Builds static indexes, when invoke runs, of where dictionary items are referenced from form
 * data. RelationMap lists, for each dictionary item key, the persisted table columns bound to it,
 * and three maps join the form captions, form keys and data object keys that use each table.
 * invoke walks each form's component tree depth-first and sends dictionary controls and grids
 * through addDictRelation and addGridDictRelations. It also records forms whose tables mirror
 * cached dictionary columns, then gathers dynamic dictionary fields into dynamicMsgList.
 * mergeRelation later turns RelationMap into per-table WHERE clauses matching rows that point at
 * one SOID, and invoke adds to all static state without clearing it first.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class InitDictReferenceRelation implements IStartListener {
	/**
	 * One reference from a persisted table column to a dictionary item, with the form and data
	 * object it came from and, after mergeRelation, the WHERE clause for that table.
	 */
	public class Relation {
		private MetaForm form;
		private MetaDataObject dataObject;
		private String table;
		private String columnName;
		private SqlString where;
		private Boolean isAllowMultiSelection;

		public String getTable() {
			return this.table;
		}

		public SqlString getWhere() {
			return this.where;
		}

		public MetaForm getMetaForm() {
			return this.form;
		}

		public MetaDataObject getMetaDataObject() {
			return this.dataObject;
		}

		public String getColumnName() {
			return this.columnName;
		}

		public Boolean getIsAllowMultiSelection() {
			return this.isAllowMultiSelection;
		}

		Relation(MetaForm form, MetaDataObject dataObject, String objKey, String table, String columnName,
				Boolean isAllowMultiSelection) {
			this.form = form;
			this.dataObject = dataObject;
			this.table = table;
			this.columnName = columnName;
			this.isAllowMultiSelection = isAllowMultiSelection;
		}

		/**
		 * Equality and hashCode use only the table key, so references from different columns or
		 * forms of one table are equal; mergeRelation relies on this so that indexOf finds the
		 * relation already kept for the same table.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof Relation)) {
				return false;
			}

			// If object class is the same, then check it's field
			Relation r = (Relation) obj;

			if (this.table.equals(r.getTable())) {
				return true;
			}
			return false;
		}

		@Override
		public int hashCode() {
			return table.hashCode();
		}
	}

	/**
	 * Dictionary item key to the references bound to it, in traversal order; one table can appear
	 * several times with different columns.
	 */
	public static final Map<String, List<Relation>> RelationMap = new HashMap<String, List<Relation>>();
	/**
	 * Table key to the bracketed captions of the forms binding it, joined by _SplitString, e.g.
	 * forms captioned Order and Invoice give "[Order]、[Invoice]".
	 */
	public static final Map<String, String> tableKey_FormName_Map = new HashMap<>();
	public static final Map<String, String> tableKey_FormKey_Map = new HashMap<>();
	/**
	 * Table key to the data object keys using it, joined by _SplitString; collectDictRelations
	 * also adds data objects whose key ends with __Dic.
	 */
	public static final Map<String, String> tableKey_DataObjectKey_Map = new HashMap<>();
	public static final String _SplitString = "、";

	/**
	 * Form key to the keys of dictionary data objects whose cached columns a table of the form's
	 * data object mirrors, filled by collectFormItemKeys.
	 */
	public static final Map<String, List<String>> formKey_ItemKey_Map = new HashMap<>();
	/**
	 * Each entry is {formKey, tableKey, dictColumnKey, refColumnKey} for a persisted dynamic
	 * dictionary field, filled by collectDynamicDictMessages.
	 */
	public static final List<String[]> dynamicMsgList = new ArrayList<>();

	private static boolean CheckDynamicDictionaryReference = false;

	/**
	 * Used as a set: each supported control type maps to itself, and isSupportedControlType tests
	 * for a non-null lookup.
	 */
	private static Map<Integer, Integer> supportControlTypeMap = null;
	static {
		// 存储需要进行处理的控件类型
		int[] controlTypes = new int[] { 245, 226, 0, 1, 3, 4, 5, 6, 7, 8, 9, 12, 13, 14, 100, 20000, 2, 247, 209,
				246, 215, 225, 210, 278, 234, 204, 201, 202, 205, 254, 200, 214, 213, 216, 264, 223, 268, 271, 211,
				244, 228, 233, 208, 239, 241, 285, 231, 284, 237, 10000 };
		supportControlTypeMap = new HashMap<Integer, Integer>();
		for (int tyep : controlTypes) {
			supportControlTypeMap.put(tyep, tyep);
		}
	}

	public static void setCheckDynamicDictionaryReference(boolean check) {
		CheckDynamicDictionaryReference = check;
	}

	public static boolean getCheckDynamicDictionaryReference() {
		return CheckDynamicDictionaryReference;
	}

	/**
	 * Builds one Relation per distinct table among the references to key, each with a WHERE clause
	 * matching rows whose column holds soid; several columns of one table are joined with OR. E.g.
	 * soid 42, table A bound by single column C1 and multi-select column C2, gives " where C1=? or
	 * (C2 Like ? ...)". An unknown key gives an empty list.
	 */
	public static List<Relation> mergeRelation(String key, Long soid) {
		List<Relation> list = RelationMap.get(key);
		List<Relation> mergedList = new ArrayList<Relation>();
		if (list != null) {
			for (Relation r : list) {
				int index = mergedList.indexOf(r);
				if (index >= 0) {
					Relation sr = mergedList.get(index);
					if (sr.columnName.equals(r.columnName)) {
						// 不应当被执行
						continue;
					} else {
						if (sr.where == null) {
							sr.where = new SqlString();
						}
						// Multi-select columns are matched as comma separated lists through
						// buildLikeCondition rather than by equality.
						if (r.isAllowMultiSelection) {
							sr.where = sr.where.append(" or ", buildLikeCondition(r.columnName, TypeConvertor.toString(soid)));
						} else {
							sr.where = sr.where.append(" or " + r.columnName + "=").appendPara(soid);
						}
					}
				} else {
					// First relation for this table: its where is replaced rather than appended
					// to, so the clause left on this stored Relation by an earlier call is dropped
					// before this soid's OR terms are added.
					if (r.isAllowMultiSelection) {
						r.where = new SqlString().append(" where ", buildLikeCondition(r.columnName, TypeConvertor.toString(soid)));
					} else {
						r.where = new SqlString().append(" where " + r.columnName + "=").appendPara(soid);
					}
					mergedList.add(r);
				}
			}
		}
		return mergedList;
	}
	
	/**
	 * Matches a value inside a comma separated list: for value 12 the patterns are "12,%", "%,12"
	 * and "%,12,%", and a column holding exactly "12" is matched by equality.
	 */
	private static SqlString buildLikeCondition(String colunmName, String value) {
		SqlString likeCondition = new SqlString();
		// The column name is concatenated into the SQL text, while each pattern and the value go
		// through appendPara as parameters.
		likeCondition = likeCondition.append("(" + colunmName + " Like ").appendPara(value + ",%")
				.append(" OR " + colunmName + " LIKE ").appendPara("%," + value)
				.append(" OR " + colunmName + " LIKE ").appendPara("%," + value + ",%")
				.append(" OR " + colunmName + " = ").appendPara(value)
				.append(")");
		return likeCondition;
	}

	/**
	 * Walks each form that extends no other, is not of form type 8, 5 or 3, and whose data source
	 * has a data object. A stack gives a depth-first walk of the body: grids (217) and
	 * dictionaries (206) record relations and still have their children pushed, other supported
	 * types only pass their children on, and unsupported types are dropped with their whole
	 * subtree. Then dictionary data objects of secondary type 3 or 5 whose key ends with __Dic are
	 * added under their main table key.
	 */
	private void collectDictRelations(MetaFormList formList, MetaDataObjectList dataObjectList) {
		// 遍历form
		for (int i = 0; i < formList.size(); i++) {
			MetaForm form = formList.get(i).getForm();

			if (!StringUtil.isBlankOrNull(form.getExtend()))
				continue;

			int formType = form.getFormType();
			if (formType == 8 || formType == 5 || formType == 3)
				continue;

			MetaDataSource ds = form.getDataSource();
			if (ds == null) {
				continue;
			}
			MetaDataObject dataObject = ds.getDataObject();
			if (dataObject == null) {
				continue;
			}

			// Form types 6, 2 and 7 still get their relations collected but are left out of
			// formKey_ItemKey_Map.
			if (formType != 6 && formType != 2 && formType != 7) {
				collectFormItemKeys(form.getKey(), dataObject, dataObjectList);
			}

			MetaBody mb = form.getMetaBody();

			Stack<Object> stack = new Stack<Object>();
			for (int j = 0; j < mb.size(); j++) {
				stack.push(mb.get(j));
			}
			while (!stack.isEmpty()) {
				// 取出顶层
				MetaComponent cell = (MetaComponent) stack.pop();
				int cellType = cell.getControlType();
				if (217 == cellType) {
					addGridDictRelations((MetaGrid) cell, form, dataObject);
				} else if (206 == cellType) {
					addDictRelation((MetaDict) cell, form, dataObject);
				} else if (!this.isSupportedControlType(cellType)) {
					continue;
				}

				// Only grids, dictionaries and supported control types reach this loop, so nested
				// controls of each are visited as well.
				int compCount = cell.getComponentCount();
				for (int j = 0; j < compCount; j++) {
					stack.add(cell.getComponent(j));
				}
			}
		} // for(form)

		for (int j = 0; j < dataObjectList.size(); j++) {
			MetaDataObject dataObject = dataObjectList.get(j).getDataObject();
			if ((dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 5)
					&& dataObject.getKey().endsWith("__Dic")) {
				String tableKey = dataObject.getMainTableKey();
				if (!tableKey_DataObjectKey_Map.containsKey(tableKey)) {
					tableKey_DataObjectKey_Map.put(tableKey, "");
				}
				// An empty entry takes the key alone; otherwise the key is appended after
				// _SplitString unless the joined string already contains it.
				String doStrs = tableKey_DataObjectKey_Map.get(tableKey);
				if (doStrs.isEmpty()) {
					tableKey_DataObjectKey_Map.put(tableKey, dataObject.getKey());
				} else if (!doStrs.contains(dataObject.getKey())) {
					tableKey_DataObjectKey_Map.put(tableKey, doStrs + _SplitString + dataObject.getKey());
				}
			}
		}
	}

	/**
	 * Records under formKey each dictionary data object (secondary type 3, 4 or 5, other than the
	 * form's own) whose main table also exists in the form's data object and shares a cached
	 * column with it. A column counts when it is persisted in the form's table and its key or DB
	 * name is among the persisted, cached column keys and DB names of the dictionary main table.
	 * E.g. a dictionary with main table T caching Name is recorded if the form holds a table T
	 * with a persisted Name column.
	 */
	private void collectFormItemKeys(String formKey, MetaDataObject dataObject, MetaDataObjectList dataObjectList) {
		if (this.isSpecialSecondaryType(dataObject.getSecondaryType()))
			return;
		
		for (MetaDataObjectProfile profile : dataObjectList) {
			MetaDataObject metaDataObject = profile.getDataObject();
			if (metaDataObject.getKey().equals(dataObject.getKey()))
				continue;

			if (!this.isSpecialSecondaryType(metaDataObject.getSecondaryType()))
				continue;
			
			if (metaDataObject.getMainTableKey().length() <= 0) {
				continue;
			}
			if (!dataObject.contains(metaDataObject.getMainTableKey())) {
				continue;
			}

			MetaTable mainTable = metaDataObject.getMetaTable(metaDataObject.getMainTableKey());// 字典主表
			// 字典是否参数影响
			Set<String> cacheKeys = new HashSet<String>();// 字典中的参与缓存的项
			for (Iterator<MetaColumn> it = mainTable.iterator(); it.hasNext();) {
				MetaColumn mc = it.next();
				if (!mc.isPersist())
					continue;
				if (!mc.getCache())
					continue;
				cacheKeys.add(mc.getKey());
				if (mc.getDBColumnName().length() > 0) {
					cacheKeys.add(mc.getDBColumnName());
				}
			}
			boolean effect = false;
			MetaTable ft = dataObject.getMetaTable(metaDataObject.getMainTableKey());// 需要关联的主表
			for (Iterator<MetaColumn> it = ft.iterator(); it.hasNext();) {
				MetaColumn mc = it.next();
				if (mc.isPersist()) {
					if (cacheKeys.contains(mc.getKey()) || cacheKeys.contains(mc.getDBColumnName())) {
						effect = true;
						break;
					}
				}
			}
			if (effect) {
				if (formKey_ItemKey_Map.containsKey(formKey)) {
					List<String> list = formKey_ItemKey_Map.get(formKey);
					list.add(metaDataObject.getKey());
				} else {
					List<String> list = new ArrayList<String>();
					list.add(metaDataObject.getKey());
					formKey_ItemKey_Map.put(formKey, list);
				}
			}
		}
	}
	
	private boolean isSpecialSecondaryType(int secondaryType) {
		return secondaryType == 5
			|| secondaryType == 3
			|| secondaryType == 4;
	}
	
	private boolean isSupportedControlType(int controlType) {
		return supportControlTypeMap.get(controlType) != null;
	}

	/**
	 * Adds one Relation for a dictionary control bound to a persisted, non-SOID column of a
	 * persisted table of the form's data object that has a SOID column and is not of source type 1
	 * or 2. It then adds the form caption, form key and data object key to that table's joined
	 * strings; without a binding or item key nothing is added.
	 */
	private void addDictRelation(MetaDict dict, MetaForm form, MetaDataObject dataObject) {
		MetaDataBinding binding = dict.getDataBinding();
		if (binding == null) {
			return;
		}

		String tableKey = binding.getTableKey();
		if (StringUtil.isBlankOrNull(tableKey)) {
			return;
		}

		String columnKey = binding.getColumnKey();
		if (StringUtil.isBlankOrNull(columnKey) || columnKey.equalsIgnoreCase("SOID")) {
			return;
		}

		MetaTable table = dataObject.getTableCollection().get(tableKey);
		if (table == null) {
			return;
		}

		if (!table.isPersist() || table.getSourceType() == 1
				|| table.getSourceType() == 2) {
			return;
		}

		if (!table.containsKey("SOID")) {
			return;
		}
		String itemKey = dict.getItemKey();
		if (StringUtil.isBlankOrNull(itemKey)) {
			return;
		}

		// A bound column that is missing from the table is skipped.
		MetaColumn column = table.get(binding.getColumnKey());
		if (column == null || !column.isPersist()) {
			return;
		}

		if (!RelationMap.containsKey(itemKey)) {
			RelationMap.put(itemKey, new ArrayList<Relation>());
		}

		if (!tableKey_FormName_Map.containsKey(tableKey)) {
			tableKey_FormName_Map.put(tableKey, "");
		}

		if (!tableKey_FormKey_Map.containsKey(tableKey)) {
			tableKey_FormKey_Map.put(tableKey, "");
		}

		if (!tableKey_DataObjectKey_Map.containsKey(tableKey)) {
			tableKey_DataObjectKey_Map.put(tableKey, "");
		}

		List<Relation> lst = RelationMap.get(itemKey);
		String formNameStr = tableKey_FormName_Map.get(tableKey);
		String formKeyStr = tableKey_FormKey_Map.get(tableKey);
		String dataObjectKeyStr = tableKey_DataObjectKey_Map.get(tableKey);
		String objKey = dict.getKey();

		// The column's binding DB column name is what mergeRelation writes into the WHERE clause.
		lst.add(new Relation(form, dataObject, objKey, tableKey, column.getBindingDBColumnName(),
				dict.isAllowMultiSelection()));
		// The first caption is stored alone; later ones are appended after _SplitString only when
		// the bracketed caption is not yet in the string, so a form seen twice is listed once.
		if (formNameStr.isEmpty()) {
			formNameStr = "[" + form.getCaption() + "]";
			tableKey_FormName_Map.put(tableKey, formNameStr);
		} else if (!formNameStr.contains("[" + form.getCaption() + "]")) {
			formNameStr += _SplitString + "[" + form.getCaption() + "]";
			tableKey_FormName_Map.put(tableKey, formNameStr);
		}

		if (formKeyStr.isEmpty()) {
			formKeyStr = form.getKey();
			tableKey_FormKey_Map.put(tableKey, formKeyStr);
		} else if (!formKeyStr.contains(form.getKey())) {
			formKeyStr += _SplitString + form.getKey();
			tableKey_FormKey_Map.put(tableKey, formKeyStr);
		}

		if (dataObjectKeyStr.isEmpty()) {
			dataObjectKeyStr = dataObject.getKey();
			tableKey_DataObjectKey_Map.put(tableKey, dataObjectKeyStr);
		} else if (!dataObjectKeyStr.contains(dataObject.getKey())) {
			dataObjectKeyStr += _SplitString + dataObject.getKey();
			tableKey_DataObjectKey_Map.put(tableKey, dataObjectKeyStr);
		}
	}

	/**
	 * Adds a Relation for each dictionary cell of the grid, with the same table checks and joined
	 * strings as addDictRelation. Only cells in rows of row type 2 are considered, and column keys
	 * ending with _NODB are skipped.
	 */
	private void addGridDictRelations(MetaGrid distGrid, MetaForm form, MetaDataObject dataObject) {
		String tableKey = distGrid.getTableKey();
		if (StringUtil.isBlankOrNull(tableKey)) {
			return;
		}

		MetaTable table = dataObject.getTableCollection().get(tableKey);
		if (table == null) {
			return;
		}

		if (!table.isPersist() || table.getSourceType() == 1
				|| table.getSourceType() == 2) {
			return;
		}

		if (!table.containsKey("SOID")) {
			return;
		}

		for (Iterator<MetaGridRow> rowIter = distGrid.getRowCollection().iterator(); rowIter.hasNext();) {
			MetaGridRow row = rowIter.next();
			for (Iterator<MetaGridCell> cellIter = row.iterator(); cellIter.hasNext();) {
				MetaGridCell cell = cellIter.next();
				// The row type is checked per cell, so a row of another type is still walked but
				// contributes nothing.
				if (row.getRowType() != 2) {
					continue;
				}
				MetaDataBinding cellBind = cell.getDataBinding();
				if (cellBind == null) {
					continue;
				}
				String columnKey = cellBind.getColumnKey();
				if (!StringUtil.isBlankOrNull(columnKey) && !columnKey.endsWith("_NODB")) {
					MetaColumn cmc = table.get(columnKey);
					if (!cmc.isPersist()) {
						continue;
					}
					if (StringUtil.isBlankOrNull(columnKey) || columnKey.equalsIgnoreCase("SOID")) {
						continue;
					}

					AbstractMetaObject props = cell.getProperties();
					if (!(props instanceof MetaDictProperties))
						continue;

					MetaDictProperties dictProps = (MetaDictProperties) props;

					String itemKey = dictProps.getItemKey();
					if (StringUtil.isBlankOrNull(itemKey)) {
						continue;
					}

					if (!RelationMap.containsKey(itemKey)) {
						RelationMap.put(itemKey, new ArrayList<Relation>());
					}

					if (!tableKey_FormName_Map.containsKey(tableKey)) {
						tableKey_FormName_Map.put(tableKey, "");
					}
					if (!tableKey_FormKey_Map.containsKey(tableKey)) {
						tableKey_FormKey_Map.put(tableKey, "");
					}

					if (!tableKey_DataObjectKey_Map.containsKey(tableKey)) {
						tableKey_DataObjectKey_Map.put(tableKey, "");
					}

					List<Relation> lst = RelationMap.get(itemKey);
					String formNameStr = tableKey_FormName_Map.get(tableKey);
					String formKeyStr = tableKey_FormKey_Map.get(tableKey);
					String dataObjectKeyStr = tableKey_DataObjectKey_Map.get(tableKey);
					String objKey = cell.getKey();

					lst.add(new Relation(form, dataObject, objKey, tableKey,
							table.get(cellBind.getColumnKey()).getBindingDBColumnName(),
							dictProps.isAllowMultiSelection()));

					if (formNameStr.isEmpty()) {
						formNameStr = "[" + form.getCaption() + "]";
						tableKey_FormName_Map.put(tableKey, formNameStr);
					} else if (!formNameStr.contains("[" + form.getCaption() + "]")) {
						formNameStr += _SplitString + "[" + form.getCaption() + "]";
						tableKey_FormName_Map.put(tableKey, formNameStr);
					}

					if (formKeyStr.isEmpty()) {
						formKeyStr = form.getKey();
						tableKey_FormKey_Map.put(tableKey, formKeyStr);
					} else if (!formKeyStr.contains(form.getKey())) {
						formKeyStr += _SplitString + form.getKey();
						tableKey_FormKey_Map.put(tableKey, formKeyStr);
					}

					if (dataObjectKeyStr.isEmpty()) {
						dataObjectKeyStr = dataObject.getKey();
						tableKey_DataObjectKey_Map.put(tableKey, dataObjectKeyStr);
					} else if (!dataObjectKeyStr.contains(dataObject.getKey())) {
						dataObjectKeyStr += _SplitString + dataObject.getKey();
						tableKey_DataObjectKey_Map.put(tableKey, dataObjectKeyStr);
					}
				}
			}
		}
	}

	@Override
	public void invoke(DefaultContext context) throws Throwable {
		IMetaFactory mf = context.getVE().getMetaFactory();
		MetaFormList formList = mf.getMetaFormList();
		MetaDataObjectList dataObjectList = mf.getDataObjectList();

		LogSvr.getInstance().debug("InitDictReferenceRelation start");

		this.collectDictRelations(formList, dataObjectList);

		// This pass reads forms from MetaFactory.getGlobalInstance() rather than the context
		// factory; once InitERPMetaFactory has run, that is the ERPMetaFactory it installed.
		this.collectDynamicDictMessages();

		LogSvr.getInstance().debug("InitDictReferenceRelation done");
	}

	/**
	 * Adds a dynamicMsgList entry for each dynamic dictionary field, either a MetaDynamicDict
	 * component or a grid cell of cell type 241 with dictionary properties, when its table, its
	 * own column and the column of the field named by its ref key are all persisted. Forms of type
	 * 8, forms without a data object and data objects of primary type 1 are skipped.
	 */
	private void collectDynamicDictMessages() throws Throwable {
		MetaFormList mfl = MetaFactory.getGlobalInstance().getMetaFormList();
		for (Iterator<MetaFormProfile> it = mfl.iterator(); it.hasNext();) {
			MetaFormProfile metaFormProfile = it.next();
			MetaForm metaForm = metaFormProfile.getForm();
			if (metaForm.getFormType() == 8 || metaForm.getDataSource() == null
					|| metaForm.getDataSource().getDataObject() == null
					|| metaForm.getDataSource().getDataObject().getPrimaryType() == 1) {
				continue;
			}
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			// 获取全部有标识id的控件
			for (String fieldKey : idLookup.getFieldKeys()) {
				// Field keys that are not MetaDynamicDict components are tried as grid cells here
				// and always end in the continue below, so the code after this block sees only
				// MetaDynamicDict components.
				if (idLookup.getComponentByKey(fieldKey) == null
						|| !(idLookup.getComponentByKey(fieldKey) instanceof MetaDynamicDict)) {
					if (idLookup.getGridCellByKey(fieldKey) != null) {
						MetaGridCell gridCell = idLookup.getGridCellByKey(fieldKey);
						if (gridCell.getCellType() == 241) {
							String formKey = metaForm.getKey();// 视图key
							String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);// 表key
							if (ERPStringUtil.isBlankOrNull(tableKey)
									|| metaForm.getMetaTable(tableKey) == null
									|| !metaForm.getMetaTable(tableKey).isPersist()) {
								continue;
							}
							String dictColumnKey = idLookup.getColumnKeyByFieldKey(fieldKey);// 字典字段key
							if (ERPStringUtil.isBlankOrStrNull(dictColumnKey)
									|| !metaForm.getMetaTable(tableKey).get(dictColumnKey).isPersist()) {
								continue;
							}
							AbstractMetaObject apt = gridCell.getProperties();
							if (apt instanceof MetaDictProperties) {
								MetaDictProperties mdp = (MetaDictProperties) apt;
								String refFieldKey = mdp.getRefKey();// 动态下拉参照字段key
								String refColumnKey = idLookup.getColumnKeyByFieldKey(refFieldKey);// 参照字段key
								if (ERPStringUtil.isBlankOrStrNull(refColumnKey) || !metaForm
										.getMetaTable(tableKey).get(refColumnKey).isPersist()) {
									continue;
								}
								String[] value = new String[] { formKey, tableKey, dictColumnKey, refColumnKey };
								dynamicMsgList.add(value);
							}
						}
					}
					continue;
				}
				String formKey = metaForm.getKey();// 视图key
				String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);// 表key
				if (ERPStringUtil.isBlankOrNull(tableKey)
						|| metaForm.getMetaTable(tableKey) == null
						|| !metaForm.getMetaTable(tableKey).isPersist()) {
					continue;
				}
				String dictColumnKey = idLookup.getColumnKeyByFieldKey(fieldKey);// 字典字段key
				if (ERPStringUtil.isBlankOrStrNull(dictColumnKey)
						|| !metaForm.getMetaTable(tableKey).get(dictColumnKey).isPersist()) {
					continue;
				}
				// The cast holds because the block above has already taken every field whose
				// component is not a MetaDynamicDict.
				MetaDynamicDict mdd = (MetaDynamicDict) idLookup.getComponentByKey(fieldKey);
				String refFieldKey = mdd.getRefKey();// 动态下拉参照字段key
				String refColumnKey = idLookup.getColumnKeyByFieldKey(refFieldKey);// 参照字段key
				if (ERPStringUtil.isBlankOrStrNull(refColumnKey) || !metaForm.getMetaTable(tableKey).get(refColumnKey).isPersist()) {
					continue;
				}
				String[] value = new String[] { formKey, tableKey, dictColumnKey, refColumnKey };
				dynamicMsgList.add(value);
			}
		} // for(form)
	}
}
