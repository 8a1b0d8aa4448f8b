package com.vellelia.yigo.meta.datamigration.calculate;

import com.vellelia.yes.meta.datamigration.calculate.MigrationDatabjectParas;
import com.vellelia.yigo.meta.datamigration.DMOpSign;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRuleCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * How the change rows of one target table (the first table of a migration data object) are merged,
 * for the migrations of one source data object: the group columns (plain ones first, the period
 * column last), the data columns, which data columns are summed (mapped with AddDelta or AddValue)
 * and which take the latest value (Assign), and the target's migration check rules. A data column
 * takes the sign of the first of the migrations that maps it.
 */
public class MetaMigrationTableParas {

	private String tag = null;

	private MetaPeriodColumn periodColumn = null;

	private ArrayList<MetaColumnM> groupColumnList = new ArrayList<MetaColumnM>();

	private ArrayList<MetaColumnM> dataColumnList = new ArrayList<MetaColumnM>();

	private LinkedHashMap<String, MetaColumnM> addColumnMap = new LinkedHashMap<String, MetaColumnM>();

	private LinkedHashMap<String, MetaColumnM> assignColumnMap = new LinkedHashMap<String, MetaColumnM>();

	private List<MetaMigrationCheckRule> checkRuleList = new ArrayList<MetaMigrationCheckRule>();

	public MetaMigrationTableParas(MetaDataObject tgtDataObject, List<MetaDataMigration> migrations,
			IMetaFactory metaFactory) throws Throwable {
		// For example, caption "Stock" and key "ST" give "Stock(ST)".
		this.tag = tgtDataObject.getCaption() + "(" + tgtDataObject.getKey() + ")";
		MigrationDatabjectParas paras = new MigrationDatabjectParas(metaFactory, tgtDataObject);
		MetaColumn period = paras.getPeriodColumn();
		for (MetaColumn column : paras.getGroupColumnList()) {
			// The period column is recognised by identity with the object paras returns, not by
			// key. A copy with the same key would be treated as a plain group column.
			if (column == period) {
				this.periodColumn = new MetaPeriodColumn();
				fill(this.periodColumn, column);
				this.periodColumn.setPeriodGranularity(column.getPeriodGranularity());
				this.periodColumn.setSplitType(column.getSplitType());
				this.periodColumn.setPeriodImpl(column.getPeriodImpl());
				// The period column keeps its place in the group list and is also reachable
				// through getPeriodColumn.
				this.groupColumnList.add(this.periodColumn);
			} else {
				this.groupColumnList.add(fill(new MetaColumnM(), column));
			}
		}
		for (MetaColumn column : paras.getDataColumnList()) {
			MetaColumnM columnM = fill(new MetaColumnM(), column);
			this.dataColumnList.add(columnM);
			// The first migration that maps the column decides its sign, and later ones are
			// ignored. A column no migration maps stays in dataColumnList but goes into neither
			// map.
			Integer opSign = opSign(migrations, column.getKey());
			if (opSign == null) {
				continue;
			}
			// Any other sign leaves the column out of both maps.
			if (opSign.intValue() == DMOpSign.OP_ADD_DELTA || opSign.intValue() == DMOpSign.OP_ADD_VALUE) {
				this.addColumnMap.put(column.getKey(), columnM);
			} else if (opSign.intValue() == DMOpSign.OP_ASSIGN) {
				this.assignColumnMap.put(column.getKey(), columnM);
			}
		}
		// With no rule collection, the check rule list stays empty.
		MetaMigrationCheckRuleCollection rules = tgtDataObject.getMigrationCheckRuleCollection();
		if (rules != null) {
			for (MetaMigrationCheckRule rule : rules) {
				this.checkRuleList.add(rule);
			}
		}
	}

	private static MetaColumnM fill(MetaColumnM columnM, MetaColumn column) {
		columnM.setKey(column.getKey());
		columnM.setDbColumnName(column.getDBColumnName());
		// A column with no data type gets -1.
		columnM.setDataType(column.getDataType() == null ? -1 : column.getDataType());
		return columnM;
	}

	/**
	 * The sign of the first source field (in migration order) that maps to the target field; null
	 * when none does.
	 */
	private static Integer opSign(List<MetaDataMigration> migrations, String targetFieldKey) {
		for (MetaDataMigration migration : migrations) {
			// A migration without source tables maps nothing and is passed over.
			if (migration.getSourceTableCollection() == null) {
				continue;
			}
			for (MetaDMSourceTable sourceTable : migration.getSourceTableCollection()) {
				for (MetaDMSourceField field : sourceTable) {
					// A source field with a null target field key never matches.
					if (targetFieldKey.equals(field.getTargetFieldKey())) {
						return field.getOpSign();
					}
				}
			}
		}
		return null;
	}

	/**
	 * The target data object's caption and key, as error messages name it.
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * The period group column; null when the target table has none.
	 */
	public MetaPeriodColumn getPeriodColumn() {
		return periodColumn;
	}

	/**
	 * Returns the live list, not a copy. Changes to it show in these parameters.
	 */
	public ArrayList<MetaColumnM> getGroupColumnList() {
		return groupColumnList;
	}

	public ArrayList<MetaColumnM> getDataColumnList() {
		return dataColumnList;
	}

	/**
	 * The data columns that are summed when rows of one group merge, by column key.
	 */
	public LinkedHashMap<String, MetaColumnM> getAddColumnMap() {
		return addColumnMap;
	}

	/**
	 * The data columns that take the later row's value when rows of one group merge, by column key.
	 */
	public LinkedHashMap<String, MetaColumnM> getAssignColumnMap() {
		return assignColumnMap;
	}

	public List<MetaMigrationCheckRule> getCheckRuleList() {
		return checkRuleList;
	}
}
