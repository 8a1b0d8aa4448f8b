/*
 * Precomputes, once per data map, the values a mapping run needs from an ERPMetaMap together with
 * the source and target data objects and forms fetched through the meta factory. The constructor
 * runs a fixed sequence. It finds the primary source table and its quantity-relation fields, then
 * prunes source fields that have no usable target and records head tables. Next it builds a tree
 * of ERPMetaMapEdge nodes rooted at the primary source table. Last, it stamps target data types
 * and conversion flags onto source fields and feedback entries. The getters hand out the fields
 * themselves, so lists and maps returned are the live ones.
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

public class ERPMetaMapParas implements Serializable {

	private static final long serialVersionUID = 1L;

	private ERPMetaMap meta;
	private String key;// 映射Key

	private MetaSourceField focusField;// 焦点字段
	/**
	 * Filled from primary-table fields with edge type 12; a non-empty list alone is enough for
	 * hasFocusField to return true.
	 */
	private ArrayList<MetaSourceField> baseQuantityFocusFields = new ArrayList<MetaSourceField>();// 基本数量
	private MetaSourceField baseUnitIDField;// 基本单位ID
	/**
	 * Edge type 10 fields; each one also overwrites tgtFocusFieldDataType.
	 */
	private ArrayList<MetaSourceField> quantityFocusFields = new ArrayList<MetaSourceField>();
	private MetaSourceField unitIDField;
	private MetaSourceField numeratorField;
	private MetaSourceField denominatorField;
	/**
	 * Data type of the target column behind the last edge type 1 or 10 field met on a primary
	 * table; stays null when there is none.
	 */
	private Integer tgtFocusFieldDataType;
	/**
	 * If more than one source table is marked primary, the last one iterated wins for this key and
	 * the two below.
	 */
	private ERPMetaSourceTable primarySourceTable;// 主源表
	private String primarySourceTableKey;// 主源表Key
	private String primaryTgtTableKey;// 主目标表Key
	private ERPMetaMapEdge primaryMapEdge;// 主节点

	/**
	 * Keyed by source table key; an entry is dropped again when its non-primary table ends up with
	 * no fields.
	 */
	private HashMap<String, RefFieldMap> refFieldMap = new HashMap<String, RefFieldMap>();// 映射边上定义的引用主表字段

	/**
	 * Kept in the order the data object lists its tables.
	 */
	private ArrayList<String> sourceHeadTableList = new ArrayList<String>();// 源数据对象中包含多个头表的头表Key
	private ArrayList<String> targetHeadTableList = new ArrayList<String>();// 目标数据对象中包含多个头表的头表Key

	/**
	 * Starts empty and changes only through setLinkDataMapKey.
	 */
	private String linkDataMapKey = "";

	/**
	 * Order matters. buildMapEdges needs primarySourceTableKey, which is set by
	 * resolveQuantityFields. Type binding then walks only the fields that filtering kept. Either
	 * data object key resolving to nothing aborts with MetaException before any field work starts.
	 */
	public ERPMetaMapParas(ERPMetaMap _meta, IMetaFactory _metaFactory) throws Throwable {
		this.meta = _meta;
		logicCheck(meta);

		this.key = _meta.getKey();

		MetaDataObject _srcDataObject = _metaFactory.getDataObject(_meta.getSrcDataObjectKey());
		MetaDataObject _tgtDataObject = _metaFactory.getDataObject(meta.getTgtDataObjectKey());
		MetaForm _srcForm = _metaFactory.getMetaForm(_meta.getSrcFormKey());
		MetaForm _tgtForm = _metaFactory.getMetaForm(_meta.getTgtFormKey());
		if (_srcDataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat
					.format(StringTable.getString(null, "", "NoDataObjectDefined"), _meta.getSrcDataObjectKey()));
		}
		if (_tgtDataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED, SimpleStringFormat
					.format(StringTable.getString(null, "", "NoDataObjectDefined"), _meta.getTgtDataObjectKey()));
		}
		IDLookup srcIDLookup = IDLookup.getIDLookup(_srcForm);
		IDLookup tgtIDLookup = IDLookup.getIDLookup(_tgtForm);
		ERPMetaSourceTableCollection sourceTableCollection = _meta.getSourceTableCollection();
		ERPMetaTargetTableCollection targetTableCollection = _meta.getTargetTableCollection();

		// 关键字段处理，计算焦点字段、数量关系字段及目标焦点字段类型
		resolveQuantityFields(sourceTableCollection, srcIDLookup, tgtIDLookup, _srcDataObject, _tgtDataObject);

		// 过滤源字段，有映射且在目标表单中有绑定字段的映射边才会保留
		filterSourceFields(sourceTableCollection, _tgtForm, _meta);

		// A table is listed as a head table when its table mode is 0 and the map defines a source
		// table for it; the target loop below applies the same test against the target table
		// collection.
		for (Iterator<MetaTable> iterator = _srcDataObject.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable table = iterator.next();
			if (table.getTableMode() == 0 && _meta.getSourceTable(table.getKey()) != null) {
				sourceHeadTableList.add(table.getKey());
			}
		}
		for (Iterator<MetaTable> iterator = _tgtDataObject.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable table = iterator.next();
			if (table.getTableMode() == 0 && targetTableCollection.get(table.getKey()) != null) {
				targetHeadTableList.add(table.getKey());
			}
		}

		// 建立映射边对应关系
		buildMapEdges(_meta, _srcDataObject, _tgtDataObject);

		// 绑定源字段类型
		bindSourceFieldTypes(sourceTableCollection, tgtIDLookup, _tgtDataObject, _srcDataObject, srcIDLookup);

		// 绑定目标反馈字段
		bindTargetFeedbacks(targetTableCollection, _metaFactory, tgtIDLookup, _tgtDataObject);
	}

	/**
	 * Only primary source tables are scanned. Edge type 1 is the plain focus field, and types 10
	 * to 15 form the quantity relation named in the error messages below. Once any of 10 to 15
	 * appears, all six roles must be present. They are checked in a fixed order, so only the first
	 * missing one is reported. Example: a primary table with only types 10 and 11 fails with the
	 * BaseQuantity message.
	 */
	private void resolveQuantityFields(ERPMetaSourceTableCollection sourceTableCollection, IDLookup srcIDLookup,
			IDLookup tgtIDLookup, MetaDataObject _srcDataObject, MetaDataObject _tgtDataObject) throws Exception {
		boolean isCQM = false;
		for (Iterator<ERPMetaSourceTable> iterator = sourceTableCollection.iterator(); iterator.hasNext();) {
			ERPMetaSourceTable sourceTable = iterator.next();
			if (sourceTable.isPrimary()) {
				this.primarySourceTable = sourceTable;
				this.primarySourceTableKey = sourceTable.getKey();
				this.primaryTgtTableKey = sourceTable.getTargetTableKey();

				for (Iterator<MetaSourceField> iterator2 = sourceTable.iterator(); iterator2.hasNext();) {
					MetaSourceField sourceField = iterator2.next();
					if (sourceField.getEdgeType() == 1) {
						this.focusField = sourceField;
						// The target field key is turned into a column key through the target
						// form's lookup and then resolved in the primary target table, so that
						// table must hold the column.
						String tgtKey = tgtIDLookup.getColumnKeyByFieldKey(sourceField.getTargetFieldKey());
						this.tgtFocusFieldDataType = _tgtDataObject.getMetaTable(primaryTgtTableKey).get(tgtKey)
								.getDataType();
					} else if (sourceField.getEdgeType() == 10) {
						isCQM = true;
						quantityFocusFields.add(sourceField);
						String tgtKey = tgtIDLookup.getColumnKeyByFieldKey(sourceField.getTargetFieldKey());
						this.tgtFocusFieldDataType = _tgtDataObject.getMetaTable(primaryTgtTableKey).get(tgtKey)
								.getDataType();
					} else if (sourceField.getEdgeType() == 11) {
						isCQM = true;
						this.unitIDField = sourceField;
					} else if (sourceField.getEdgeType() == 12) {
						isCQM = true;
						this.baseQuantityFocusFields.add(sourceField);
					} else if (sourceField.getEdgeType() == 13) {
						isCQM = true;
						this.baseUnitIDField = sourceField;
					} else if (sourceField.getEdgeType() == 14) {
						isCQM = true;
						this.numeratorField = sourceField;
					} else if (sourceField.getEdgeType() == 15) {
						isCQM = true;
						this.denominatorField = sourceField;
					}
				}
			}
		}
		if (isCQM) {
			// 数量关系计算时，要求各字段必须配置完整。
			if (quantityFocusFields.size() == 0) {
				throw new Exception("请在映射边里定义QuantityFocus_Quantity关系字段");
			} else if (unitIDField == null) {
				throw new Exception("请在映射边里定义QuantityFocus_UnitID关系字段");
			} else if (baseQuantityFocusFields.size() == 0) {
				throw new Exception("请在映射边里定义QuantityFocus_BaseQuantity关系字段");
			} else if (baseUnitIDField == null) {
				throw new Exception("请在映射边里定义QuantityFocus_BaseUnitID关系字段");
			} else if (this.numeratorField == null) {
				throw new Exception("请在映射边里定义QuantityFocus_Numerator关系字段");
			} else if (this.denominatorField == null) {
				throw new Exception("请在映射边里定义QuantityFocus_Denominator关系字段");
			}
		}
	}

	/**
	 * For each source table, any reference field key is first recorded in refFieldMap, even for
	 * fields removed later. Fields with a negative edge type are then dropped. So are fields still
	 * lacking a target table or target field after the target table is defaulted from the source
	 * table. A kept field whose target field key is not among the target form's keys aborts with
	 * MetaException.
	 */
	private void filterSourceFields(ERPMetaSourceTableCollection sourceTableCollection, MetaForm _tgtForm,
			ERPMetaMap _meta) {
		ArrayList<ERPMetaSourceTable> emptyTableList = new ArrayList<ERPMetaSourceTable>();
		// 源表循环
		for (Iterator<ERPMetaSourceTable> iterator = sourceTableCollection.iterator(); iterator.hasNext();) {
			ERPMetaSourceTable sourceTable = iterator.next();
			// 是否已经存在引用字段Map
			RefFieldMap refFieldMap = this.refFieldMap.get(sourceTable.getKey());
			// 字段循环
			ArrayList<MetaSourceField> removelist = new ArrayList<MetaSourceField>();
			for (Iterator<MetaSourceField> iterator2 = sourceTable.iterator(); iterator2.hasNext();) {
				MetaSourceField sourceField = iterator2.next();
				// 字段定义了引用字段时，记录到该源表的引用字段Map中，没有则新增
				if (sourceField.getRefFieldKey() != null && sourceField.getRefFieldKey().length() > 0) {
					if (refFieldMap == null) {
						refFieldMap = new RefFieldMap(sourceTable.getKey());
						this.refFieldMap.put(sourceTable.getKey(), refFieldMap);
					}
					refFieldMap.add(sourceField.getDefinition(), sourceField.getRefFieldKey());
				}
				// 运算关系字段、未指定目标字段的字段直接过滤掉
				if (sourceField.getEdgeType() < 0) {
					removelist.add(sourceField);
					continue;
				}
				if (sourceField.getTargetTableKey() == null || sourceField.getTargetTableKey().length() == 0) {
					sourceField.setTargetTableKey(sourceTable.getTargetTableKey());
				}
				if (sourceField.getTargetTableKey() == null || sourceField.getTargetTableKey().length() == 0
						|| sourceField.getTargetFieldKey() == null
						|| sourceField.getTargetFieldKey().length() == 0) {
					removelist.add(sourceField);
					continue;
				}
				String targetFieldKey = sourceField.getTargetFieldKey();
				// IteratorUtils.contains walks the form's key iterator from the start for every
				// field, so the cost grows with form size times field count.
				if (!org.apache.commons.collections4.IteratorUtils.contains(_tgtForm.getAllKeys(), targetFieldKey)) {
					throw new MetaException(MetaException.MAP_TARGET_FIELD_MISS,
							SimpleStringFormat.format(StringTable.getString(null, "", "MapTargetFieldMiss"),
									targetFieldKey, sourceTable.getTargetTableKey()));
				}
			}
			// Removal waits until the scan ends so the table is not changed under its own
			// iterator.
			for (MetaSourceField sourceField : removelist) {
				sourceTable.remove(sourceField.getKey());
			}
			// The primary table is kept even when every field was removed.
			if (!sourceTable.isPrimary() && sourceTable.size() == 0) {
				emptyTableList.add(sourceTable);
				this.refFieldMap.remove(sourceTable.getKey());
			}
		}
		// 将空表且非主表删除
		for (ERPMetaSourceTable sourceTable : emptyTableList) {
			_meta.getSourceTableCollection().remove(sourceTable.getKey());
		}
	}

	/**
	 * Builds the edge tree in repeated passes over the source data object's tables. A table is
	 * attached when its parent already has an edge, it has none yet, and the map defines it as a
	 * source table. Passes repeat until one adds nothing, which ends the loop because each table
	 * can be added only once. Example: primary A, B under A, C under B, iterated as C then B. Pass
	 * one adds B, pass two adds C, and pass three adds nothing. Tables whose parent never gets an
	 * edge stay out of the tree.
	 */
	private void buildMapEdges(ERPMetaMap _meta, MetaDataObject _srcDataObject, MetaDataObject _tgtDataObject) {
		// 构建首选MapEdge
		this.primaryMapEdge = createMapEdge(_meta, primarySourceTableKey, _srcDataObject, _tgtDataObject);
		// 初始化TableKey-MapEdge对应关系HashMap
		HashMap<String, ERPMetaMapEdge> tableKey2MapEdgeMap = new HashMap<String, ERPMetaMapEdge>();
		tableKey2MapEdgeMap.put(primarySourceTableKey, primaryMapEdge);

		boolean isSrcPrimaryTableHead = _srcDataObject.getTable(primarySourceTableKey).isHead();
		// 循环构建映射树
		boolean state;
		do {
			state = false;
			for (Iterator<MetaTable> iterator = _srcDataObject.getTableCollection().iterator(); iterator.hasNext();) {
				MetaTable table = iterator.next();
				String parentTableKey = table.getParentKey();
				// Level 2 tables ignore their own parent key. They hang off the main table unless
				// the primary source table is a head table, in which case the parent key is
				// cleared.
				if (table.getLevelID() == 2) {
					if (isSrcPrimaryTableHead) {
						parentTableKey = "";
					} else {
						parentTableKey = _srcDataObject.getMainTableKey();
					}
				}

				ERPMetaMapEdge newEdge;
				ERPMetaMapEdge parentEdge = tableKey2MapEdgeMap.get(parentTableKey);
				ERPMetaMapEdge edge = tableKey2MapEdgeMap.get(table.getKey());
				if (parentEdge != null && edge == null) {
					ERPMetaSourceTable sourceTable = _meta.getSourceTable(table.getKey());
					if (sourceTable != null) {
						// 如果上一层级有此节点，这新建此表key的子节点
						newEdge = createMapEdge(_meta, table.getKey(), _srcDataObject, _tgtDataObject);
						parentEdge.putChildEdgeList(newEdge);
						tableKey2MapEdgeMap.put(newEdge.getSourceTableKey(), newEdge);
						if (table.getLevelID() == 2) {
							// Marks edges whose parent was chosen by the level 2 rule rather than
							// by the table's own parent key.
							newEdge.setMainTableParent(true);
						}
						state = true;
					}
				}
			}
		} while (state);
	}

	/**
	 * For each field with a target field key, the target column is looked up by the column key
	 * that the target form maps the field to. When that column is missing and the key does not end
	 * in _NODB, the field key itself is tried as a column key. With no column at all, the field is
	 * marked as needing no conversion and skipped. Otherwise the column's access-control flag is
	 * copied onto the field, and the field type decides how the value is handled.
	 */
	private void bindSourceFieldTypes(ERPMetaSourceTableCollection sourceTableCollection, IDLookup tgtIDLookup,
			MetaDataObject _tgtDataObject, MetaDataObject _srcDataObject, IDLookup srcIDLookup) throws Exception {
		// 绑定源字段类型
		for (Iterator<ERPMetaSourceTable> iterator = sourceTableCollection.iterator(); iterator.hasNext();) {
			ERPMetaSourceTable sourceTable = iterator.next();
			for (Iterator<MetaSourceField> iterator2 = sourceTable.iterator(); iterator2.hasNext();) {
				MetaSourceField sourceField = iterator2.next();
				// 赋映射的默认边上目标表Key
				if (sourceField.getTargetTableKey() == null || sourceField.getTargetTableKey().length() == 0) {
					sourceField.setTargetTableKey(sourceTable.getTargetTableKey());
				}
				String targetFieldKey = sourceField.getTargetFieldKey();
				if (targetFieldKey == null || targetFieldKey.length() == 0) {
					continue;
				}
				String tgtKey = tgtIDLookup.getColumnKeyByFieldKey(targetFieldKey);
				MetaColumn tgtColumn = _tgtDataObject.getMetaTable(sourceField.getTargetTableKey()).get(tgtKey);
				if (tgtColumn == null) {
					// 控制当纯UI控件赋值
					if (!targetFieldKey.endsWith("_NODB")) {
						tgtColumn = _tgtDataObject.getMetaTable(sourceField.getTargetTableKey()).get(targetFieldKey);
					}
				}
				if (tgtColumn == null) {
					sourceField.setNeedTypeConvert(false);
					continue;
				}
				sourceField.setTargetFieldAccessControl(tgtColumn.isAccessControl());
				Integer tgtDataType = tgtColumn.getDataType();

				// Type 2 holds a constant in its definition, converted once here to the target
				// column's type.
				if (sourceField.getType() == 2) {
					// 赋值为常量
					sourceField.setConstValue(ConstUtil.getValue(sourceField.getDefinition(), tgtDataType));
				} else if (sourceField.getType() == 0) {
					// 获取源字段类型
					Integer srcDataType = -1;

					MetaTable srcMetaTable = _srcDataObject.getMetaTable(sourceTable.getKey());
					if (srcMetaTable == null || sourceTable.getType().equalsIgnoreCase("SERVICE")) {
					} else {
						String fieldKey = srcIDLookup.getColumnKeyByFieldKey(sourceField.getDefinition());
						if (srcMetaTable.get(fieldKey) != null) {
							srcDataType = srcMetaTable.get(fieldKey).getDataType();
						} else {
							System.out.println();
						}
					}
					if (!srcDataType.equals(tgtDataType)) {
						sourceField.setNeedTypeConvert(true);
						sourceField.setTargetFieldDataType(tgtDataType);
					}
				} else {
					sourceField.setNeedTypeConvert(true);
					sourceField.setTargetFieldDataType(tgtDataType);
				}
			}
		}
	}

	/**
	 * Each feedback entry's column is resolved in the feedback's own data object and table. When a
	 * feed form key is set, the field key is first mapped through that form's lookup; otherwise it
	 * is used as is. The column's type is stored on the feedback. The target field's type then
	 * decides, as for source fields, between a precomputed constant, a type comparison and always
	 * converting.
	 */
	private void bindTargetFeedbacks(ERPMetaTargetTableCollection targetTableCollection, IMetaFactory _metaFactory,
			IDLookup tgtIDLookup, MetaDataObject _tgtDataObject) throws Throwable {
		for (Iterator<ERPMetaTargetTable> iterator = targetTableCollection.iterator(); iterator.hasNext();) {
			ERPMetaTargetTable targetTable = iterator.next();
			for (Iterator<ERPMetaTargetField> iterator2 = targetTable.iterator(); iterator2.hasNext();) {
				ERPMetaTargetField targetField = iterator2.next();
				for (Iterator<ERPMetaFeedback> itorator = targetField.iterator(); itorator.hasNext();) {
					ERPMetaFeedback feedback = itorator.next();
					String fieldKey = feedback.getFieldKey();

					// 回写至子表单时，按子表单查找字段对应的列Key
					if (!feedback.getFeedFormKey().isEmpty()) {
						MetaForm tgtForm = _metaFactory.getMetaForm(feedback.getFeedFormKey());
						IDLookup feedIDLookup = IDLookup.getIDLookup(tgtForm);
						fieldKey = feedIDLookup.getColumnKeyByFieldKey(feedback.getFieldKey());
					}
					MetaColumn fbMetaColumn = _metaFactory.getDataObject(feedback.getDataObjectKey())
							.getMetaTable(feedback.getTableKey()).get(fieldKey);
					feedback.setTargetFieldDataType(fbMetaColumn.getDataType());
					if (targetField.getType() == 2) {
						// 赋值为常量
						feedback.setConstValue(ConstUtil.getValue(targetField.getDefinition(), fbMetaColumn.getDataType()));
					} else if (targetField.getType() == 0) {
						// For type 0 the comparison uses the column that the target field's
						// definition maps to in this target table.
						String tgtKey = tgtIDLookup.getColumnKeyByFieldKey(targetField.getDefinition());
						MetaColumn targetMetaColumn = _tgtDataObject.getMetaTable(targetTable.getKey()).get(tgtKey);
						if (targetMetaColumn.getDataType() != fbMetaColumn.getDataType()) {
							feedback.setNeedTypeConvert(true);
						}
					} else {
						feedback.setNeedTypeConvert(true);
					}

					// Post trigger content is trimmed, and only a non-empty result becomes the
					// post class path.
					if (feedback.getPostTrigger() != null) {
						String className = feedback.getPostTrigger().getContent().trim();
						if (className != null && className.length() > 0) {
							feedback.setPostClassPath(className);
						}
					}
				}
			}
		}
	}

	public static void logicCheck(ERPMetaMap meta) throws Throwable {

	}

	/**
	 * Each edge is keyed by its source table key and filled by searchEdgeMap before it is linked
	 * into the tree.
	 */
	private ERPMetaMapEdge createMapEdge(ERPMetaMap _meta, String sourceTableKey, MetaDataObject _srcDataObject,
			MetaDataObject _tgtDataObject) {
		ERPMetaMapEdge edge = new ERPMetaMapEdge(sourceTableKey);
		// 构建MapEdge
		edge.searchEdgeMap(_meta, _srcDataObject, _tgtDataObject);
		return edge;
	}

	public ERPMetaMapEdge getPrimaryMapEdge() {
		return primaryMapEdge;
	}

	public String getKey() {
		return this.key;
	}

	/**
	 * Returns the live map, so changes by callers are seen by this object too.
	 */
	public HashMap<String, RefFieldMap> getRefFieldMap() {
		return this.refFieldMap;
	}

	public ERPMetaSourceTable getPrimarySourceTable() {
		return this.primarySourceTable;
	}

	public String getPrimarySourceTableKey() {
		return primarySourceTableKey;
	}

	public MetaSourceField getFocusField() {
		return focusField;
	}

	public ArrayList<MetaSourceField> getBaseQuantityFocusFields() {
		return this.baseQuantityFocusFields;
	}

	public MetaSourceField getBaseUnitIDField() {
		return baseUnitIDField;
	}

	public ArrayList<MetaSourceField> getQuantityFocusFields() {
		return this.quantityFocusFields;
	}

	public MetaSourceField getUnitIDField() {
		return unitIDField;
	}

	public MetaSourceField getNumeratorField() {
		return numeratorField;
	}

	public MetaSourceField getDenominatorField() {
		return denominatorField;
	}

	public String getPrimaryTgtTableKey() {
		return primaryTgtTableKey;
	}

	public ArrayList<String> getSourceHeadTableList() {
		return sourceHeadTableList;
	}

	public ArrayList<String> getTargetHeadTableList() {
		return targetHeadTableList;
	}

	public ERPMetaMap getMeta() {
		return meta;
	}

	public Integer getTgtFocusFieldDataType() {
		return tgtFocusFieldDataType;
	}

	public String getLinkDataMapKey() {
		return linkDataMapKey;
	}

	public void setLinkDataMapKey(String linkDataMapKey) {
		this.linkDataMapKey = linkDataMapKey;
	}

	/**
	 * Example: a map with a quantity relation but no type 1 field still returns true, because
	 * validation forces at least one base-quantity field whenever the relation exists.
	 */
	public boolean hasFocusField() {
		return this.focusField != null || this.baseQuantityFocusFields.size() > 0;
	}

}
