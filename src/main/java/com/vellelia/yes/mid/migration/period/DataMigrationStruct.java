/*
 * Builds the SQL text that reads and sums the source data of one data-migration definition into
 * the columns of the target's main table. The column mappings, the FROM part, the status filter
 * and the summary query are each built on first use and cached in fields, so repeated calls reuse
 * them. initColumns turns each source field into a SQL expression keyed by target column, and the
 * query builders take column lists from the shared MigrationStruct and look up those expressions.
 * The summary query's placeholders are the period group values and then the period value, the same
 * order in which the distinct-period query returns its columns.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.erp.parsexmlformulatosql.FormulaToSqlPart;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTable;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class DataMigrationStruct {

	/**
	 * Supplies the target data object and the period, period group, data, split and group column
	 * lists that every query builder walks.
	 */
	private final MigrationStruct migrationStruct;

	public final MetaDataMigration metaDataMigration;
	
	/**
	 * Lazily built caches where null means not yet computed; the status clause may cache an empty
	 * string, which means no status filter.
	 */
	private String fromPartInSql;
	private String statusWhereClause;

	/**
	 * Both maps are filled by initColumns and assigned only after its loop completes, so a failure
	 * part-way leaves them null and the next call retries.
	 */
	private Map<MetaColumn, MetaDMSourceField> tgtColumnToDMSourceField;
	private Map<MetaColumn, String> tgtColumnToSrcSqlPart;
	private String sumFactDataAsNewSql;

	public DataMigrationStruct(MigrationStruct migrationStruct, MetaDataMigration metaDataMigration) {
		this.migrationStruct = migrationStruct;
		this.metaDataMigration = metaDataMigration;
	}

	/**
	 * Uses the configured FROM text when present; otherwise one source table gives its bound DB
	 * table name, two tables give a generated join, and more than two require the configured text
	 * or throw.
	 */
	private String getFromPartInSql() throws Throwable {
		if (fromPartInSql == null) {
			IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
			MetaDataObject srcMetaDataObject = metaFactory.getDataObject(metaDataMigration.getSrcDataObjectKey());
			MetaDMSourceTableCollection metaDMSourceTableCollection = metaDataMigration.getSourceTableCollection();

			String fromPartInSql = metaDataMigration.getFromPartInSql();

			int metaDMSourceTableSize = metaDMSourceTableCollection.size();
			if (metaDMSourceTableSize == 1) {
				this.fromPartInSql = fromPartInSql.isEmpty()
						? srcMetaDataObject
								.getTable(metaDMSourceTableCollection.get(0).getKey()).getBindingDBTableName()
						: fromPartInSql;
			} else if (metaDMSourceTableCollection.size() > 2) {
				if (fromPartInSql.isEmpty()) {
					throw new RuntimeException("目前迁移多余两张表，需要在metaDataMigration中设置fromPartInSql属性");
				} else {
					this.fromPartInSql = fromPartInSql;
				}
			} else if (fromPartInSql.isEmpty()) {
				// For main table A and detail table B this yields "A join B on A.OID=B.SOID"; the
				// main table's side uses OID and a non-main side uses SOID.
				MetaTable srcMetaTable0 = srcMetaDataObject
						.getTable(metaDMSourceTableCollection.get(0).getKey());
				MetaTable srcMetaTable1 = srcMetaDataObject
						.getTable(metaDMSourceTableCollection.get(1).getKey());
				MetaTable srcMainTable = srcMetaDataObject.getMainTable();
				StringBuilder sb = new StringBuilder(128);
				sb.append(srcMetaTable0.getBindingDBTableName()).append(" join ")
						.append(srcMetaTable1.getBindingDBTableName()).append(" on ")
						.append(srcMetaTable0.getBindingDBTableName()).append(".");
				sb.append(srcMainTable == srcMetaTable0 ? "OID" : "SOID");
				sb.append("=").append(srcMetaTable1.getBindingDBTableName()).append(".");
				sb.append(srcMainTable == srcMetaTable1 ? "OID" : "SOID");
				this.fromPartInSql = sb.toString();
			} else {
				this.fromPartInSql = fromPartInSql;
			}
		}

		// The local variable above is scoped to the if block, so this returns the cached field.
		return fromPartInSql;
	}

	/**
	 * Yields "key>=value" from the configured status field and the numeric value of the status
	 * whose key matches, or an empty string when no status field is configured.
	 */
	private String getStatusWhereClause() throws Throwable {
		if (statusWhereClause == null) {
			IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
			MetaDataObject srcMetaDataObject = metaFactory.getDataObject(metaDataMigration.getSrcDataObjectKey());
			MetaDMSourceTableCollection metaDMSourceTableCollection = metaDataMigration.getSourceTableCollection();
			int metaDMSourceTableSize = metaDMSourceTableCollection.size();
			StringBuilder sb = new StringBuilder(128);

			String statusFieldKey = metaDataMigration.getStatusFieldKey();
			String statusValue = metaDataMigration.getStatusValue();

			if (statusFieldKey != null && statusFieldKey.length() > 0) {
				// With joined tables the status column is qualified with the main table's DB name.
				if (metaDMSourceTableSize > 1) {
					sb.append(srcMetaDataObject.getMainTable().getBindingDBTableName()).append(".");
				}
				sb.append(statusFieldKey).append(">=");

				MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(metaFactory, srcMetaDataObject);
				// Matches status keys case-insensitively and stops at the first match.
				for (MetaStatus metaStatus : statusCollection) {
					if (metaStatus.getKey().equalsIgnoreCase(statusValue)) {
						sb.append(metaStatus.getValue());
						break;
					}
				}
			}

			statusWhereClause = sb.toString();
		}

		return statusWhereClause;
	}

	/**
	 * Maps each target main-table column to its source field and a SQL expression; a later source
	 * field with the same target key overwrites an earlier one.
	 */
	private void initColumns() throws Throwable {
		if (tgtColumnToDMSourceField == null) {
			Map<MetaColumn, MetaDMSourceField> tmp = new HashMap<MetaColumn, MetaDMSourceField>();
			Map<MetaColumn, String> tmpTgtColumnToSrcSqlPart = new HashMap<MetaColumn, String>();

			MetaTable tgtMetaTable = migrationStruct.metaDataObject.getMainTable();
			FormulaToSqlPart formulaToSqlPart = new FormulaToSqlPart();

			for (MetaDMSourceTable metaDMSourceTable : metaDataMigration.getSourceTableCollection()) {
				for (MetaDMSourceField metaDMSourceField : metaDMSourceTable) {
					String tgtFieldKey = metaDMSourceField.getTargetFieldKey();

					MetaColumn tgtMetaColumn = tgtMetaTable.get(tgtFieldKey);
					tmp.put(tgtMetaColumn, metaDMSourceField);

					String srcSqlPart = metaDMSourceField.getDefinition();
					// Type 0 is qualified as tableKey.definition, type 1 is translated from a
					// formula, and any other type keeps its definition text unchanged.
					if (metaDMSourceField.getType() == 0) {
						srcSqlPart = metaDMSourceTable.getTableKey() + "." + srcSqlPart;
					} else if (metaDMSourceField.getType() == 1) {
						srcSqlPart = formulaToSqlPart.toSqlPart(metaDMSourceField.getDefinition());
					}

					// Unless the operator sign is 2 the expression is summed; for example type 0,
					// table key T, definition Amount, negative gives "sum(0-T.Amount)".
					if (metaDMSourceField.getOpSign() != 2) {
						if ((metaDMSourceField.getType() == 0) && metaDMSourceField.getIsNegtive()) {
							srcSqlPart = "0-" + srcSqlPart;
						}
						srcSqlPart = "sum(" + srcSqlPart + ")";
					}

					tmpTgtColumnToSrcSqlPart.put(tgtMetaColumn, srcSqlPart);
				}
			}

			tgtColumnToDMSourceField = tmp;
			tgtColumnToSrcSqlPart = tmpTgtColumnToSrcSqlPart;
		}
	}

	public Map<MetaColumn, MetaDMSourceField> getTgtColumnToDMSourceField() throws Throwable {
		initColumns();
		return tgtColumnToDMSourceField;
	}
	
	/**
	 * Returns "select distinct g1 as G1,...,p as P from ..." with no filter; the period column
	 * must be set, since its column name is read.
	 */
	public String getDistinctPeriodGroupAndPeriodValueSql() throws Throwable {
		initColumns();
		StringBuilder sb = new StringBuilder(128);
		sb.append("select distinct ");
		
		MetaColumn metaPeriodColumn = migrationStruct.getMetaPeriodColumn();
		String tgtDataObjectKey = metaDataMigration.getTgtDataObjectKey();
		MetaDataObject dataObject = MetaFactory.getGlobalInstance().getDataObject(tgtDataObjectKey);
		dataObject.getMainTable();

		for(MetaColumn metaColumn : migrationStruct.getMetaPeriodGroupColumns()) {
			String str = tgtColumnToSrcSqlPart.get(metaColumn);
			sb.append(str).append(" as ").append(metaColumn.getBindingDBColumnName()).append(",");
		}
		String str = tgtColumnToSrcSqlPart.get(metaPeriodColumn);
		sb.append(str).append(" as ").append(metaPeriodColumn.getBindingDBColumnName());
		sb.append(" from ").append(getFromPartInSql());
		
		return sb.toString();		
	}

	/**
	 * Converts by type code: 1010 via toLong, 1002 via toString, 1001 via toInteger, 1005 via
	 * toBigDecimal with the given scale.
	 */
	public static String ConvertValue(Object value , int dataType , Integer scale) {
		String value1 = null;

		if(dataType == 1010) {
			value1 = String.valueOf(TypeConvertor.toLong(value));
		}else if(dataType == 1002) {
			value1 = String.valueOf(TypeConvertor.toString(value));
		}else if(dataType == 1001) {
			value1 = String.valueOf(TypeConvertor.toInteger(value));
		} else if(dataType == 1005) {
			value1 = String.valueOf(TypeConvertor.toBigDecimal(value,scale));
		}else if(value == null){
			value1 ="";
		}else {
			value1 = (String)value;
		}
		return value1;
	}
	
	/**
	 * Builds once and caches a query that sums source rows per group; rows get OID, VerID and
	 * GroupID of 0.
	 */
	public String getSumFactDataAsNewSql() throws Throwable {
		if (sumFactDataAsNewSql == null) {
			initColumns();
			StringBuilder sb = new StringBuilder(1024);
			sb.append("select 0 as OID, 0 as VerID, 0 as GroupID");
			
			MetaColumn metaPeriodColumn = migrationStruct.getMetaPeriodColumn();
			String tgtDataObjectKey = metaDataMigration.getTgtDataObjectKey();
			MetaDataObject dataObject = MetaFactory.getGlobalInstance().getDataObject(tgtDataObjectKey);
			dataObject.getMainTable();
			
			// Period columns are selected, filtered and grouped only when a period column is
			// defined.
			if (metaPeriodColumn != null) {
				for (MetaColumn metaColumn : migrationStruct.getMetaPeriodGroupColumns()) {
					String str = tgtColumnToSrcSqlPart.get(metaColumn);
					sb.append(",").append(str).append(" as ").append(metaColumn.getBindingDBColumnName());
				}
				String str = tgtColumnToSrcSqlPart.get(metaPeriodColumn);
				sb.append(",").append(str).append(" as ").append(metaPeriodColumn.getBindingDBColumnName());
			}

			// metaDataColumns
			for (MetaColumn metaColumn : migrationStruct.getMetaDataColumns()) {
				String str = tgtColumnToSrcSqlPart.get(metaColumn);
				sb.append(",").append(str).append(" as ").append(metaColumn.getBindingDBColumnName());
			}

			// metaSplitDataColumns
			for (MetaColumn metaColumn : migrationStruct.getMetaSplitDataColumns()) {
				String str = tgtColumnToSrcSqlPart.get(metaColumn);
				sb.append(",").append(str).append(" as ").append(metaColumn.getBindingDBColumnName());
				sb.append(",0 as ").append(MigrationStruct.getBeginColumnName(metaColumn));
				str = tgtColumnToSrcSqlPart.get(metaColumn);
				sb.append(",").append(str).append(" as ").append(MigrationStruct.getEndColumnName(metaColumn));
			}
			
			// metaGroupColumns present in the incremental data table
			for (MetaColumn metaColumn : migrationStruct.getMetaGroupColumns()) {
				int index = migrationStruct.getIncrDataTableMetaData().findColumnIndexByKey(metaColumn.getKey());
				if(index<0 ) {
					continue;
				}
				String str = tgtColumnToSrcSqlPart.get(metaColumn);
				sb.append(",").append(str).append(" as ").append(metaColumn.getBindingDBColumnName());
			}			

			// other metaGroupColumns
			for (MetaColumn metaColumn : migrationStruct.getMetaGroupColumns()) {
				int index = migrationStruct.getIncrDataTableMetaData().findColumnIndexByKey(metaColumn.getKey());
				if(index>=0 ) {
					continue;
				}
				String str = tgtColumnToSrcSqlPart.get(metaColumn);
				sb.append(",").append(str).append(" as ").append(metaColumn.getBindingDBColumnName());
			}

			sb.append(" from ").append(getFromPartInSql());


			String statusWhereClause = getStatusWhereClause();
			boolean hasStatusWhereClause = statusWhereClause != null && statusWhereClause.length() > 0;
			if (hasStatusWhereClause) {
				sb.append(" where ").append(statusWhereClause);
			}

			// Adds one placeholder per period group column and then one for the period, so callers
			// bind values in that order, for example "and y=? and p=?".
			if (metaPeriodColumn != null) {
				sb.append(hasStatusWhereClause ? " and " : " where ");
				for (MetaColumn metaColumn : migrationStruct.getMetaPeriodGroupColumns()) {
					String str = tgtColumnToSrcSqlPart.get(metaColumn);
					sb.append(str).append("=? and ");
				}
				String str = tgtColumnToSrcSqlPart.get(metaPeriodColumn);
				sb.append(str).append("=?");
			}

			// Grouping uses the source expressions, not the aliases, and skips columns whose
			// source field has type 2.
			sb.append(" group by ");

			boolean firstGroupField = true;
			// Each period group expression is followed by a comma and the period expression comes
			// last, so no trailing comma remains; firstGroupField then tells the loop below to
			// prefix a comma.
			if (metaPeriodColumn != null) {
				for (MetaColumn metaColumn : migrationStruct.getMetaPeriodGroupColumns()) {
					// fields of type 2 are left out of the group by
					if(tgtColumnToDMSourceField.get(metaColumn).getType()!=2) {
						String str = tgtColumnToSrcSqlPart.get(metaColumn);
						sb.append(str).append(",");
					}
				}
				String str = tgtColumnToSrcSqlPart.get(metaPeriodColumn);
				sb.append(str);
				firstGroupField = false;
			}

			// With no period column the first kept group column is written without a leading
			// comma.
			Iterator<MetaColumn> it = migrationStruct.getMetaGroupColumns().iterator();
			while (it.hasNext()) {
				MetaColumn metaColumn = it.next();
				// fields of type 2 are left out of the group by
				if(tgtColumnToDMSourceField.get(metaColumn).getType()==2) {
					continue;
				}
				if (firstGroupField) {
					firstGroupField = false;
				} else {
					sb.append(",");
				}
				String str = tgtColumnToSrcSqlPart.get(metaColumn);
				sb.append(str);
			}

			sumFactDataAsNewSql = sb.toString();
		}

		return sumFactDataAsNewSql;

	}
}
