package com.vellelia.yes.meta.datamigration.calculate;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamap.calculate.RefFieldMap;
import com.vellelia.yigo.meta.datamigration.DMOpSign;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * What a migration needs at run time, worked out once from its definition: the source and target
 * data objects, the source tables by role (the primary table, the head tables read from their
 * first row, the primary table's ancestor detail tables, and the tables joined through reference
 * fields), the source field of each target field, and the target table's group, period and data
 * columns (MigrationDatabjectParas).
 */
public class MetaMigrationParas implements Serializable {
	private static final long serialVersionUID = 1L;

	private String tag = null;

	private MetaDataObject sourceDataObject = null;

	private MetaDataObject tgtDataObject = null;

	private MetaTable targetMetaTable = null;

	private MigrationDatabjectParas dataObjectParas = null;

	private MetaDMSourceTable primaryDMSourceTable = null;

	private String srcPrimaryTableKey = null;

	private String srcMainTableKey = null;

	private Integer statusIntValue = null;

	private HashMap<String, MetaDMSourceField> fieldMap = new HashMap<String, MetaDMSourceField>();

	private ArrayList<String> parentTableList = new ArrayList<String>();

	private ArrayList<MetaDMSourceTable> headList = new ArrayList<MetaDMSourceTable>();

	private HashMap<String, RefFieldMap> refTableMap = new HashMap<String, RefFieldMap>();

	private ArrayList<MetaColumn> negtiveDataColumnList = new ArrayList<MetaColumn>();

	private ArrayList<MetaColumn> addDeltaColumnList = new ArrayList<MetaColumn>();

	/**
	 * A source or target data object that the factory does not know fails with MetaException 25.
	 */
	public MetaMigrationParas(IMetaFactory metaFactory, MetaDataMigration migration) throws Throwable {
		// For example, caption "Order" and key "SO" give "Order(SO)".
		this.tag = migration.getCaption() + "(" + migration.getKey() + ")";
		this.sourceDataObject = dataObject(metaFactory, migration.getSrcDataObjectKey());
		this.tgtDataObject = dataObject(metaFactory, migration.getTgtDataObjectKey());
		// The target table is the first table of the target data object.
		this.targetMetaTable = tgtDataObject.getTableCollection().get(0);
		this.dataObjectParas = new MigrationDatabjectParas(metaFactory, tgtDataObject);
		this.srcMainTableKey = sourceDataObject.getMainTableKey();

		String statusValue = migration.getStatusValue();
		// Only an optional minus followed by digits is parsed. "12" and "-3" parse, while "+3", "
		// 3" and "1.0" leave the value null. Digits beyond the int range throw
		// NumberFormatException.
		if (statusValue != null && statusValue.matches("-?\\d+")) {
			this.statusIntValue = Integer.valueOf(statusValue);
		}

		for (MetaDMSourceTable sourceTable : migration.getSourceTableCollection()) {
			// With several primary tables the last one wins. With none, the primary key stays null
			// and no ancestors are collected.
			if (sourceTable.getIsPrimary()) {
				this.primaryDMSourceTable = sourceTable;
				this.srcPrimaryTableKey = sourceTable.getTableKey();
			}
			for (MetaDMSourceField field : sourceTable) {
				String targetFieldKey = field.getTargetFieldKey();
				if (targetFieldKey != null && !targetFieldKey.isEmpty()) {
					// Two source fields with the same target key keep the later one, from a later
					// table or a later field.
					fieldMap.put(targetFieldKey, field);
				}
			}
		}

		// The primary table's ancestors, nearest first; head tables are mapped from their first row
		// instead.
		MetaTable table = srcPrimaryTableKey == null ? null : sourceDataObject.getMetaTable(srcPrimaryTableKey);
		// The walk stops at an empty parent key or a parent the data object does not have. Head
		// tables (mode 0) are passed over, but the walk goes on above them.
		while (table != null && table.getParentKey() != null && !table.getParentKey().isEmpty()) {
			table = sourceDataObject.getMetaTable(table.getParentKey());
			if (table != null && table.getTableMode() != 0) {
				parentTableList.add(table.getKey());
			}
		}

		for (MetaDMSourceTable sourceTable : migration.getSourceTableCollection()) {
			// The primary table and its ancestors are handled above; each remaining table is a
			// head or is joined through references.
			if (sourceTable.getIsPrimary() || parentTableList.contains(sourceTable.getTableKey())) {
				continue;
			}
			MetaTable metaTable = sourceDataObject.getMetaTable(sourceTable.getTableKey());
			// A table the source data object does not know is not a head; it falls through to the
			// reference case.
			if (metaTable != null && metaTable.getTableMode() == 0) {
				headList.add(sourceTable);
				continue;
			}
			// A table joined to the primary row: its column (definition) must equal the primary
			// row's reference field.
			for (MetaDMSourceField field : sourceTable) {
				String refFieldKey = field.getRefFieldKey();
				if (refFieldKey != null && !refFieldKey.isEmpty()) {
					// Maps are keyed by the source table's own key, not by its table key.
					RefFieldMap refFieldMap = refTableMap.get(sourceTable.getKey());
					if (refFieldMap == null) {
						refFieldMap = new RefFieldMap(sourceTable.getKey());
						refTableMap.put(sourceTable.getKey(), refFieldMap);
					}
					refFieldMap.add(field.getDefinition(), refFieldKey);
				}
			}
		}

		// Only target data columns that have a source field count, and one column can be in both
		// lists.
		for (MetaColumn column : dataObjectParas.getDataColumnList()) {
			MetaDMSourceField field = fieldMap.get(column.getKey());
			if (field == null) {
				continue;
			}
			if (Boolean.TRUE.equals(field.getIsNegtive())) {
				negtiveDataColumnList.add(column);
			}
			if (field.getOpSign() != null && field.getOpSign().intValue() == DMOpSign.OP_ADD_DELTA) {
				addDeltaColumnList.add(column);
			}
		}
	}

	private static MetaDataObject dataObject(IMetaFactory metaFactory, String key) throws Throwable {
		MetaDataObject dataObject = metaFactory.getDataObject(key);
		if (dataObject == null) {
			// The message is the "NoDataObjectDefined" text with the missing key filled in.
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED,
					SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), key));
		}
		return dataObject;
	}

	/**
	 * The migration's caption and key, as error messages name it.
	 */
	public String getTag() {
		return tag;
	}

	public MetaDataObject getSourceDataObject() {
		return sourceDataObject;
	}

	public MetaDataObject getTgtDataObject() {
		return tgtDataObject;
	}

	public MetaTable getTargetMetaTable() {
		return targetMetaTable;
	}

	public MetaDMSourceTable getPrimaryDMSourceTable() {
		return primaryDMSourceTable;
	}

	public String getSrcPrimaryTableKey() {
		return srcPrimaryTableKey;
	}

	public String getSrcMainTableKey() {
		return srcMainTableKey;
	}

	/**
	 * The status value as a number; null when the migration's status value is not a number.
	 */
	public Integer getStatusIntValue() {
		return statusIntValue;
	}

	/**
	 * The source field of each target field, by target field key.
	 */
	public HashMap<String, MetaDMSourceField> getFieldMap() {
		return fieldMap;
	}

	public ArrayList<String> getParentTableList() {
		return parentTableList;
	}

	public ArrayList<MetaDMSourceTable> getHeadList() {
		return headList;
	}

	public HashMap<String, RefFieldMap> getRefTableMap() {
		return refTableMap;
	}

	public ArrayList<MetaColumn> getNegtiveDataColumnList() {
		return negtiveDataColumnList;
	}

	public ArrayList<MetaColumn> getAddDeltaColumnList() {
		return addDeltaColumnList;
	}

	public MetaColumn getPeriodColumn() {
		return dataObjectParas.getPeriodColumn();
	}

	public int getPeriodGranularity() {
		return dataObjectParas.getPeriodGranularity();
	}

	public String getPeriodImpl() {
		return dataObjectParas.getPeriodImpl();
	}

	public ArrayList<MetaColumn> getGroupColumnWithNoPeriodList() {
		return dataObjectParas.getGroupColumnWithNoPeriodList();
	}

	public ArrayList<MetaColumn> getGroupColumnList() {
		return dataObjectParas.getGroupColumnList();
	}

	public ArrayList<MetaColumn> getDataColumnList() {
		return dataObjectParas.getDataColumnList();
	}

	/**
	 * The database column of the period-end column ("<key>_end") of a balance field; null when the
	 * target table has none.
	 */
	public String getPeriodEndColumn(MetaColumn field) {
		// The end column is looked up by the field's key.
		MetaColumn end = dataObjectParas.getPeriodEndColumn(field.getKey());
		return end == null ? null : end.getBindingDBColumnName();
	}

	/**
	 * The data field whose period-end column this is; null for any other column.
	 */
	public MetaColumn getDataFieldByPeriodEndField(MetaColumn column) {
		return dataObjectParas.getDataFieldByPeriodEndField(column.getKey());
	}
}
