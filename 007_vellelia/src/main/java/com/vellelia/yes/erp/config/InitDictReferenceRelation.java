/*
 * At startup, walks every form's metadata to record which persisted table columns store values of
 * each dictionary item, so that one value can later be searched for across all those tables.
 * invoke runs scanFormReferences, which visits each form's component tree with a stack and passes
 * dict controls and grids to addDictRelation and addGridRelation; these append Relation entries to
 * RelationMap by item key and add the form's captions and keys to the two per-table maps.
 * addItemKeysForForm fills formKey_ItemKey_Map, and collectDynamicMessages then fills
 * dynamicMsgList. All results live in static collections that are only appended to, and
 * mergeRelation reads RelationMap to build one where clause per table.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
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
	 * ItemKey,RelationList
	 */
	public static final Map<String, List<Relation>> RelationMap = new HashMap<String, List<Relation>>();
	/**
	 * tableKey_FormName_Map
	 */
	public static final Map<String, String> tableKey_FormName_Map = new HashMap<String, String>();

	/**
	 * tableKey_FormKey_Map
	 */
	public static final Map<String, String> tableKey_FormKey_Map = new HashMap<String, String>();

	/**
	 * formKey_ItemKeyList_Map
	 */
	public static final Map<String, List<String>> formKey_ItemKey_Map = new HashMap<String, List<String>>();
	/**
	 * dynamic dict reference info
	 */
	public static final List<String[]> dynamicMsgList = new ArrayList<String[]>();

	/**
	 * One place where a dictionary value is stored: the owning form and data object, the table
	 * key, and the DB column name that holds the value.
	 */
	public class Relation {
		private MetaForm metaForm;
		private MetaDataObject metaDataObject;
		private String table;
		private String columnName;
		private String key;
		/**
		 * Written only by mergeRelation, which overwrites it on the shared instance stored in
		 * RelationMap each time that instance is the first one seen for its table.
		 */
		private String where;
		/**
		 * Decides whether mergeRelation matches the column exactly or as one element of a
		 * comma-separated list.
		 */
		private Boolean allowMultiSelection;

		public String getTable() {// 引用表
			return this.table;
		}

		public String getWhere() {// Where条件
			return this.where;
		}

		public MetaForm getMetaForm() {// 所属单据
			return this.metaForm;
		}

		public MetaDataObject getMetaDataObject() {// 所属单据
			return this.metaDataObject;
		}

		public String getColumnName() {// 表字段
			return this.columnName;
		}

		public Boolean getIsAllowMultiSelection() {// 是否允许多选
			return this.allowMultiSelection;
		}

		Relation(MetaForm metaForm, MetaDataObject metaDataObject, String key, String table, String columnKey, Boolean allowMultiSelection) {
			super();
			this.metaForm = metaForm;
			this.metaDataObject = metaDataObject;
			this.key = key;
			this.table = table;
			this.columnName = columnKey;
			this.allowMultiSelection = allowMultiSelection;
		}

		/**
		 * Equality looks only at the table key, so mergedList.indexOf in mergeRelation finds the
		 * earlier relation for the same table even when its column differs.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof Relation))
				return false;

			Relation relation = (Relation) obj;
			if (this.table.equals(relation.getTable())) {
				return true;
			}

			return false;
		}

		@Override
		public int hashCode() {
			return this.table.hashCode();
		}
	}

	/**
	 * 某个字典值的所关联的表和OID值
	 */
	public static List<Relation> mergeRelation(String itemKey, Long oid) {
		// Returns an empty list when the item key has no recorded relations.
		List<Relation> relationList = InitDictReferenceRelation.RelationMap.get(itemKey);
		List<Relation> mergedList = new ArrayList<>();
		if (relationList != null) {
			Iterator<Relation> relationIter = relationList.iterator();
			while (relationIter.hasNext()) {// 整理
				Relation relation = relationIter.next();
				// With the table-only equality, index is the position of the relation already
				// merged for this table, or -1 if the table has not been seen yet.
				int index = mergedList.indexOf(relation);
				if (index >= 0) {
					Relation mergedRelation = mergedList.get(index);
					// A second relation on the same table and column adds nothing new, so it is
					// skipped instead of repeating the same condition.
					if (mergedRelation.columnName.equals(relation.columnName)) {
						continue;
					}
					if (relation.allowMultiSelection) {
						// Example for oid 12: relations (T1, colA, single), (T1, colB, multi) and
						// (T2, colC, single) give T1 " where colA=12 or (colB = '12' OR colB Like
						// '12,%' OR ...)" and T2 " where colC=12".
						mergedRelation.where += " or " + buildLikeCondition(relation.columnName, TypeConvertor.toString(oid));
					} else {
						mergedRelation.where += " or " + relation.columnName + "=" + oid;
					}
				} else {
					// The first relation for a table starts the clause with " where " and is kept
					// as the merged entry; later relations on that table only append " or ..." to
					// it.
					if (relation.allowMultiSelection) {
						relation.where = " where " + buildLikeCondition(relation.columnName, TypeConvertor.toString(oid));
					} else {
						relation.where = " where " + relation.columnName + "=" + oid;
					}
					mergedList.add(relation);
				}
			}
		}
		return mergedList;
	}

	/**
	 * Matches oid as an element of a comma-separated list. For oid 12 it matches "12", "12,x",
	 * "x,12" and "x,12,y".
	 */
	private static String buildLikeCondition(String columnName, String oid) {
		return "(" + columnName + " = '" + oid + "' OR " + columnName + " Like '" + oid + ",%' OR " + columnName + " LIKE '%," +oid + "' OR " + columnName + " LIKE '%," +oid + ",%')";
	}

	/**
	 * Visits each form in the list once; forms with a non-blank extend value are skipped, and so
	 * are form types 8, 5 and 3.
	 */
	private void scanFormReferences(MetaFormList formList, MetaDataObjectList dataObjectList) {
		MetaForm metaForm = null;
		int formType;
		for (int i = 0; i < formList.size(); i++) {
			metaForm = formList.get(i).getForm();
			if (!StringUtil.isBlankOrNull(metaForm.getExtend())) {
				continue;
			}
			formType = metaForm.getFormType();
			// 跳过不参与引用关系的表单类型
			if ((formType == 8) || (formType == 5)
					|| (formType == 3)) {
				continue;
			}

			// A form without a data source or data object has no tables to bind to, so it is left
			// out.
			MetaDataSource metaDataSource = metaForm.getDataSource();
			if (metaDataSource == null) {
				continue;
			}
			MetaDataObject metaDataObject = metaDataSource.getDataObject();
			if (metaDataObject == null) {
				continue;
			}
			// Data-object item keys are collected only for form types other than 6, 2 and 7, but
			// the components of those forms are still scanned below.
			if (formType != 6 && formType != 2 && formType != 7) {
				addItemKeysForForm(metaForm.getKey(), metaDataObject, dataObjectList);
			}

			MetaBody metaBody = metaForm.getMetaBody();
			// The stack gives a depth-first walk over the whole component tree without recursion;
			// the order in which relations are appended follows the pop order, not the layout
			// order.
			Stack<MetaComponent> stack = new Stack<MetaComponent>();
			for (int j = 0; j < metaBody.size(); j++) {
				stack.push(metaBody.get(j));
			}
			MetaComponent metaComponent = null;
			while (!stack.isEmpty()) {
				metaComponent = stack.pop();
				int componentType = metaComponent.getControlType();
				if (217 == componentType)// Grid
				{
					addGridRelation((MetaGrid) metaComponent, metaForm, metaDataObject);
				} else if (206 == componentType)// Dict
				{
					addDictRelation((MetaDict) metaComponent, metaForm, metaDataObject);
				} else if (!isSupportedControlType(componentType)) {
					throw new RuntimeException("系统引用了新的控件，需要修改代码!");
				}

				// Children are pushed for every component, grids and dicts included, so controls
				// nested at any depth are reached.
				int count = metaComponent.getComponentCount();
				for (int index = 0; index < count; index++) {
					stack.add(metaComponent.getComponent(index));
				}
			}
		}
	}

	/**
	 * Finds other data objects whose main table also appears in the root data object and shares at
	 * least one persisted column with it, and adds their keys to the form's item key list.
	 */
	private void addItemKeysForForm(String formKey, MetaDataObject rootDataObject, MetaDataObjectList dataObjectList) {
		// A root data object whose secondary type is 5, 3 or 4 gets no item keys.
		if (!isSecondaryTypeSupported(rootDataObject.getSecondaryType())) {
			return;
		}
		Iterator<MetaDataObjectProfile> iter = dataObjectList.iterator();
		MetaDataObject tempDataObject;
		while (iter.hasNext()) {
			boolean isAdd = false;
			MetaDataObjectProfile dataObjectProfile = iter.next();
			tempDataObject = dataObjectProfile.getDataObject();
			if (tempDataObject.getKey().equals(rootDataObject.getKey())) {
				continue;
			}
			// This is the reverse of the root test: only candidates whose secondary type is 5, 3
			// or 4 are kept.
			if (isSecondaryTypeSupported(tempDataObject.getSecondaryType())) {
				continue;
			}
			// The candidate's main table key must be non-empty and must be one of the root's
			// tables, since the root's copy of that table is read below.
			if (tempDataObject.getMainTableKey().length() <= 0 || !rootDataObject.contains(tempDataObject.getMainTableKey())) {
				continue;
			}
			MetaTable tempDataObjectMainTable = tempDataObject.getMetaTable(tempDataObject.getMainTableKey());
			// 只收集持久化且有cache的列
			Set<String> metaColumnSet = new HashSet<String>();
			Iterator<MetaColumn> metaColumnIter = tempDataObjectMainTable.iterator();
			while (metaColumnIter.hasNext()) {
				MetaColumn metaColumn = metaColumnIter.next();
				if (!metaColumn.isPersist()) {
					continue;
				}
				if (!metaColumn.getCache()) {
					continue;
				}
				metaColumnSet.add(metaColumn.getKey());
				// The DB column name is added as well, so a root column matches either by its key
				// or by its DB column name.
				if (metaColumn.getDBColumnName().length() > 0) {
					metaColumnSet.add(metaColumn.getDBColumnName());
				}
			}
			MetaColumn metaColumn = null;
			metaColumnIter = rootDataObject.getMetaTable(tempDataObject.getMainTableKey()).iterator();
			while (metaColumnIter.hasNext()) {
				metaColumn = metaColumnIter.next();
				// The first persisted root column found in the set is enough; the loop stops
				// there.
				if (metaColumn.isPersist() && (metaColumnSet.contains(metaColumn.getKey()) || metaColumnSet.contains(metaColumn.getDBColumnName()))) {
					isAdd = true;
					break;
				}
			}
			if (isAdd) {
				// Each form key gets a list that is created on first use; later matches are
				// appended to it.
				if (formKey_ItemKey_Map.containsKey(formKey)) {
					formKey_ItemKey_Map.get(formKey).add(tempDataObject.getKey());
				} else {
					ArrayList<String> itemKeyList = new ArrayList<String>();
					itemKeyList.add(tempDataObject.getKey());
					formKey_ItemKey_Map.put(formKey, itemKeyList);
				}
			}
		}
	}

	/**
	 * Returns false only for secondary types 5, 3 and 4, and true for every other value.
	 */
	private boolean isSecondaryTypeSupported(int secondaryType) {
		return !(secondaryType == 5 //
				|| secondaryType == 3 //
				|| secondaryType == 4);
	}

	/**
	 * 如果是系统已知控件，则返回true；否则返回false
	 */
	private boolean isSupportedControlType(int componentType) {
		// Only the presence of the key matters; the values stored in the map are the same numbers
		// as the keys.
		Integer tempInteger = supportControlTypeMap.get(componentType);
		if (tempInteger != null) {
			return true;
		} else {
			return false;
		}
	}

	private static Map<Integer, Integer> supportControlTypeMap = null;
	static {
		// The codes of controls that the scan accepts without recording a relation; a code missing
		// from this array makes scanFormReferences throw.
		int[] supportControlTypeArray = new int[] { //
				245, 226, 0, 1, 3, 4, 5, 6, 7, 8, 9, 12, 13, 14, 100, 20000, 2, 247, 209, 246, 215, 225, 210, 278, //
				234, 204, 201, 202, 205, 254, 200, 214, 213, 216, 264, 223, 268, 271, 211, 244, 228, 233, 208, 239, 241, //
				285, 231, 284, 237, 10000 };
		supportControlTypeMap = new HashMap<Integer, Integer>();
		for (int controlType : supportControlTypeArray) {
			supportControlTypeMap.put(controlType, controlType);
		}
	}

	/**
	 * Records a relation for a dict control bound to a column of a persisted table, provided the
	 * table is not source type 1 or 2 and has an SOID column.
	 */
	private void addDictRelation(MetaDict metaDict, MetaForm metaForm, MetaDataObject metaDataObject) {
		// 取绑定表
		MetaDataBinding metaDataBinding = metaDict.getDataBinding();
		if (metaDataBinding == null) {
			return;
		}
		String tableKey = metaDataBinding.getTableKey();
		if (StringUtil.isBlankOrNull(tableKey)) {
			return;
		}
		String columnKey = metaDataBinding.getColumnKey();

		// A dict bound directly to SOID is not recorded.
		if (StringUtil.isBlankOrNull(columnKey) || columnKey.equalsIgnoreCase("SOID")) {
			return;
		}
		// 判断表是否持久化
		MetaTable metaTable = metaDataObject.getTableCollection().get(tableKey);
		if (metaTable == null) {
			return;
		}
		if (!(metaTable.isPersist() && metaTable.getSourceType() != 1 && metaTable.getSourceType() != 2)) {
			return;
		}
		if (!metaTable.containsKey("SOID")) {
			return;
		}
		String itemKey = metaDict.getItemKey();
		// Item keys ending in "__Dic" and blank item keys are not recorded.
		if (StringUtil.isBlankOrNull(itemKey) || itemKey.endsWith("__Dic")) {
			return;
		}
		// Assumes the bound column exists in the table; the cast and isPersist call run on
		// whatever the table returns for that key.
		MetaColumn metaColumn = (MetaColumn) metaTable.get(metaDataBinding.getColumnKey());
		if (!metaColumn.isPersist()) {
			return;
		}
		// The list and the two per-table strings are created empty on first use so that the code
		// below can always append to them.
		if (!RelationMap.containsKey(itemKey)) {
			RelationMap.put(itemKey, new ArrayList<Relation>());
		}
		if (!tableKey_FormName_Map.containsKey(tableKey)) {
			tableKey_FormName_Map.put(tableKey, "");
		}
		if (!tableKey_FormKey_Map.containsKey(tableKey)) {
			tableKey_FormKey_Map.put(tableKey, "");
		}
		List<Relation> relationList = RelationMap.get(itemKey);
		String tableNames = tableKey_FormName_Map.get(tableKey);
		String tableKeys = tableKey_FormKey_Map.get(tableKey);
		String key = metaDict.getKey();
		// The relation stores the column's binding DB column name, which mergeRelation puts
		// straight into SQL text.
		relationList.add(new Relation(metaForm, metaDataObject, key, tableKey, metaColumn.getBindingDBColumnName(), metaDict.isAllowMultiSelection()));

		// Captions are bracketed and joined with "、": caption "Sales" then "Stock" gives
		// "[Sales]、[Stock]", and a caption already present is not added again.
		if (tableNames.isEmpty()) {
			tableKey_FormName_Map.put(tableKey, "[" + metaForm.getCaption() + "]");
		} else {
			if (!tableNames.contains("[" + metaForm.getCaption() + "]")) {
				tableKey_FormName_Map.put(tableKey, tableNames + "、[" + metaForm.getCaption() + "]");
			}
		}

		// Form keys are joined the same way but without brackets, and a key is skipped when the
		// joined string already contains it.
		if (tableKeys.isEmpty()) {
			tableKey_FormKey_Map.put(tableKey, metaForm.getKey());
		} else {
			if (!tableKeys.contains(metaForm.getKey())) {
				tableKey_FormKey_Map.put(tableKey, tableKeys + "、" + metaForm.getKey());
			}
		}
	}

	/**
	 * Applies the same table checks as addDictRelation once per grid, then records one relation
	 * for each dict-typed cell in the grid's data rows.
	 */
	private void addGridRelation(MetaGrid metaGrid, MetaForm metaForm, MetaDataObject metaDataObject) {
		// 取绑定表
		String tableKey = metaGrid.getTableKey();
		if (StringUtil.isBlankOrNull(tableKey)) {
			return;
		}
		MetaTable metaTable = metaDataObject.getTableCollection().get(tableKey);
		if (metaTable == null) {
			return;
		}
		if (!(metaTable.isPersist() && metaTable.getSourceType() != 1 && metaTable.getSourceType() != 2)) {
			return;
		}
		if (!metaTable.containsKey("SOID")) {
			return;
		}
		Iterator<MetaGridRow> metaGridRowIter = metaGrid.getRowCollection().iterator();
		while (metaGridRowIter.hasNext()) {
			MetaGridRow metaGridRow = metaGridRowIter.next();
			Iterator<MetaGridCell> metaGridCellIter = metaGridRow.iterator();
			while (metaGridCellIter.hasNext()) {
				MetaGridCell metaGridCell = metaGridCellIter.next();
				// 只处理数据行
				if (metaGridRow.getRowType() != 2) {
					continue;
				}
				MetaDataBinding metaDataBinding = metaGridCell.getDataBinding();
				if (metaDataBinding == null) {
					continue;
				}
				String columnKey = metaDataBinding.getColumnKey();
				// Columns ending in "_NODB" are left out before the column lookup below.
				if (StringUtil.isBlankOrNull(columnKey) || columnKey.endsWith("_NODB")) {
					continue;
				}
				MetaColumn metaColumn = (MetaColumn) metaTable.get(columnKey);
				if (!metaColumn.isPersist()) {
					continue;
				}
				// A cell bound to SOID is not recorded.
				if (StringUtil.isBlankOrNull(columnKey) || columnKey.equalsIgnoreCase("SOID")) {
					continue;
				}
				AbstractMetaObject tempObject = metaGridCell.getProperties();
				// Only cells whose properties are dict properties carry an item key; any other
				// cell type is passed over.
				if (tempObject instanceof MetaDictProperties) {
					MetaDictProperties metaDictProperties = (MetaDictProperties) tempObject;
					String itemKey = metaDictProperties.getItemKey();
					if (StringUtil.isBlankOrNull(itemKey) || itemKey.endsWith("__Dic")) {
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
					List<Relation> relationList = RelationMap.get(itemKey);
					String tableNames = tableKey_FormName_Map.get(tableKey);
					String tableKeys = tableKey_FormKey_Map.get(tableKey);
					String key = metaGridCell.getKey();
					// The grid cell's own key becomes the relation key, and the multi-selection
					// flag comes from the cell's dict properties.
					relationList.add(new Relation(metaForm, metaDataObject, key, tableKey, ((MetaColumn) metaTable.get(metaDataBinding.getColumnKey())).getBindingDBColumnName(),
							metaDictProperties.isAllowMultiSelection()));

					if (tableNames.isEmpty()) {
						tableKey_FormName_Map.put(tableKey, "[" + metaForm.getCaption() + "]");
					} else {
						if (!tableNames.contains("[" + metaForm.getCaption() + "]")) {
							tableKey_FormName_Map.put(tableKey, tableNames + "、[" + metaForm.getCaption() + "]");
						}
					}

					if (tableKeys.isEmpty()) {
						tableKey_FormKey_Map.put(tableKey, metaForm.getKey());
					} else {
						if (!tableKeys.contains(metaForm.getKey())) {
							tableKey_FormKey_Map.put(tableKey, tableKeys + "、" + metaForm.getKey());
						}
					}
				}
			}
		}

	}

	@Override
	public void invoke(DefaultContext context) throws Throwable {

		// Both lists come from the context's meta factory, while collectDynamicMessages reads the
		// global MetaFactory instance.
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaFormList formList = metaFactory.getMetaFormList();
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		LogSvr.getInstance().debug("InitDictReferenceRelation start");
		scanFormReferences(formList, dataObjectList);
		// Runs after the form scan; the two steps fill separate collections.
		collectDynamicMessages();
		LogSvr.getInstance().debug("InitDictReferenceRelation done");
	}

	/**
	 * 收集动态字典引用的表和字段信息
	 */
	private void collectDynamicMessages() throws Throwable {

		// Scans forms of every type except 8, skipping forms without a data object and forms whose
		// data object has primary type 1.
		Iterator<MetaFormProfile> metaFormProfileIter = MetaFactory.getGlobalInstance().getMetaFormList().iterator();
		MetaFormProfile metaFormProfile;
		IDLookup idLookup;
		MetaForm form;

		while (metaFormProfileIter.hasNext()) {
			metaFormProfile = metaFormProfileIter.next();
			form = metaFormProfile.getForm();
			if (form.getFormType() == 8 || form.getDataSource() == null || form.getDataSource().getDataObject() == null
					|| form.getDataSource().getDataObject().getPrimaryType() == 1) {
				continue;
			}
			// IDLookup maps each field key of the form to its component or grid cell and to its
			// bound table and column keys.
			idLookup = IDLookup.getIDLookup(form);
			for (String fieldKey : idLookup.getFieldKeys()) {
				String formKey = form.getKey();
				// 控件
				if (idLookup.getComponentByKey(fieldKey) != null && idLookup.getComponentByKey(fieldKey) instanceof MetaDynamicDict) {
					String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
					if (ERPStringUtil.isBlankOrNull(tableKey) || form.getMetaTable(tableKey) == null
							|| !form.getMetaTable(tableKey).isPersist()) {
						continue;
					}
					String fieldColumnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
					// Both the value column and the type column must be persisted columns of the
					// same table before an entry is added.
					if (ERPStringUtil.isBlankOrStrNull(fieldColumnKey) || !((MetaColumn) form.getMetaTable(tableKey).get(fieldColumnKey)).isPersist()) {
						continue;
					}
					String tableTypeFieldKey = ((MetaDynamicDict) idLookup.getComponentByKey(fieldKey)).getRefKey();
					String tableTypeColumnKey = idLookup.getColumnKeyByFieldKey(tableTypeFieldKey);
					if (ERPStringUtil.isBlankOrStrNull(tableTypeColumnKey) || !((MetaColumn) form.getMetaTable(tableKey).get(tableTypeColumnKey)).isPersist()) {
						continue;
					}
					// Each entry is {form key, table key, value column key, type column key}.
					dynamicMsgList.add(new String[] { formKey, tableKey, fieldColumnKey, tableTypeColumnKey });
				} else if (idLookup.getGridCellByKey(fieldKey) != null) {
					MetaGridCell gridCell = idLookup.getGridCellByKey(fieldKey);
					// 表格
					if (gridCell.getCellType() == 241) {
						String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
						if (ERPStringUtil.isBlankOrNull(tableKey) || form.getMetaTable(tableKey) == null || !form.getMetaTable(tableKey).isPersist()) {
							continue;
						}
						String fieldColumnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
						if (ERPStringUtil.isBlankOrStrNull(fieldColumnKey) || !((MetaColumn) form.getMetaTable(tableKey).get(fieldColumnKey)).isPersist()) {
							continue;
						}
						AbstractMetaObject ObjectProperties = gridCell.getProperties();
						if (ObjectProperties instanceof MetaDictProperties) {
							String tableTypeFieldKey = ((MetaDictProperties) ObjectProperties).getRefKey();
							String tableTypeColumnKey = idLookup.getColumnKeyByFieldKey(tableTypeFieldKey);
							if (ERPStringUtil.isBlankOrStrNull(tableTypeColumnKey) || !((MetaColumn) form.getMetaTable(tableKey).get(tableTypeColumnKey)).isPersist()) {
								continue;
							}
							dynamicMsgList.add(new String[] { formKey, tableKey, fieldColumnKey, tableTypeColumnKey });
						}
					}

				}
			}
		}

	}
}
