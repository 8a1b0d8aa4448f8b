/*
 * Prepares, from an ERPMetaMap and a metadata factory, the derived state a data-mapping run reads:
 * the primary source table and its target table, the focus and quantity-focus fields, per-table
 * reference field maps, the head tables on both sides, and a tree of map edges rooted at the
 * primary source table. The constructor does all the work in a fixed order. It resolves both data
 * objects and forms, picks the primary table, prunes source fields that cannot be mapped, collects
 * head tables, builds the edge tree, then sets type-conversion and constant data on source and
 * feedback fields. Several steps change the passed-in map's source fields and tables, so each
 * later step sees the pruned collection.
 */
package com.vellelia.yes.erpdatamap.calculate;

import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.erpdatamap.target.ERPMetaFeedback;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetField;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTableCollection;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamap.calculate.RefFieldMap;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every field except extend is set only while the constructor runs. The getters hand out the
 * internal lists and maps themselves, not copies.
 */
public class ERPMetaMapParas implements Serializable {
	private static final Logger logger = LoggerFactory.getLogger(ERPMetaMapParas.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Kept so that getMeta returns the same map whose source tables and fields the constructor
	 * pruned.
	 */
	private ERPMetaMap meta;

	private String key;

	private MetaSourceField focusField;

	/**
	 * Holds the primary table's edge-type 12 fields. A non-empty list also makes hasFocusField
	 * true.
	 */
	private ArrayList<MetaSourceField> baseQuantityFocusFields = new ArrayList<>();

	private MetaSourceField baseUnitIDField;

	private ArrayList<MetaSourceField> quantityFocusFields = new ArrayList<>();
	private MetaSourceField unitIDField;
	private MetaSourceField numeratorField;
	private MetaSourceField denominatorField;

	/**
	 * Data type of the target column behind the focus field. When type 1 and type 10 fields both
	 * exist, the last one iterated sets it.
	 */
	private Integer tgtFocusFieldDataType;

	private ERPMetaSourceTable primarySourceTable;

	private String primarySourceTableKey;

	private String primaryTgtTableKey;

	private ERPMetaMapEdge primaryMapEdge;

	/**
	 * Keyed by source table key. Each value holds pairs of field definition and reference field
	 * key for that table. The entry is dropped when its table is removed as empty.
	 */
	private HashMap<String, RefFieldMap> refFieldMap = new HashMap<>();

	/**
	 * Keys of tables with table mode 0 that are still in the map, in the data object's table
	 * order.
	 */
	private ArrayList<String> sourceHeadTableList = new ArrayList<>();
	private ArrayList<String> targetHeadTableList = new ArrayList<>();

	/**
	 * Starts as an empty string and changes only through setExtend.
	 */
	private String extend = "";

	public ERPMetaMapParas(ERPMetaMap map, IMetaFactory factory) throws Throwable {
		this.meta = map;
		// Runs before any lookup, so an exception from this validation hook aborts construction
		// before the map is touched.
		logicCheck(map);
		this.key = map.getKey();
		MetaDataObject srcDataObject = factory.getDataObject(map.getSrcDataObjectKey());
		MetaDataObject tgtDataObject = factory.getDataObject(map.getTgtDataObjectKey());
		MetaForm srcForm = factory.getMetaForm(map.getSrcFormKey());
		MetaForm tgtForm = factory.getMetaForm(map.getTgtFormKey());
		// A missing data object aborts with MetaException code 25. Its message carries the key
		// that could not be resolved.
		if (srcDataObject == null)
			throw new MetaException(25, SimpleStringFormat.format(
					StringTable.getString(null, "", "NoDataObjectDefined"),
					new Object[] { map.getSrcDataObjectKey() }));
		if (tgtDataObject == null) {
			throw new MetaException(25, SimpleStringFormat.format(
					StringTable.getString(null, "", "NoDataObjectDefined"),
					new Object[] { map.getTgtDataObjectKey() }));
		}

		IDLookup srcLookup = IDLookup.getIDLookup(srcForm);
		IDLookup tgtLookup = IDLookup.getIDLookup(tgtForm);
		ERPMetaSourceTableCollection sourceTableCollection = map.getSourceTableCollection();
		ERPMetaTargetTableCollection targetTableCollection = map.getTargetTableCollection();
		// initPrimarySourceTable sees the fields before pruning, and buildMapEdges later roots the
		// tree at the key it records. Pruning runs before the head-table scans so they see the
		// reduced source table collection.
		initPrimarySourceTable(map, srcLookup, tgtLookup, srcDataObject, tgtDataObject);
		removeUnmappedSourceFields(sourceTableCollection, tgtForm, map);
		Iterator tableIterator = srcDataObject.getTableCollection().iterator();
		MetaTable table;
		while (tableIterator.hasNext()) {
			// Table mode 0 is treated as a head table. On the source side a table is listed only
			// if the map still has a source table for it.
			table = (MetaTable) tableIterator.next();
			if ((table.getTableMode().intValue() == 0)
					&& (map.getSourceTable(table.getKey()) != null)) {
				this.sourceHeadTableList.add(table.getKey());
			}
		}
		tableIterator = tgtDataObject.getTableCollection().iterator();
		while (tableIterator.hasNext()) {
			table = (MetaTable) tableIterator.next();
			// The target side checks the map's target table collection instead.
			if ((table.getTableMode().intValue() == 0)
					&& (targetTableCollection.get(table.getKey()) != null)) {
				this.targetHeadTableList.add(table.getKey());
			}
		}

		buildMapEdges(map, srcDataObject, tgtDataObject);
		// Type resolution runs on the pruned source fields. Feedback fields come from the target
		// table collection and do not depend on the pruning.
		initSourceFieldTypes(sourceTableCollection, tgtLookup, tgtDataObject, srcDataObject, srcLookup);
		initFeedbackFields(targetTableCollection, factory, tgtLookup, tgtDataObject);
	}

	/**
	 * Finds the source table flagged primary and records its key and target table key. It then
	 * sorts that table's fields by edge type: 1 is the focus field, 10 and 12 collect into lists,
	 * and 11, 13, 14 and 15 are single fields where a later one replaces an earlier one. If
	 * several tables are primary, the last one supplies the keys, but fields from all of them are
	 * collected. Once any type 10 to 15 field appears, all six kinds must be present. Example:
	 * fields of types 10, 11 and 12 only fail at the base unit ID check.
	 */
	private void initPrimarySourceTable(ERPMetaMap map, IDLookup srcLookup, IDLookup tgtLookup,
			MetaDataObject srcDataObject, MetaDataObject tgtDataObject) throws Exception {
		// set to 1 once any quantity focus field (edge types 10-15) is found
		int i = 0;
		Iterator tableIterator = map.getSourceTableCollection().iterator();
		while (tableIterator.hasNext()) {
			ERPMetaSourceTable sourceTable = (ERPMetaSourceTable) tableIterator.next();
			if (!(sourceTable.isPrimary()))
				continue;
			this.primarySourceTable = sourceTable;
			this.primarySourceTableKey = sourceTable.getKey();
			this.primaryTgtTableKey = sourceTable.getTargetTableKey();
			this.primaryTgtTableKey = sourceTable.getTargetTableKey();
			// A primary table without a target table key aborts, with a message naming the map key
			// and the source table key.
			if (StringUtils.isEmpty(this.primaryTgtTableKey)) {
				throw new Exception("数据映射：" + map.getKey() + "中映射边：" + this.primarySourceTableKey
						+ "的目标表未设置！");
			}
			Iterator fieldIterator = sourceTable.iterator();
			String columnKey;
			while (fieldIterator.hasNext()) {
				MetaSourceField field = (MetaSourceField) fieldIterator.next();
				if (field.getEdgeType().intValue() == 1) {
					this.focusField = field;
					// The target column is found through the target form's lookup, in the primary
					// target table. Its data type becomes tgtFocusFieldDataType.
					columnKey = tgtLookup.getColumnKeyByFieldKey(field.getTargetFieldKey());
					this.tgtFocusFieldDataType = ((MetaColumn) tgtDataObject
							.getMetaTable(this.primaryTgtTableKey).get(columnKey)).getDataType();
					continue;
				}
				if (field.getEdgeType().intValue() == 10) {
					i = 1;
					this.quantityFocusFields.add(field);
					columnKey = tgtLookup.getColumnKeyByFieldKey(field.getTargetFieldKey());
					this.tgtFocusFieldDataType = ((MetaColumn) tgtDataObject
							.getMetaTable(this.primaryTgtTableKey).get(columnKey)).getDataType();
					continue;
				}
				if (field.getEdgeType().intValue() == 11) {
					i = 1;
					this.unitIDField = field;
					continue;
				}
				if (field.getEdgeType().intValue() == 12) {
					i = 1;
					this.baseQuantityFocusFields.add(field);
					continue;
				}
				if (field.getEdgeType().intValue() == 13) {
					i = 1;
					this.baseUnitIDField = field;
					continue;
				}
				if (field.getEdgeType().intValue() == 14) {
					i = 1;
					this.numeratorField = field;
					continue;
				}
				if (field.getEdgeType().intValue() != 15)
					continue;
				i = 1;
				this.denominatorField = field;
			}

		}

		// The checks run in a fixed order, so only the first missing kind is reported.
		if (i != 0) {
			if (this.quantityFocusFields.size() == 0)
				throw new Exception("请在映射边里定义QuantityFocus_Quantity关系字段");
			if (this.unitIDField == null)
				throw new Exception("请在映射边里定义QuantityFocus_UnitID关系字段");
			if (this.baseQuantityFocusFields.size() == 0)
				throw new Exception("请在映射边里定义QuantityFocus_BaseQuantity关系字段");
			if (this.baseUnitIDField == null)
				throw new Exception("请在映射边里定义QuantityFocus_BaseUnitID关系字段");
			if (this.numeratorField == null)
				throw new Exception("请在映射边里定义QuantityFocus_Numerator关系字段");
			if (this.denominatorField == null)
				throw new Exception("请在映射边里定义QuantityFocus_Denominator关系字段");
		}
	}

	/**
	 * For each source table, records reference-field pairs, then drops fields that have a negative
	 * edge type or lack a target table or target field key. An empty target table key is first
	 * filled from the field's table. A kept field whose target field key is not among the target
	 * form's keys aborts with MetaException code 33. Non-primary tables left empty are removed
	 * from the map together with their refFieldMap entry.
	 */
	private void removeUnmappedSourceFields(ERPMetaSourceTableCollection collection,
			MetaForm form, ERPMetaMap map) {
		ArrayList removedTables = new ArrayList();
		Iterator tableIterator = collection.iterator();
		while (tableIterator.hasNext()) {
			ERPMetaSourceTable sourceTable = (ERPMetaSourceTable) tableIterator.next();
			// The RefFieldMap for a table is created lazily, on the first field that has a
			// reference key.
			RefFieldMap tableRefFieldMap = this.refFieldMap.get(sourceTable.getKey());
			ArrayList removedFields = new ArrayList();
			for (Iterator fieldIterator = sourceTable.iterator(); fieldIterator.hasNext();) {
				MetaSourceField field = (MetaSourceField) fieldIterator.next();
				if ((field.getRefFieldKey() != null) && (field.getRefFieldKey().length() > 0)) {
					if (tableRefFieldMap == null) {
						tableRefFieldMap = new RefFieldMap(sourceTable.getKey());
						this.refFieldMap.put(sourceTable.getKey(), tableRefFieldMap);
					}
					// Pairs are recorded before the removal checks, so a field dropped below still
					// leaves its pair unless its whole table is dropped.
					tableRefFieldMap.add(field.getDefinition(), field.getRefFieldKey());
				}
				if (field.getEdgeType().intValue() < 0) {
					removedFields.add(field);
				} else {
					if ((field.getTargetTableKey() == null)
							|| (field.getTargetTableKey().length() == 0)) {
						field.setTargetTableKey(sourceTable.getTargetTableKey());
					}
					if ((field.getTargetTableKey() == null)
							|| (field.getTargetTableKey().length() == 0)
							|| (field.getTargetFieldKey() == null)
							|| (field.getTargetFieldKey().length() == 0)) {
						removedFields.add(field);
					} else {
						String targetFieldKey = field.getTargetFieldKey();
						if (!form.getAllKeys().contains(targetFieldKey))
							throw new MetaException(33,
									SimpleStringFormat.format(
											StringTable.getString(null, "", "MapTargetFieldMiss"),
											new Object[] { targetFieldKey,
											sourceTable.getTargetTableKey() }));
					}
				}
			}
			// Fields are removed by key only after the scan above has finished with the table's
			// iterator.
			for (Iterator removeIterator = removedFields.iterator(); removeIterator.hasNext();) {
				MetaSourceField field = (MetaSourceField) removeIterator.next();
				sourceTable.remove(field.getKey());
			}

			// The primary table is kept even when every field was removed, so primarySourceTable
			// stays in the map.
			if ((sourceTable.isPrimary()) || (sourceTable.size() != 0))
				continue;
			removedTables.add(sourceTable);
			this.refFieldMap.remove(sourceTable.getKey());
		}
		Iterator removeIterator = removedTables.iterator();
		while (removeIterator.hasNext()) {
			ERPMetaSourceTable sourceTable = (ERPMetaSourceTable) removeIterator.next();
			// Tables are removed through the map's collection after the outer loop has finished
			// iterating it.
			map.getSourceTableCollection().remove(sourceTable.getKey());
		}

	}

	/**
	 * Builds the edge tree with the primary edge as root. Each pass over the source data object's
	 * tables attaches an edge for any table that is in the map, has no edge yet, and whose parent
	 * already has one. Passes repeat until one adds nothing, so a table listed before its parent
	 * is attached on a later pass. Example: C (parent B) is listed before B (parent primary A).
	 * Pass 1 attaches B, pass 2 attaches C, and pass 3 adds nothing and stops.
	 */
	private void buildMapEdges(ERPMetaMap map, MetaDataObject srcDataObject,
			MetaDataObject tgtDataObject) {
		this.primaryMapEdge = createMapEdge(map, this.primarySourceTableKey, srcDataObject,
				tgtDataObject);

		HashMap edgeMap = new HashMap();
		edgeMap.put(this.primarySourceTableKey, this.primaryMapEdge);
		boolean head = srcDataObject.getTable(this.primarySourceTableKey).isHead();
		// repeat until no further child edge can be attached
		int i;
		do {
			i = 0;
			Iterator tableIterator = srcDataObject.getTableCollection().iterator();
			while (tableIterator.hasNext()) {
				MetaTable table = (MetaTable) tableIterator.next();
				String parentKey = table.getParentKey();
				// For level-2 tables the declared parent is replaced. It becomes the empty key
				// when the primary table is a head table, otherwise the data object's main table
				// key.
				if (table.getLevelID() == 2) {
					if (head)
						parentKey = "";
					else {
						parentKey = srcDataObject.getMainTableKey();
					}
				}
				// A table is skipped when its parent has no edge yet, when it already has one, or
				// when the map has no source table for it.
				ERPMetaMapEdge parentEdge = (ERPMetaMapEdge) edgeMap.get(parentKey);
				ERPMetaMapEdge existingEdge = (ERPMetaMapEdge) edgeMap.get(table.getKey());
				if ((parentEdge == null) || (existingEdge != null)
						|| (map.getSourceTable(table.getKey()) == null))
					continue;
				ERPMetaMapEdge childEdge = createMapEdge(map, table.getKey(),
						srcDataObject, tgtDataObject);
				parentEdge.putChildEdgeList(childEdge);
				edgeMap.put(childEdge.getSourceTableKey(), childEdge);
				// Level-2 tables are flagged as children of the main table on their edge.
				if (table.getLevelID() == 2)
					childEdge.setMainTableParent(true);
				i = 1;
			}
		}

		while (i != 0);
	}

	/**
	 * For every remaining source field with a target field key, finds the target column and sets
	 * conversion data on the field. The column is looked up first by the column key the target
	 * form maps the field key to. If that fails and the key does not end in _NODB, it is looked up
	 * by the field key itself. With no column, conversion is off and a type-2 field keeps its raw
	 * definition as its constant.
	 */
	private void initSourceFieldTypes(ERPMetaSourceTableCollection collection,
			IDLookup tgtLookup, MetaDataObject tgtDataObject,
			MetaDataObject srcDataObject, IDLookup srcLookup) throws Exception {
		Iterator tableIterator = collection.iterator();
		while (tableIterator.hasNext()) {
			ERPMetaSourceTable sourceTable = (ERPMetaSourceTable) tableIterator.next();
			Iterator fieldIterator = sourceTable.iterator();
			while (fieldIterator.hasNext()) {
				MetaSourceField field = (MetaSourceField) fieldIterator.next();
				if ((field.getTargetTableKey() == null)
						|| (field.getTargetTableKey().length() == 0)) {
					field.setTargetTableKey(sourceTable.getTargetTableKey());
				}
				String targetFieldKey = field.getTargetFieldKey();
				if ((targetFieldKey == null) || (targetFieldKey.length() == 0))
					continue;
				String columnKey = tgtLookup.getColumnKeyByFieldKey(targetFieldKey);
				MetaColumn column = (MetaColumn) tgtDataObject
						.getMetaTable(field.getTargetTableKey()).get(columnKey);
				if ((column == null) && (!(targetFieldKey.endsWith("_NODB")))) {
					column = (MetaColumn) tgtDataObject
							.getMetaTable(field.getTargetTableKey()).get(targetFieldKey);
				}
				if (column == null) {
					field.setNeedTypeConvert(false);
					if (field.getType().intValue() == 2)
						field.setConstValue(field.getDefinition());
					continue;
				}
				field.setTargetFieldAccessControl(column.isAccessControl());
				Integer targetDataType = column.getDataType();
				// Type 2 stores its definition converted by ConstUtil to the column's data type.
				// Type 0 converts only when the source type differs. Every other type always
				// converts to the target type.
				if (field.getType().intValue() == 2) {
					field.setConstValue(ConstUtil.getValue(field.getDefinition(),
							targetDataType));
				} else if (field.getType().intValue() == 0) {
					// -1 remains when the source table is not in the data object, is of type
					// SERVICE, or lacks the column. The comparison below then marks the field for
					// conversion unless the target type is also -1.
					Integer sourceDataType = Integer.valueOf(-1);
					MetaTable srcTable = srcDataObject.getMetaTable(sourceTable.getKey());
					if ((srcTable != null) && (!(sourceTable.getType().equalsIgnoreCase("SERVICE")))) {
						String srcColumnKey = srcLookup.getColumnKeyByFieldKey(field.getDefinition());
						if (srcTable.get(srcColumnKey) != null)
							sourceDataType = ((MetaColumn) srcTable.get(srcColumnKey)).getDataType();
						else {
							// A missing source column is only logged, and construction continues.
							logger.error("{} 表中 不包含字段 {}", sourceTable.getKey(), srcColumnKey);
						}
					}
					if (!(sourceDataType.equals(targetDataType))) {
						field.setNeedTypeConvert(true);
						field.setTargetFieldDataType(targetDataType);
					}
				} else {
					field.setNeedTypeConvert(true);
					field.setTargetFieldDataType(targetDataType);
				}
			}
		}
	}

	/**
	 * For each feedback entry of each target field, resolves the feedback column and stores its
	 * data type. When a feed form key is set, the feedback field key is first translated through
	 * that form's lookup. Otherwise it is used as the column key directly. Constant type 2, type 0
	 * and other types are handled as for source fields, but against the target column's type. A
	 * non-empty, trimmed post-trigger content is stored as the post class path.
	 */
	private void initFeedbackFields(ERPMetaTargetTableCollection collection,
			IMetaFactory factory, IDLookup lookup,
			MetaDataObject dataObject) throws Throwable {
		Iterator tableIterator = collection.iterator();
		while (tableIterator.hasNext()) {
			ERPMetaTargetTable targetTable = (ERPMetaTargetTable) tableIterator.next();
			Iterator fieldIterator = targetTable.iterator();
			while (fieldIterator.hasNext()) {
				ERPMetaTargetField targetField = (ERPMetaTargetField) fieldIterator.next();
				Iterator feedbackIterator = targetField.iterator();
				while (feedbackIterator.hasNext()) {
					ERPMetaFeedback feedback = (ERPMetaFeedback) feedbackIterator.next();
					String fieldKey = feedback.getFieldKey();
					if (!(feedback.getFeedFormKey().isEmpty())) {
						MetaForm feedForm = factory.getMetaForm(feedback.getFeedFormKey());
						fieldKey = IDLookup.getIDLookup(feedForm).getColumnKeyByFieldKey(feedback
								.getFieldKey());
					}
					// The column is read from the feedback's own data object and table, not from
					// the target data object passed in.
					MetaColumn feedColumn = (MetaColumn) factory
							.getDataObject(feedback.getDataObjectKey())
							.getMetaTable(feedback.getTableKey()).get(fieldKey);
					feedback.setTargetFieldDataType(feedColumn.getDataType());
					if (targetField.getType() == 2) {
						feedback.setConstValue(ConstUtil.getValue(targetField.getDefinition(),
								feedColumn.getDataType()));
					} else if (targetField.getType() == 0) {
						String columnKey = lookup.getColumnKeyByFieldKey(targetField.getDefinition());
						MetaColumn targetColumn = (MetaColumn) dataObject
								.getMetaTable(targetTable.getKey()).get(columnKey);
						if (targetColumn.getDataType() != feedColumn.getDataType())
							feedback.setNeedTypeConvert(true);
					} else {
						feedback.setNeedTypeConvert(true);
					}
					if (feedback.getPostTrigger() == null)
						continue;
					String postClassPath = feedback.getPostTrigger().getContent().trim();
					if ((postClassPath == null) || (postClassPath.length() <= 0))
						continue;
					feedback.setPostClassPath(postClassPath);
				}
			}
		}
	}

	public static void logicCheck(ERPMetaMap map) throws Throwable {
	}

	/**
	 * Each edge is filled by searchEdgeMap before buildMapEdges links it into the tree.
	 */
	private ERPMetaMapEdge createMapEdge(ERPMetaMap map, String sourceTableKey,
			MetaDataObject srcDataObject, MetaDataObject tgtDataObject) {
		ERPMetaMapEdge edge = new ERPMetaMapEdge(sourceTableKey);
		edge.searchEdgeMap(map, srcDataObject, tgtDataObject);
		return edge;
	}

	public ERPMetaMapEdge getPrimaryMapEdge() {
		return this.primaryMapEdge;
	}

	public String getKey() {
		return this.key;
	}

	/**
	 * Returns the live map, so callers see and share the constructor's entries.
	 */
	public HashMap<String, RefFieldMap> getRefFieldMap() {
		return this.refFieldMap;
	}

	public ERPMetaSourceTable getPrimarySourceTable() {
		return this.primarySourceTable;
	}

	public String getPrimarySourceTableKey() {
		return this.primarySourceTableKey;
	}

	public MetaSourceField getFocusField() {
		return this.focusField;
	}

	public ArrayList<MetaSourceField> getBaseQuantityFocusFields() {
		return this.baseQuantityFocusFields;
	}

	public MetaSourceField getBaseUnitIDField() {
		return this.baseUnitIDField;
	}

	public ArrayList<MetaSourceField> getQuantityFocusFields() {
		return this.quantityFocusFields;
	}

	public MetaSourceField getUnitIDField() {
		return this.unitIDField;
	}

	public MetaSourceField getNumeratorField() {
		return this.numeratorField;
	}

	public MetaSourceField getDenominatorField() {
		return this.denominatorField;
	}

	public String getPrimaryTgtTableKey() {
		return this.primaryTgtTableKey;
	}

	/**
	 * Both head-table lists follow the table order of their data object.
	 */
	public ArrayList<String> getSourceHeadTableList() {
		return this.sourceHeadTableList;
	}

	public ArrayList<String> getTargetHeadTableList() {
		return this.targetHeadTableList;
	}

	public ERPMetaMap getMeta() {
		return this.meta;
	}

	public Integer getTgtFocusFieldDataType() {
		return this.tgtFocusFieldDataType;
	}

	public String getExtend() {
		return this.extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	/**
	 * True when a type-1 focus field or at least one type-12 base-quantity field was found. Type
	 * 10 fields alone do not count, but initPrimarySourceTable already requires type 12 whenever
	 * any quantity-focus kind is present.
	 */
	public boolean hasFocusField() {
		return ((this.focusField != null) || (this.baseQuantityFocusFields.size() > 0));
	}
}
