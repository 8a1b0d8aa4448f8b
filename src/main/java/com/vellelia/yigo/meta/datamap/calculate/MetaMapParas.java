package com.vellelia.yigo.meta.datamap.calculate;

import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.source.FieldType;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * What a data map works with, computed once from the map and its two data objects (MetaMap
 * .getDataMapParas): the primary source table and its target table, the focus field (edge Focus:
 * the pushed quantity) and the map key field (edge MapKey), the ref field maps, the head tables of
 * both sides, the tree of map edges and each field's type conversion. Field definitions and target
 * field keys are column keys of the data objects. Building it changes the map: fields that map
 * nowhere and non-primary source tables left without fields are removed, and target table keys
 * and type data are set on the fields.
 */
public class MetaMapParas implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;

	private MetaMap meta = null;

	private MetaSourceField focusField = null;

	private MetaSourceField mapKeyField = null;

	private Integer tgtFocusFieldDataType = null;

	private String primarySourceTableKey = null;

	private String primaryTgtTableKey = null;

	private MetaMapEdge primaryMapEdge = null;

	private HashMap<String, RefFieldMap> refFieldMap = new HashMap<String, RefFieldMap>();

	private ArrayList<String> sourceHeadTableList = new ArrayList<String>();

	private ArrayList<String> targetHeadTableList = new ArrayList<String>();

	public MetaMapParas(MetaMap map, IMetaFactory factory) throws Throwable {
		this.key = map.getKey();
		this.meta = map;
		MetaDataObject srcDataObject = factory.getDataObject(map.getSrcDataObjectKey());
		if (srcDataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"),
					new Object[] { map.getSrcDataObjectKey() }));
		}
		MetaDataObject tgtDataObject = factory.getDataObject(map.getTgtDataObjectKey());
		if (tgtDataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"),
					new Object[] { map.getTgtDataObjectKey() }));
		}
		// Reads the primary fields before any are removed, so it sees every field of the primary
		// table.
		initPrimarySourceTable(map, tgtDataObject);
		// before the edges and the field types, so both see only the fields that map somewhere
		removeUnmappedSourceFields(map);
		// Only source tables the map still reads after the removal above are listed as head
		// tables.
		for (MetaTable table : srcDataObject.getTableCollection()) {
			// table mode 0: a head table; only those the map reads from
			if (table.getTableMode() == 0 && map.getSourceTable(table.getKey()) != null) {
				this.sourceHeadTableList.add(table.getKey());
			}
		}
		for (MetaTable table : tgtDataObject.getTableCollection()) {
			// The target table collection may be null; then no target head table is listed.
			if (table.getTableMode() == 0 && map.getTargetTableCollection() != null
					&& map.getTargetTableCollection().get(table.getKey()) != null) {
				this.targetHeadTableList.add(table.getKey());
			}
		}
		// Runs after the removal, so source tables dropped as empty get no edge.
		buildMapEdges(map, srcDataObject, tgtDataObject);
		// Runs after the removal, so every remaining field has a target table and field key.
		initSourceFieldTypes(map, srcDataObject, tgtDataObject);
		initFeedbackFields(map, factory, tgtDataObject);
	}

	/**
	 * The primary source table (the last one marked primary), its target table, and the focus and
	 * map key fields among the fields of the primary tables; a primary table without target table
	 * fails.
	 */
	private void initPrimarySourceTable(MetaMap map, MetaDataObject tgtDataObject) throws Exception {
		if (map.getSourceTableCollection() == null) {
			return;
		}
		for (MetaSourceTable sourceTable : map.getSourceTableCollection()) {
			if (!sourceTable.isPrimary()) {
				continue;
			}
			// The loop does not stop at the first match, so a later primary table overrides an
			// earlier one.
			this.primarySourceTableKey = sourceTable.getKey();
			this.primaryTgtTableKey = sourceTable.getTargetTableKey();
			if (this.primaryTgtTableKey == null || this.primaryTgtTableKey.isEmpty()) {
				throw new Exception("数据映射：" + map.getKey() + "中映射边：" + this.primarySourceTableKey + "的目标表未设置！");
			}
			for (MetaSourceField field : sourceTable) {
				if (field.getEdgeType() == FieldType.EDGE_FOCUS) {
					this.focusField = field;
					// Looks the column up in the primary target table, because the field's own
					// target table key is not filled in yet (see removeUnmappedSourceFields).
					this.tgtFocusFieldDataType = tgtDataObject.getMetaTable(this.primaryTgtTableKey)
							.get(field.getTargetFieldKey()).getDataType();
				} else if (field.getEdgeType() == FieldType.EDGE_MAP_KEY) {
					this.mapKeyField = field;
				}
			}
		}
	}

	/**
	 * Collects the ref field maps, then drops the fields with a negative edge type or without a
	 * target table and field (a field without target table takes its table's), and the
	 * non-primary tables left empty.
	 */
	private void removeUnmappedSourceFields(MetaMap map) {
		if (map.getSourceTableCollection() == null) {
			return;
		}
		ArrayList<String> removedTables = new ArrayList<String>();
		for (MetaSourceTable sourceTable : map.getSourceTableCollection()) {
			// The ref map is filled before fields are dropped, so fields removed below still leave
			// their ref entries, except in tables removed whole.
			RefFieldMap tableRefFieldMap = this.refFieldMap.get(sourceTable.getKey());
			ArrayList<String> removedFields = new ArrayList<String>();
			for (MetaSourceField field : sourceTable) {
				if (field.getRefFieldKey() != null && !field.getRefFieldKey().isEmpty()) {
					if (tableRefFieldMap == null) {
						tableRefFieldMap = new RefFieldMap(sourceTable.getKey());
						this.refFieldMap.put(sourceTable.getKey(), tableRefFieldMap);
					}
					tableRefFieldMap.add(field.getDefinition(), field.getRefFieldKey());
				}
				// A negative edge type means the field maps nowhere.
				if (field.getEdgeType() < 0) {
					removedFields.add(field.getKey());
					continue;
				}
				// An empty target table key falls back to the source table's target table.
				if (field.getTargetTableKey() == null || field.getTargetTableKey().isEmpty()) {
					field.setTargetTableKey(sourceTable.getTargetTableKey());
				}
				if (field.getTargetTableKey() == null || field.getTargetTableKey().isEmpty()
						|| field.getTargetFieldKey() == null || field.getTargetFieldKey().isEmpty()) {
					removedFields.add(field.getKey());
				}
			}
			// Keys are gathered first and removed after the loop, so the collection is not changed
			// while it is iterated.
			for (String fieldKey : removedFields) {
				sourceTable.remove(fieldKey);
			}
			// the primary table stays even when empty: the later steps start from it
			if (!sourceTable.isPrimary() && sourceTable.size() == 0) {
				removedTables.add(sourceTable.getKey());
				this.refFieldMap.remove(sourceTable.getKey());
			}
		}
		// Removed after the loop for the same reason as the fields above.
		for (String tableKey : removedTables) {
			map.getSourceTableCollection().remove(tableKey);
		}
	}

	/**
	 * The edge tree rooted at the primary source table, by passes over the source data object's
	 * tables until a pass attaches nothing: a table the map reads gets its edge once its parent's
	 * edge exists. A level-2 table hangs off the main table (or, under a head primary table, off
	 * "") and is marked mainTableParent.
	 */
	private void buildMapEdges(MetaMap map, MetaDataObject srcDataObject, MetaDataObject tgtDataObject) {
		this.primaryMapEdge = createMapEdge(map, this.primarySourceTableKey, srcDataObject, tgtDataObject);
		HashMap<String, MetaMapEdge> edgeMap = new HashMap<String, MetaMapEdge>();
		edgeMap.put(this.primarySourceTableKey, this.primaryMapEdge);
		boolean head = srcDataObject.getTable(this.primarySourceTableKey).isHead();
		boolean attached;
		// Repeated passes because a child may come before its parent in the table collection. For
		// example, with [detail, head], pass 1 attaches head, pass 2 attaches detail, and pass 3
		// attaches nothing and ends. Each attach adds a new key, so the loop ends.
		do {
			attached = false;
			for (MetaTable table : srcDataObject.getTableCollection()) {
				String parentKey = table.getParentKey();
				// A level-2 table ignores its own parent key.
				if (table.getLevelID() == 2) {
					parentKey = head ? "" : srcDataObject.getMainTableKey();
				}
				MetaMapEdge parentEdge = edgeMap.get(parentKey);
				// Skips a table whose parent has no edge yet, one that already has an edge, and
				// one the map does not read.
				if (parentEdge == null || edgeMap.get(table.getKey()) != null || map.getSourceTable(table.getKey()) == null) {
					continue;
				}
				MetaMapEdge childEdge = createMapEdge(map, table.getKey(), srcDataObject, tgtDataObject);
				parentEdge.putChildEdgeList(childEdge);
				edgeMap.put(childEdge.getSourceTableKey(), childEdge);
				if (table.getLevelID() == 2) {
					childEdge.setMainTableParent(true);
				}
				attached = true;
			}
		} while (attached);
	}

	private static MetaMapEdge createMapEdge(MetaMap map, String sourceTableKey, MetaDataObject srcDataObject,
			MetaDataObject tgtDataObject) {
		MetaMapEdge edge = new MetaMapEdge(sourceTableKey);
		edge.searchEdgeMap(map, srcDataObject, tgtDataObject);
		return edge;
	}

	/**
	 * Type data of each field against its target column: a constant (type Const) is converted to
	 * the column's type (kept raw when there is no column); a plain field (type Field) converts
	 * only when the source column's type differs; a formula always converts.
	 */
	private void initSourceFieldTypes(MetaMap map, MetaDataObject srcDataObject, MetaDataObject tgtDataObject) {
		if (map.getSourceTableCollection() == null) {
			return;
		}
		for (MetaSourceTable sourceTable : map.getSourceTableCollection()) {
			for (MetaSourceField field : sourceTable) {
				// A missing target table is treated like a missing column.
				MetaTable targetTable = tgtDataObject.getMetaTable(field.getTargetTableKey());
				MetaColumn column = targetTable == null ? null : targetTable.get(field.getTargetFieldKey());
				// With no column there is no conversion and no access-control flag. A constant
				// keeps its definition text as its value.
				if (column == null) {
					field.setNeedTypeConvert(false);
					if (field.getType() == FieldType.CONST) {
						field.setConstValue(field.getDefinition());
					}
					continue;
				}
				field.setTargetFieldAccessControl(column.isAccessControl());
				int targetDataType = column.getDataType();
				if (field.getType() == FieldType.CONST) {
					field.setConstValue(ConstUtil.getValue(field.getDefinition(), targetDataType));
				} else if (field.getType() == FieldType.FIELD) {
					// -1 when the source column is not found, so an unknown source type counts as
					// different from the target type.
					int sourceDataType = -1;
					MetaTable srcTable = srcDataObject.getMetaTable(sourceTable.getKey());
					if (srcTable != null && srcTable.get(field.getDefinition()) != null) {
						sourceDataType = srcTable.get(field.getDefinition()).getDataType();
					}
					// When the types match, the field's flags are left as they were.
					if (sourceDataType != targetDataType) {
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
	 * Type data of each feedback of a target field against the column it writes back to (its data
	 * object, table and field key), by the same rules as the source fields.
	 */
	private void initFeedbackFields(MetaMap map, IMetaFactory factory, MetaDataObject tgtDataObject) throws Throwable {
		if (map.getTargetTableCollection() == null) {
			return;
		}
		for (MetaTargetTable targetTable : map.getTargetTableCollection()) {
			for (MetaTargetField targetField : targetTable) {
				for (MetaFeedback feedback : targetField) {
					MetaColumn feedColumn = factory.getDataObject(feedback.getDataObjectKey())
							.getMetaTable(feedback.getTableKey()).get(feedback.getFieldKey());
					// Unlike a source field, a feedback always gets the column's data type,
					// whether or not it converts.
					feedback.setTargetFieldDataType(feedColumn.getDataType());
					if (targetField.getType() == FieldType.CONST) {
						feedback.setConstValue(ConstUtil.getValue(targetField.getDefinition(), feedColumn.getDataType()));
					} else if (targetField.getType() == FieldType.FIELD) {
						// The target field's definition is a column key of the target table.
						MetaColumn targetColumn = tgtDataObject.getMetaTable(targetTable.getKey()).get(targetField.getDefinition());
						// Compares the int values; comparing the Integer objects with != would
						// compare identities.
						if (targetColumn.getDataType().intValue() != feedColumn.getDataType().intValue()) {
							feedback.setNeedTypeConvert(true);
						}
					} else {
						feedback.setNeedTypeConvert(true);
					}
				}
			}
		}
	}

	/** The map these parameters were worked out from. */
	public MetaMap getMeta() {
		return this.meta;
	}

	public String getKey() {
		return this.key;
	}

	public MetaMapEdge getPrimaryMapEdge() {
		return this.primaryMapEdge;
	}

	/** Source table key -> its ref field map (source field -> RefFieldKey). */
	public HashMap<String, RefFieldMap> getRefFieldMap() {
		return this.refFieldMap;
	}

	public String getPrimarySourceTableKey() {
		return this.primarySourceTableKey;
	}

	public String getPrimaryTgtTableKey() {
		return this.primaryTgtTableKey;
	}

	/** The field of edge Focus (the pushed quantity); null when the map has none. */
	public MetaSourceField getFocusField() {
		return this.focusField;
	}

	/** The field of edge MapKey, whose value in a row is the key of the map that applies to it; null when none. */
	public MetaSourceField getMapKeyField() {
		return this.mapKeyField;
	}

	/** Whether the map pushes a quantity (a Focus field), so mapped values are to be counted. */
	public boolean isNeedMapValue() {
		return this.focusField != null;
	}

	/** Whether the focus quantity is pushed negated. */
	public boolean isNegtive() {
		return this.focusField != null && this.focusField.isNegtive();
	}

	/** The data type of the focus field's target column. */
	public Integer getTgtFocusFieldDataType() {
		return this.tgtFocusFieldDataType;
	}

	public ArrayList<String> getSourceHeadTableList() {
		return this.sourceHeadTableList;
	}

	public ArrayList<String> getTargetHeadTableList() {
		return this.targetHeadTableList;
	}
}
