/*
 * Builds the SQL that reads one data-migration source and sums it into rows shaped like the
 * migration target. The FROM clause, status filter, per-column source expressions and finished sum
 * query are each built once on first use and cached in fields. Every public query method calls
 * prepareFieldMaps first, so fieldExpressionMap and sourceFieldMap are filled before any
 * expression is looked up. getSumFactSql joins them in a fixed order: select list, FROM, WHERE
 * (status, condition, period placeholders), then GROUP BY.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.erp.parsexmlformulatosql.FormulaToSqlPart;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatus;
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
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class DataMigrationStruct {

	private final MigrationStruct migrationStruct;

	public final MetaDataMigration dataMigration;

	/**
	 * Cached FROM text; null means it has not been built yet.
	 */
	private String fromSql;

	/**
	 * Cached status filter; an empty string means no status field is set.
	 */
	private String statusSql;

	/**
	 * Maps each target column to the source field that feeds it; filled together with
	 * fieldExpressionMap.
	 */
	private Map<MetaColumn, MetaDMSourceField> sourceFieldMap;

	/**
	 * Maps each target column to its finished SQL expression, already wrapped in sum(...) unless
	 * the field's op sign is 2.
	 */
	private Map<MetaColumn, String> fieldExpressionMap;

	private String sumFactSql;

	public DataMigrationStruct(MigrationStruct migrationStruct, MetaDataMigration dataMigration) {
		this.migrationStruct = migrationStruct;
		this.dataMigration = dataMigration;
	}

	/**
	 * An explicit fromPartInSql always wins when it is non-empty. One table uses its bound
	 * database table name.
	 */
	private String getFromClause() throws Throwable {
		if (this.fromSql == null) {
			MetaDataObject dataObject = MetaFactory.getGlobalInstance()
					.getDataObject(this.dataMigration.getSrcDataObjectKey());
			MetaDMSourceTableCollection sourceTabCol = this.dataMigration.getSourceTableCollection();
			String fromPartInSql = this.dataMigration.getFromPartInSql();
			if (sourceTabCol.size() == 1) {
				this.fromSql = fromPartInSql.isEmpty()
						? dataObject.getTable((sourceTabCol.get(0)).getKey()).getBindingDBTableName() : fromPartInSql;
			} else if (sourceTabCol.size() > 2) {
				if (fromPartInSql.isEmpty()) {
					throw new RuntimeException("目前迁移多余两张表，需要在metaDataMigration中设置fromPartInSql属性");
				} else {
					this.fromSql = fromPartInSql;
				}
			} else {
				// For two source tables, the join links the main table's OID to the other table's
				// SOID. Example: main table A and detail B give "A join B on A.OID=B.SOID".
				if (fromPartInSql.isEmpty()) {
					MetaTable metaTab1 = dataObject.getTable((sourceTabCol.get(0)).getKey());
					MetaTable metaTab2 = dataObject.getTable((sourceTabCol.get(1)).getKey());
					MetaTable mainTab = dataObject.getMainTable();
					StringBuilder sb = new StringBuilder(128);
					sb.append(metaTab1.getBindingDBTableName());
					sb.append(" join ");
					sb.append(metaTab2.getBindingDBTableName());
					sb.append(" on ");
					sb.append(metaTab1.getBindingDBTableName()).append(".");
					sb.append(mainTab == metaTab1 ? "OID" : "SOID");
					sb.append("=").append(metaTab2.getBindingDBTableName()).append(".");
					sb.append(mainTab == metaTab2 ? "OID" : "SOID");
					this.fromSql = sb.toString();
				} else {
					this.fromSql = fromPartInSql;
				}
			}
		}
		return this.fromSql;
	}

	/**
	 * Produces "[MainTable.]StatusField>=value", where value comes from the status whose key
	 * matches the migration's status value, ignoring case.
	 */
	private String getStatusCondition() throws Throwable {
		if (this.statusSql == null) {
			IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
			MetaDataObject dataObject = metaFactory.getDataObject(this.dataMigration.getSrcDataObjectKey());
			int tableCount = this.dataMigration.getSourceTableCollection().size();

			StringBuilder buffer = new StringBuilder(128);
			String statusFieldKey = this.dataMigration.getStatusFieldKey();
			String getStatusOption = this.dataMigration.getStatusValue();
			if (statusFieldKey != null && statusFieldKey.length() > 0) {
				// With more than one source table, the status column is qualified by the main
				// table name so it is not ambiguous in the join.
				if (tableCount > 1) {
					buffer.append(dataObject.getMainTable().getBindingDBTableName()).append(".");
				}
				buffer.append(statusFieldKey).append(">=");
				for (MetaStatus metaStatus : MetaUtil.getStatusCollection(metaFactory, dataObject)) {
					if (metaStatus.getKey().equalsIgnoreCase(getStatusOption)) {
						buffer.append(metaStatus.getValue());
						break;
					}
				}
			}
			this.statusSql = buffer.toString();
		}
		return this.statusSql;
	}

	/**
	 * Not cached: the condition formula is translated again on each call. Returns null when no
	 * condition is set.
	 */
	private String getConditionSql() throws Throwable {
		FormulaToSqlPart formulaToSqlParts = new FormulaToSqlPart();
		String condition = this.dataMigration.getCondition();
		if (StringUtils.isNotEmpty(condition)) {
			// A condition that fails to translate fails the build, so the query never runs
			// unfiltered.
			try {
				return formulaToSqlParts.toSqlPart(condition);
			} catch (Exception e) {
				throw e;
			}
		}
		return null;
	}

	/**
	 * Runs once, keyed on sourceFieldMap being null. If two source fields target the same column,
	 * the later one in iteration order overwrites the earlier one in both maps.
	 */
	private void prepareFieldMaps() throws Throwable {
		if (this.sourceFieldMap == null) {
			Map<MetaColumn, MetaDMSourceField> sourceMap = new HashMap<MetaColumn, MetaDMSourceField>();
			Map<MetaColumn, String> exprMap = new HashMap<MetaColumn, String>();
			MetaTable metaTab = this.migrationStruct.metaDataObject.getMainTable();
			FormulaToSqlPart formulaToSqlParts = new FormulaToSqlPart();
			for (MetaDMSourceTable tab : this.dataMigration.getSourceTableCollection()) {
				for (MetaDMSourceField sourceField : tab) {
					// Target columns are looked up in the migration target's main table by the
					// source field's target key.
					MetaColumn metaCol = (MetaColumn) metaTab.get(sourceField.getTargetFieldKey());
					sourceMap.put(metaCol, sourceField);
					String expression = sourceField.getDefinition();
					// Type 0 prefixes the definition with the source table key, type 1 translates
					// a formula to SQL, and any other type keeps the definition as written.
					if (sourceField.getType() == 0) {
						expression = tab.getTableKey() + "." + expression;
					} else if (sourceField.getType() == 1) {
						expression = formulaToSqlParts.toSqlPart(sourceField.getDefinition());
					}
					// op sign 2 takes the value as is, any other sign sums it
					if (sourceField.getOpSign() != 2) {
						// Negation applies only to type 0 fields. Example: table key T, definition
						// Amount, negative, op sign 1 gives "sum(0-T.Amount)"; with op sign 2 it
						// stays "T.Amount".
						if (sourceField.getType() == 0 && sourceField.getIsNegtive()) {
							expression = "0-" + expression;
						}
						expression = "sum(" + expression + ")";
					}
					exprMap.put(metaCol, expression);
				}
			}
			this.sourceFieldMap = sourceMap;
			this.fieldExpressionMap = exprMap;
		}
	}

	public Map<MetaColumn, MetaDMSourceField> getSourceFieldMap() throws Throwable {
		this.prepareFieldMaps();
		return this.sourceFieldMap;
	}

	/**
	 * Selects each distinct combination of period group values and period value, in that column
	 * order, using the same expressions as the sum query.
	 */
	public String getDistinctPeriodSql() throws Throwable {
		this.prepareFieldMaps();
		StringBuilder sb = new StringBuilder(128);
		sb.append("select distinct ");
		MetaColumn periodColumn = this.migrationStruct.getMetaPeriodColumn();
		MetaDataObject dataObject = MetaFactory.getGlobalInstance()
				.getDataObject(this.dataMigration.getTgtDataObjectKey());
		MetaTable mainTab = dataObject.getMainTable();
		for (MetaColumn column : this.migrationStruct.getMetaPeriodGroupColumns()) {
			String sourceExpression = this.fieldExpressionMap.get(column);
			sb.append(sourceExpression).append(" as ").append(column.getBindingDBColumnName()).append(",");
		}
		sb.append(this.fieldExpressionMap.get(periodColumn)).append(" as ").append(periodColumn.getBindingDBColumnName());
		sb.append(" from ").append(this.getFromClause());
		return sb.toString();
	}

	/**
	 * Converts a value to its string form according to the given data type code.
	 */
	public static String convertValueToString(Object value, int type, Integer precision) {
		String result = null;
		if (type == 1010) {
			result = String.valueOf(TypeConvertor.toLong(value));
		} else if (type == 1002) {
			result = String.valueOf(TypeConvertor.toString(value));
		} else if (type == 1001) {
			result = String.valueOf(TypeConvertor.toInteger(value));
		} else if (type == 1005) {
			result = String.valueOf(TypeConvertor.toBigDecimal(value, precision));
		} else {
			result = (value == null) ? "" : (String) value;
		}
		return result;
	}

	/**
	 * Built once and cached. The leading OID, VerID and GroupID are placeholder zeros in the
	 * select list so the result rows carry those columns for later filling.
	 */
	public String getSumFactSql() throws Throwable {
		if (this.sumFactSql == null) {
			this.prepareFieldMaps();
			StringBuilder sb = new StringBuilder(1024);
			sb.append("select 0 as OID, 0 as VerID, 0 as GroupID");
			MetaColumn periodColumn = this.migrationStruct.getMetaPeriodColumn();
			MetaDataObject dataObject = MetaFactory.getGlobalInstance()
					.getDataObject(this.dataMigration.getTgtDataObjectKey());
			MetaTable mainTab = dataObject.getMainTable();
			if (periodColumn != null) {
				for (MetaColumn column : this.migrationStruct.getMetaPeriodGroupColumns()) {
					String sourceExpression = this.fieldExpressionMap.get(column);
					sb.append(",").append(sourceExpression).append(" as ").append(column.getBindingDBColumnName());
				}
				String periodExpression = this.fieldExpressionMap.get(periodColumn);
				sb.append(",").append(periodExpression).append(" as ").append(periodColumn.getBindingDBColumnName());
			}
			for (MetaColumn column : this.migrationStruct.getMetaDataColumns()) {
				String sourceExpression = this.fieldExpressionMap.get(column);
				sb.append(",").append(sourceExpression).append(" as ").append(column.getBindingDBColumnName());
			}
			// Each split data column gives three output columns: its value, a zero begin column,
			// and the same value again as its end column.
			for (MetaColumn column : this.migrationStruct.getMetaSplitDataColumns()) {
				String sourceExpression = this.fieldExpressionMap.get(column);
				sb.append(",").append(sourceExpression).append(" as ").append(column.getBindingDBColumnName());
				sb.append(",0 as ").append(MigrationStruct.getBeginColumnName(column));
				sourceExpression = this.fieldExpressionMap.get(column);
				sb.append(",").append(sourceExpression).append(" as ").append(MigrationStruct.getEndColumnName(column));
			}
			// Group columns found in the incremental data table's metadata are emitted first and
			// the remaining ones after, so the select list order follows that split.
			for (MetaColumn column : this.migrationStruct.getMetaGroupColumns()) {
				if (this.migrationStruct.getIncrDataTableMetaData().findColumnIndexByKey(column.getKey()) >= 0) {
					String sourceExpression = this.fieldExpressionMap.get(column);
					sb.append(",").append(sourceExpression).append(" as ").append(column.getBindingDBColumnName());
				}
			}
			for (MetaColumn column : this.migrationStruct.getMetaGroupColumns()) {
				if (this.migrationStruct.getIncrDataTableMetaData().findColumnIndexByKey(column.getKey()) < 0) {
					String sourceExpression = this.fieldExpressionMap.get(column);
					sb.append(",").append(sourceExpression).append(" as ").append(column.getBindingDBColumnName());
				}
			}
			sb.append(" from ").append(this.getFromClause());
			String statusCond = this.getStatusCondition();
			String condition = this.getConditionSql();
			boolean whereExists = false;
			// An empty status or condition string counts as absent, so no dangling " where " or "
			// and " is emitted.
			boolean statusExists = (statusCond != null) && (statusCond.length() > 0);
			boolean conditionExists = (condition != null) && (condition.length() > 0);
			if (statusExists) {
				sb.append(" where ").append(statusCond);
				whereExists = true;
			}
			if (conditionExists) {
				sb.append(whereExists ? " and " : " where ").append(condition);
				whereExists = true;
			}

			// Adds one "=?" per period group column and a final one for the period, so callers
			// bind the period group values in column order, then the period value.
			if (periodColumn != null) {
				sb.append(!whereExists ? " where " : " and ");
				whereExists = true;
				for (MetaColumn column : this.migrationStruct.getMetaPeriodGroupColumns()) {
					String sourceExpression = this.fieldExpressionMap.get(column);
					sb.append(sourceExpression).append("=? and ");
				}
				String periodExpression = this.fieldExpressionMap.get(periodColumn);
				sb.append(periodExpression).append("=?");
			}
			sb.append(" group by ");
			boolean first = true;
			// Type 2 fields are left out of the grouping. In the later group-column loop, type 1
			// formula fields are left out too.
			if (periodColumn != null) {
				for (MetaColumn column : this.migrationStruct.getMetaPeriodGroupColumns()) {
					MetaDMSourceField field = this.sourceFieldMap.get(column);
					if (field.getType() != 2) {
						sb.append(this.fieldExpressionMap.get(column)).append(",");
					}
				}
				sb.append(this.fieldExpressionMap.get(periodColumn));
				first = false;
			}
			for (MetaColumn column : this.migrationStruct.getMetaGroupColumns()) {
				MetaDMSourceField field = this.sourceFieldMap.get(column);
				if (field.getType() == 2 || field.getType() == 1) {
					continue;
				}
				// The first flag puts a comma only between entries; it is already false once the
				// period columns have been written.
				if (!first) {
					sb.append(",");
				} else {
					first = false;
				}
				sb.append(this.fieldExpressionMap.get(column));
			}
			this.sumFactSql = sb.toString();
		}
		return this.sumFactSql;
	}
}
