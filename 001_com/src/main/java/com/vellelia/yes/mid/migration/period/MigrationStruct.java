/*
 * Builds and memoizes, per migration target data object, the SQL text and column position tables
 * used to migrate data incrementally into the data object's new table, its keys table and their
 * PRE-suffixed copies. Instances come from the static get, which creates one per data object key
 * on first request, and most getters compute their result once and keep it in a field.
 * prepareColumns sorts the main table's columns into period, period group, group, data and split
 * lists that the builders reuse. As a result the statements share one column order: OID, VerID,
 * GroupID, period group columns, period, data columns, each split column with its _begin and _end
 * columns, then the group columns present in the incr table. Placeholder counts and positions
 * returned through RefObject let callers bind values in that order, and the index getters map the
 * same columns onto the incr and main tables.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.erp.mid.schema.ERPSchemaViewDependSchemaTable;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.meta.dataobject.SchemaCreator;
import com.vellelia.yes.mid.migration.IReMigrateStrategy;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schemamgr.SchemaCreateFactory;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.exception.StructException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.ArrayUtils;

public class MigrationStruct {

	/**
	 * Registry of instances keyed by data object key; get fills it on first request and remove
	 * drops an entry so the next get builds a fresh instance from current metadata.
	 */
	public static final Map<String, MigrationStruct> cache = new ConcurrentHashMap<String, MigrationStruct>();

	public final MetaDataObject metaDataObject;

	/**
	 * Schema tables and view names generated from the data object on first use; the create-table
	 * builders search schemaTables by table key.
	 */
	private List<MetaSchemaTable> schemaTables;
	private List<String> viewNames;

	/**
	 * Cached CREATE statements, each rendered for the dbManager passed on the first call that
	 * finds a matching schema table.
	 */
	private String createNewTableSql;
	private String createKeysTableSql;
	private String createNewPreTableSql;
	private String createKeysPreTableSql;

	/**
	 * Column lists filled together by prepareColumns; metaPeriodColumn stays null when the main
	 * table has no period column.
	 */
	private MetaColumn metaPeriodColumn;
	private List<MetaColumn> metaPeriodGroupColumns;
	private List<MetaColumn> metaGroupColumns;
	private List<MetaColumn> metaDataColumns;
	/**
	 * Parallel to metaDataColumns: true where the update writes col=?, false where it writes
	 * col=col+?, as derived from the migrations' operator signs.
	 */
	private boolean[] dataColumnIsAssign;
	private List<MetaColumn> metaSplitDataColumns;
	private List<MetaColumn> metaGroupColumnsForGroupID;
	private int[] groupColumnDataTypesForGroupID;
	private String loadLastPointSql;
	/**
	 * Migrations whose target is this data object, loaded once; each gets one DataMigrationStruct,
	 * created on demand.
	 */
	List<MetaDataMigration> metaDataMigrations;
	Map<MetaDataMigration, DataMigrationStruct> dataMigrationStructs;

	private String loadNewTableSql;
	String insertNewSql;
	String insertIncrSql;
	/**
	 * Placeholder count recorded when an insert statement is built and reported through the
	 * RefObject on every call.
	 */
	Integer insertSqlParamCount;
	String updateNewSqlFromIncr;
	String insertFastSql;
	/**
	 * One entry per placeholder of updateNewSqlFromIncr, giving the position of its bound value in
	 * incrColumnNames.
	 */
	int[] updateNewSqlFromIncrIndexes;

	IReMigrateStrategy insertFastStrategy;

	private String loadIncrSql;
	/**
	 * Column names in the exact order of loadIncrSql's select list, filled by getLoadIncrSql and
	 * used to map placeholders to positions in a loaded incr row.
	 */
	private List<String> incrColumnNames;
	private int[] incrSumColumnIndexes;

	private String loadGroupIdPrefixSql;
	private String insertKeysSql;
	private DataTableMetaData keysDataTableMetaData;
	/**
	 * Group fields that map to a column of the new table, cached on the first getGroupFields call.
	 */
	private GroupField[] fitGroupFields;

	private DataTableMetaData incrDataTableMetaData;
	private DataTableMetaData dataObjectTableMetaData;

	/**
	 * Returns the cached instance for the key, otherwise loads the data object from the global
	 * meta factory and builds one; if construction throws, nothing is cached for that key.
	 */
	public static MigrationStruct get(String key) throws Throwable {
		MigrationStruct migrationStruct = cache.get(key);
		if (migrationStruct == null) {
			MetaDataObject metaDataObject = MetaFactory.getGlobalInstance().getDataObject(key);
			migrationStruct = new MigrationStruct(metaDataObject);
			cache.put(key, migrationStruct);
		}
		return migrationStruct;
	}

	public static void remove(String key) throws Throwable {
		cache.remove(key);
	}

	/**
	 * Only a migration update strategy of 5 is accepted and any other value throws, so every
	 * cached instance belongs to a data object using that strategy.
	 */
	private MigrationStruct(MetaDataObject metaDataObject) {
		this.metaDataObject = metaDataObject;
		if (metaDataObject.getMigrationUpdateStrategy().intValue() != 5) {
			throw new RuntimeException("目前只支持组主键增量迁移表，请联系开发人员，谢谢。");
		}
	}

	public List<MetaSchemaTable> getMetaSchemaTables() {
		if (schemaTables == null) {
			schemaTables = new SchemaCreator(metaDataObject).getSchemeTableList();
		}
		return schemaTables;
	}

	public List<String> getViewNames() {
		if (viewNames == null) {
			viewNames = new ERPSchemaViewDependSchemaTable(metaDataObject).getViewNames();
		}
		return viewNames;
	}

	/**
	 * Not cached: the view statements are regenerated for the given dbManager on every call.
	 */
	public LinkedHashMap<String, String> getCreateViewSqls(IDBManager dbManager) throws Throwable {
		return new ERPSchemaViewDependSchemaTable(metaDataObject).generateViewSqls(dbManager);
	}

	/**
	 * Finds the schema table whose key matches the new table name, ignoring case, and renders its
	 * CREATE statement; when nothing matches the result stays null and the search runs again on
	 * the next call.
	 */
	public String getCreateNewTableSql(IDBManager dbManager) throws Throwable {
		if (createNewTableSql == null) {
			for (MetaSchemaTable metaSchemaTable : getMetaSchemaTables()) {
				if (metaSchemaTable.getKey().equalsIgnoreCase(getNewTableName())) {
					createNewTableSql = SchemaCreateFactory.getInstance().create().createTableSql(dbManager,
							metaSchemaTable);
					break;
				}
			}
		}
		return createNewTableSql;
	}

	public String getCreateKeysTableSql(IDBManager dbManager) throws Throwable {
		if (createKeysTableSql == null) {
			for (MetaSchemaTable metaSchemaTable : getMetaSchemaTables()) {
				if (metaSchemaTable.getKey().equalsIgnoreCase(getKeysTableName())) {
					createKeysTableSql = SchemaCreateFactory.getInstance().create().createTableSql(dbManager,
							metaSchemaTable);
					break;
				}
			}
		}
		return createKeysTableSql;
	}

	/**
	 * Renders a CREATE statement under the PRE-suffixed name: a fresh schema table gets only that
	 * key and the same column objects as the new table, so other settings of the source table are
	 * not carried over.
	 */
	public String getCreateNewPreTableSql(IDBManager dbManager) throws Throwable {
		if (createNewPreTableSql == null) {
			for (MetaSchemaTable metaSchemaTable : getMetaSchemaTables()) {
				if (metaSchemaTable.getKey().equalsIgnoreCase(getNewTableName())) {
					MetaSchemaTable preSchemaTable = new MetaSchemaTable();
					preSchemaTable.setKey(getPreviousNewTableName());
					Iterator<MetaSchemaColumn> preColumns = metaSchemaTable.getColumnCollection().iterator();
					while (preColumns.hasNext()) {
						MetaSchemaColumn col = preColumns.next();
						preSchemaTable.getColumnCollection().add(col);
					}
					createNewPreTableSql = SchemaCreateFactory.getInstance().create().createTableSql(dbManager,
							preSchemaTable);
					break;
				}
			}
		}
		return createNewPreTableSql;
	}

	/**
	 * Same construction as getCreateNewPreTableSql, applied to the keys table and its PRE-suffixed
	 * name.
	 */
	public String getCreateKeysPreTableSql(IDBManager dbManager) throws Throwable {
		if (createKeysPreTableSql == null) {
			for (MetaSchemaTable metaSchemaTable : getMetaSchemaTables()) {
				if (metaSchemaTable.getKey().equalsIgnoreCase(getKeysTableName())) {
					MetaSchemaTable preSchemaTable = new MetaSchemaTable();
					preSchemaTable.setKey(getPreviousKeysTableName());
					Iterator<MetaSchemaColumn> preColumns = metaSchemaTable.getColumnCollection().iterator();
					while (preColumns.hasNext()) {
						MetaSchemaColumn col = preColumns.next();
						preSchemaTable.getColumnCollection().add(col);
					}
					createKeysPreTableSql = SchemaCreateFactory.getInstance().create().createTableSql(dbManager,
							preSchemaTable);
					break;
				}
			}
		}
		return createKeysPreTableSql;
	}

	private void prepareColumns() throws Throwable {
		if (metaPeriodGroupColumns == null) {
			ArrayList<MetaColumn> metaPeriodGroupColumns = new ArrayList<MetaColumn>();
			ArrayList<MetaColumn> metaGroupColumns = new ArrayList<MetaColumn>();
			ArrayList<MetaColumn> metaDataColumns = new ArrayList<MetaColumn>();
			ArrayList<MetaColumn> metaSplitColumns = new ArrayList<MetaColumn>();
			ArrayList<MetaColumn> metaGroupColumnsForGroupID = new ArrayList<MetaColumn>();
			for (Object obj : metaDataObject.getMainTable()) {
				MetaColumn column = (MetaColumn) obj;
				if (column.isAutoGen()) {
					continue;
				}
				// group type: -1 none, 0 group, 1 period, 2 period group
				switch (column.getGroupType()) {
				case 1:
					metaPeriodColumn = column;
					break;
				case 2:
					metaPeriodGroupColumns.add(column);
					metaGroupColumnsForGroupID.add(column);
					break;
				case 0:
					metaGroupColumns.add(column);
					metaGroupColumnsForGroupID.add(column);
					break;
				case -1:
					// Ungrouped columns with split type -1 are plain data columns, except the keys
					// OID, Slock, VERID and MapCount matched ignoring case; any other split type
					// makes a split column.
					if (column.getSplitType() == -1) {
						String key = column.getKey();
						if (key.equalsIgnoreCase("OID") || key.equalsIgnoreCase("Slock")
								|| key.equalsIgnoreCase("VERID") || key.equalsIgnoreCase("MapCount")) {
						} else {
							metaDataColumns.add(column);
						}
					} else {
						metaSplitColumns.add(column);
					}
					break;
				default:
					break;
				}
			}
			// The lists are published before the assignment loop below, so a nested prepareColumns
			// call made during that loop returns at the null check instead of rebuilding.
			this.metaPeriodGroupColumns = metaPeriodGroupColumns;
			this.metaGroupColumns = metaGroupColumns;
			this.metaDataColumns = metaDataColumns;
			this.metaSplitDataColumns = metaSplitColumns;
			this.metaGroupColumnsForGroupID = metaGroupColumnsForGroupID;

			// Every migration that maps a data column must agree on whether its operator sign is
			// 2; disagreement throws. A column that no migration maps defaults to true. Example:
			// signs 2 and 2 give true, a sign other than 2 everywhere gives false, and 2 with any
			// other sign throws.
			int size = metaDataColumns.size();
			dataColumnIsAssign = new boolean[size];
			for (int i = 0; i < size; i++) {
				MetaColumn metaColumn = metaDataColumns.get(i);
				Boolean isAssign = null;
				for (MetaDataMigration dataMigration : getMetaDataMigrations()) {
					DataMigrationStruct dataMigrationStruct = getDataMigrationStruct(dataMigration);
					MetaDMSourceField sourceField = (MetaDMSourceField) dataMigrationStruct.getSourceFieldMap()
							.get(metaColumn);
					if (sourceField != null) {
						boolean thisAssign = sourceField.getOpSign().intValue() == 2;
						if (isAssign == null) {
							isAssign = thisAssign;
						} else {
							if (isAssign.booleanValue() != thisAssign) {
								throw new RuntimeException("迁移表" + metaDataObject.getKey() + "的字段"
										+ metaColumn.getKey() + "的迁移属性在多个迁移关系中不一致，出错，请联系开发人员，谢谢。");
							}
						}
					}
				}
				dataColumnIsAssign[i] = isAssign == null ? true : isAssign;
			}
		}
	}

	public MetaColumn getMetaPeriodColumn() throws Throwable {
		prepareColumns();
		return metaPeriodColumn;
	}

	public List<MetaColumn> getMetaPeriodGroupColumns() throws Throwable {
		prepareColumns();
		return metaPeriodGroupColumns;
	}

	public List<MetaColumn> getMetaGroupColumns() throws Throwable {
		prepareColumns();
		return metaGroupColumns;
	}

	public List<MetaColumn> getMetaDataColumns() throws Throwable {
		prepareColumns();
		return metaDataColumns;
	}

	public boolean[] getDataColumnIsAssign() throws Throwable {
		prepareColumns();
		return dataColumnIsAssign;
	}

	public List<MetaColumn> getMetaSplitDataColumns() throws Throwable {
		prepareColumns();
		return metaSplitDataColumns;
	}

	public List<MetaColumn> getMetaGroupColumnsForGroupID() throws Throwable {
		prepareColumns();
		return metaGroupColumnsForGroupID;
	}

	/**
	 * Data type of each group-ID column, in getMetaGroupColumnsForGroupID order, computed once.
	 */
	public int[] getGroupColumnDataTypesForGroupID() throws Throwable {
		if (groupColumnDataTypesForGroupID == null) {
			List<MetaColumn> metaColumns = getMetaGroupColumnsForGroupID();
			int len = metaColumns.size();
			int[] groupColumnDataTypes = new int[len];
			for (int i = 0; i < len; i++) {
				groupColumnDataTypes[i] = metaColumns.get(i).getDataType();
			}
			groupColumnDataTypesForGroupID = groupColumnDataTypes;
		}
		return groupColumnDataTypesForGroupID;
	}

	/**
	 * Names identifying a row's period and group: the period column's database name followed by
	 * GroupId, or GroupId alone when there is no period column.
	 */
	public String[] getPeriodAndGroupIDColumnNames() throws Throwable {
		if (this.getMetaPeriodColumn() != null) {
			return new String[] { getMetaPeriodColumn().getBindingDBColumnName(), "GroupId" };
		} else {
			return new String[] { "GroupId" };
		}
	}

	public String getNewTableName() {
		return metaDataObject.getErpMigrationNewTable().getKey();
	}

	/**
	 * PRE is appended to the base table key, so a new table key T gives TPRE; the keys table
	 * follows the same rule.
	 */
	public String getPreviousNewTableName() {
		return getNewTableName() + "PRE";
	}

	public String getKeysTableName() {
		return metaDataObject.getErpMigrationKeysTable().getKey();
	}

	public String getIncrTableName() {
		return metaDataObject.getErpMigrationIncrTable().getKey();
	}

	public String getPreviousKeysTableName() {
		return getKeysTableName() + "PRE";
	}

	/**
	 * 不分期间返回NULL
	 */
	public String getLastPointTableName() throws Throwable {
		if (this.getMetaPeriodColumn() == null) {
			return null;
		}
		return metaDataObject.getMigrationLastPointTable().getKey();
	}

	/**
	 * Assumes a period column exists. One equality placeholder is added per period group column,
	 * joined by AND; with period group columns A and B and period P this gives SELECT P FROM the
	 * last-point table WHERE A = ? AND B = ?.
	 */
	public String getLoadLastPointSql() throws Throwable {
		if (loadLastPointSql == null) {
			StringBuilder sqlBuilder = new StringBuilder(512).append("SELECT ");
			sqlBuilder.append(getMetaPeriodColumn().getBindingDBColumnName());
			sqlBuilder.append(" FROM ").append(getLastPointTableName());
			List<MetaColumn> mpcs = getMetaPeriodGroupColumns();
			if (mpcs != null && mpcs.size() > 0) {
				sqlBuilder.append(" WHERE ").append(mpcs.get(0).getBindingDBColumnName()).append(" = ?");
				int size = mpcs.size();
				for (int i = 1; i < size; i++) {
					sqlBuilder.append(" AND ").append(mpcs.get(i).getBindingDBColumnName()).append(" = ?");
				}
			}
			loadLastPointSql = sqlBuilder.toString();
		}
		return loadLastPointSql;
	}

	/**
	 * Collects the migration of each profile in the target tree for this data object's key; with
	 * no tree the list is empty, and the result is cached either way.
	 */
	public List<MetaDataMigration> getMetaDataMigrations() throws Throwable {
		if (metaDataMigrations == null) {
			List<MetaDataMigration> migrations = new ArrayList<MetaDataMigration>();
			MetaDataMigrationSourceTree metaDataMigrationSourceTree = MetaFactory.getGlobalInstance()
					.getDataMigrationList().getTgtTree(metaDataObject.getKey());
			if (metaDataMigrationSourceTree != null) {
				for (Object object : metaDataMigrationSourceTree) {
					MetaDataMigrationProfile metaDataMigrationProfile = (MetaDataMigrationProfile) object;
					MetaDataMigration metaDataMigration = metaDataMigrationProfile.getDataMigration();
					migrations.add(metaDataMigration);
				}
			}
			metaDataMigrations = migrations;
		}
		return metaDataMigrations;
	}

	/**
	 * Keeps one DataMigrationStruct per migration, created on first request and given this
	 * instance.
	 */
	private DataMigrationStruct getDataMigrationStruct(MetaDataMigration metaDataMigration) {
		Map<MetaDataMigration, DataMigrationStruct> map = dataMigrationStructs;
		if (map == null) {
			map = new HashMap<MetaDataMigration, DataMigrationStruct>();
			dataMigrationStructs = map;
		}
		DataMigrationStruct struct = map.get(metaDataMigration);
		if (struct == null) {
			struct = new DataMigrationStruct(this, metaDataMigration);
			dataMigrationStructs.put(metaDataMigration, struct);
		}
		return struct;
	}

	/**
	 * Both statement getters here delegate to the DataMigrationStruct cached for the given
	 * migration.
	 */
	public String getDistinctPeriodGroupAndPeriodValueSql(MetaDataMigration metaDataMigration) throws Throwable {
		return getDataMigrationStruct(metaDataMigration).getDistinctPeriodSql();
	}

	public String getSumFactDataAsNewSql(MetaDataMigration metaDataMigration) throws Throwable {
		return getDataMigrationStruct(metaDataMigration).getSumFactSql();
	}

	/**
	 * Selects OID, VerID and GroupID, then the period group columns and period only when a period
	 * column exists, then data columns and each split column with its _begin and _end columns.
	 * With a period column the WHERE clause binds the period group values first and the period
	 * last; without one the whole new table is read.
	 */
	public String getLoadNewTableSql() throws Throwable {
		if (loadNewTableSql == null) {
			StringBuilder builder = new StringBuilder(1024);
			builder.append("select OID, VerID, GroupID");
			MetaColumn metaPeriodColumn = getMetaPeriodColumn();
			if (metaPeriodColumn != null) {
				for (MetaColumn column : getMetaPeriodGroupColumns()) {
					builder.append(",").append(column.getBindingDBColumnName());
				}
				builder.append(",").append(metaPeriodColumn.getBindingDBColumnName());
			}
			for (MetaColumn column : getMetaDataColumns()) {
				builder.append(",").append(column.getBindingDBColumnName());
			}
			for (MetaColumn column : getMetaSplitDataColumns()) {
				builder.append(",").append(column.getBindingDBColumnName());
				builder.append(",").append(getBeginColumnName(column));
				builder.append(",").append(getEndColumnName(column));
			}
			builder.append(" from ").append(getNewTableName());
			if (metaPeriodColumn != null) {
				builder.append(" where ");
				for (MetaColumn column : getMetaPeriodGroupColumns()) {
					builder.append(column.getBindingDBColumnName()).append("=? and ");
				}
				builder.append(metaPeriodColumn.getBindingDBColumnName()).append("=?");
			}
			loadNewTableSql = builder.toString();
		}
		return loadNewTableSql;
	}

	/**
	 * The column list follows getLoadIncrSql's order, so a loaded incr row can be bound
	 * positionally. The count starts at 3 for OID, VerID and GroupID. Example: one period group
	 * column, a period, two data columns, one split column and one group column present in the
	 * incr table give 3+1+1+2+3+1 = 11 placeholders.
	 */
	public String getInsertNewSql(RefObject<Integer> ro_paramCount) throws Throwable {
		if (insertNewSql == null) {
			StringBuilder builder = new StringBuilder(1024);
			builder.append("insert into ").append(getNewTableName()).append("(OID,VerID,GroupID");
			int paramCount = 3;
			MetaColumn metaPeriodColumn = getMetaPeriodColumn();
			if (metaPeriodColumn != null) {
				for (MetaColumn column : getMetaPeriodGroupColumns()) {
					builder.append(",").append(column.getBindingDBColumnName());
					paramCount++;
				}
				builder.append(",").append(metaPeriodColumn.getBindingDBColumnName());
				paramCount++;
			}
			for (MetaColumn column : getMetaDataColumns()) {
				builder.append(",").append(column.getBindingDBColumnName());
				paramCount++;
			}
			for (MetaColumn column : getMetaSplitDataColumns()) {
				builder.append(",").append(column.getBindingDBColumnName());
				builder.append(",").append(getBeginColumnName(column));
				builder.append(",").append(getEndColumnName(column));
				paramCount += 3;
			}
			// A group column is written only when the incr table metadata has a column with that
			// key.
			for (MetaColumn column : getMetaGroupColumns()) {
				if (this.getIncrDataTableMetaData().findColumnIndexByKey(column.getKey()) >= 0) {
					builder.append(",").append(column.getBindingDBColumnName());
					paramCount++;
				}
			}

			builder.append(")").append(" VALUES ").append("(?");
			for (int i = 1; i < paramCount; i++) {
				builder.append(",?");
			}
			builder.append(")");
			insertNewSql = builder.toString();
			insertSqlParamCount = paramCount;
		}
		ro_paramCount.setValue(insertSqlParamCount);
		return insertNewSql;
	}

	/**
	 * Same column list and placeholder count rule as getInsertNewSql, but targeting the incr
	 * table.
	 */
	public String getInsertIncrSql(RefObject<Integer> ro_paramCount) throws Throwable {
		if (insertIncrSql == null) {
			StringBuilder builder = new StringBuilder(1024);
			builder.append("insert into ").append(getIncrTableName()).append("(OID,VerID,GroupID");
			int paramCount = 3;
			MetaColumn metaPeriodColumn = getMetaPeriodColumn();
			if (metaPeriodColumn != null) {
				for (MetaColumn column : getMetaPeriodGroupColumns()) {
					builder.append(",").append(column.getBindingDBColumnName());
					paramCount++;
				}
				builder.append(",").append(metaPeriodColumn.getBindingDBColumnName());
				paramCount++;
			}
			for (MetaColumn column : getMetaDataColumns()) {
				builder.append(",").append(column.getBindingDBColumnName());
				paramCount++;
			}
			for (MetaColumn column : getMetaSplitDataColumns()) {
				builder.append(",").append(column.getBindingDBColumnName());
				builder.append(",").append(getBeginColumnName(column));
				builder.append(",").append(getEndColumnName(column));
				paramCount += 3;
			}
			for (MetaColumn column : getMetaGroupColumns()) {
				if (this.getIncrDataTableMetaData().findColumnIndexByKey(column.getKey()) >= 0) {
					builder.append(",").append(column.getBindingDBColumnName());
					paramCount++;
				}
			}

			builder.append(")").append(" VALUES ").append("(?");
			for (int i = 1; i < paramCount; i++) {
				builder.append(",?");
			}
			builder.append(")");
			insertIncrSql = builder.toString();
			insertSqlParamCount = paramCount;
		}
		ro_paramCount.setValue(insertSqlParamCount);
		return insertIncrSql;
	}

	public IReMigrateStrategy getInsertFastStrategy() {
		return insertFastStrategy;
	}

	public void setInsertFastStrategy(IReMigrateStrategy iReMigrateStrategy) {
		this.insertFastStrategy = iReMigrateStrategy;
	}

	/**
	 * Builds an UPDATE of the new table matched by period and GroupId: data columns use =? or
	 * =col+? according to getDataColumnIsAssign, split columns always add, and group columns
	 * present in the incr table are assigned. Each placeholder's source position in the loaded
	 * incr row is recorded in the same order and returned through the RefObject.
	 */
	public String getUpateNewSqlFromIncr(RefObject<int[]> ro_paramIncrPositions) throws Throwable {
		if (updateNewSqlFromIncr == null) {
			// Fills incrColumnNames, which the indexOf lookups below depend on.
			getLoadIncrSql();
			StringBuilder builder = new StringBuilder(1024);
			List<Integer> paramIncrPositions = new ArrayList<Integer>();
			// table
			builder.append("update ").append(getNewTableName()).append(" set ");
			// data column
			List<MetaColumn> metaDataColumns = getMetaDataColumns();
			int size = metaDataColumns.size();
			for (int i = 0; i < size; i++) {
				String columnName = metaDataColumns.get(i).getBindingDBColumnName();
				builder.append(columnName).append("=");
				if (this.getDataColumnIsAssign()[i]) {
					builder.append("?,");
				} else {
					builder.append(columnName).append("+?,");
				}
				// Example: with incr columns OID, VERID, GroupId, P and Amt, the data column Amt
				// maps to 4 and the WHERE placeholders map to 3 for P and 2 for GroupId, giving
				// {4, 3, 2}.
				paramIncrPositions.add(incrColumnNames.indexOf(columnName));
			}
			// split column
			for (MetaColumn column : getMetaSplitDataColumns()) {
				String tempColumnName = column.getBindingDBColumnName();
				builder.append(tempColumnName).append("=").append(tempColumnName).append("+?,");
				paramIncrPositions.add(incrColumnNames.indexOf(tempColumnName));

				tempColumnName = getBeginColumnName(column);
				builder.append(tempColumnName).append("=").append(tempColumnName).append("+?,");
				paramIncrPositions.add(incrColumnNames.indexOf(tempColumnName));

				tempColumnName = getEndColumnName(column);
				builder.append(tempColumnName).append("=").append(tempColumnName).append("+?,");
				paramIncrPositions.add(incrColumnNames.indexOf(tempColumnName));
			}
			// group columns present in the incr table
			for (MetaColumn column : getMetaGroupColumns()) {
				if (this.getIncrDataTableMetaData().findColumnIndexByKey(column.getKey()) >= 0) {
					String columnName = column.getBindingDBColumnName();
					builder.append(columnName).append("=");
					builder.append("?,");
					paramIncrPositions.add(incrColumnNames.indexOf(columnName));
				}
			}
			// Removes the comma left after the last SET item.
			builder.delete(builder.length() - 1, builder.length());
			// where Period=? and GroupId=?
			builder.append(" where ");
			MetaColumn tempPeriodColumn = getMetaPeriodColumn();
			if (tempPeriodColumn != null) {
				String columnName = tempPeriodColumn.getBindingDBColumnName();
				builder.append(columnName).append("=? and ");
				paramIncrPositions.add(incrColumnNames.indexOf(columnName));
			}
			builder.append("GroupId").append("=?");
			paramIncrPositions.add(incrColumnNames.indexOf("GroupId"));

			updateNewSqlFromIncr = builder.toString();
			updateNewSqlFromIncrIndexes = ArrayUtils
					.toPrimitive(paramIncrPositions.toArray(new Integer[paramIncrPositions.size()]));
		}
		ro_paramIncrPositions.setValue(updateNewSqlFromIncrIndexes);
		return updateNewSqlFromIncr;
	}

	/**
	 * Returns only the SET list, with no table name or WHERE clause, in the same order and with
	 * the same assign-or-add rule as getUpateNewSqlFromIncr.
	 */
	public String getInsertFastSql() throws Throwable {
		if (insertFastSql == null) {
			StringBuilder builder = new StringBuilder(1024);
			// data column
			List<MetaColumn> metaDataColumns = getMetaDataColumns();
			int size = metaDataColumns.size();
			for (int i = 0; i < size; i++) {
				String columnName = metaDataColumns.get(i).getBindingDBColumnName();
				builder.append(columnName).append("=");
				if (this.getDataColumnIsAssign()[i]) {
					builder.append("?,");
				} else {
					builder.append(columnName).append("+?,");
				}
			}
			// split column
			for (MetaColumn column : getMetaSplitDataColumns()) {
				String tempColumnName = column.getBindingDBColumnName();
				builder.append(tempColumnName).append("=").append(tempColumnName).append("+?,");
				tempColumnName = getBeginColumnName(column);
				builder.append(tempColumnName).append("=").append(tempColumnName).append("+?,");
				tempColumnName = getEndColumnName(column);
				builder.append(tempColumnName).append("=").append(tempColumnName).append("+?,");
			}
			// group columns present in the incr table
			for (MetaColumn column : getMetaGroupColumns()) {
				if (this.getIncrDataTableMetaData().findColumnIndexByKey(column.getKey()) >= 0) {
					builder.append(column.getBindingDBColumnName()).append("=");
					builder.append("?,");
				}
			}
			builder.delete(builder.length() - 1, builder.length());
			insertFastSql = builder.toString();
		}
		return insertFastSql;
	}

	/**
	 * A split column's two companion columns are named by appending _begin or _end to its database
	 * name; every builder here lists them right after the split column.
	 */
	public static String getBeginColumnName(MetaColumn metaColumn) {
		return metaColumn.getBindingDBColumnName() + "_begin";
	}

	public static String getEndColumnName(MetaColumn metaColumn) {
		return metaColumn.getBindingDBColumnName() + "_end";
	}

	/**
	 * Records each selected name in incrColumnNames at the same position as in the select list, so
	 * result columns can be found by index. The first three are recorded as OID, VERID and GroupId
	 * even though the select text spells them OID, VerID, GroupID; lookups by name must use the
	 * recorded spelling.
	 */
	public String getLoadIncrSql() throws Throwable {
		if (loadIncrSql == null) {
			StringBuilder builder = new StringBuilder(1024);
			// select
			ArrayList<String> columnNames = new ArrayList<String>();
			columnNames.add("OID");
			columnNames.add("VERID");
			columnNames.add("GroupId");
			builder.append("select OID, VerID, GroupID");
			// period
			MetaColumn metaPeriodColumn = getMetaPeriodColumn();
			if (metaPeriodColumn != null) {
				for (MetaColumn column : getMetaPeriodGroupColumns()) {
					String columnName = column.getBindingDBColumnName();
					builder.append(",").append(columnName);
					columnNames.add(columnName);
				}
				String columnName = metaPeriodColumn.getBindingDBColumnName();
				builder.append(",").append(columnName);
				columnNames.add(columnName);
			}
			// data column
			for (MetaColumn column : getMetaDataColumns()) {
				String columnName = column.getBindingDBColumnName();
				builder.append(",").append(columnName);
				columnNames.add(columnName);
			}
			// split column
			for (MetaColumn column : getMetaSplitDataColumns()) {
				String tempColumnName = column.getBindingDBColumnName();
				builder.append(",").append(column.getBindingDBColumnName());
				columnNames.add(tempColumnName);

				tempColumnName = getBeginColumnName(column);
				builder.append(",").append(tempColumnName);
				columnNames.add(tempColumnName);

				tempColumnName = getEndColumnName(column);
				builder.append(",").append(tempColumnName);
				columnNames.add(tempColumnName);
			}
			// group columns present in the incr table
			for (MetaColumn column : getMetaGroupColumns()) {
				if (this.getIncrDataTableMetaData().findColumnIndexByKey(column.getKey()) >= 0) {
					String columnName = column.getBindingDBColumnName();
					builder.append(",").append(column.getBindingDBColumnName());
					columnNames.add(columnName);
				}
			}
			// from
			builder.append(" from ").append(getIncrTableName());
			loadIncrSql = builder.toString();
			incrColumnNames = columnNames;
		}
		return loadIncrSql;
	}

	/**
	 * Not cached because the placeholder count varies with incrSize; an incrSize below 2 still
	 * yields exactly one placeholder.
	 */
	public String getDeleteIncrSql(int incrSize) {
		StringBuilder builder = new StringBuilder(1024);
		builder.append("delete from ").append(getIncrTableName()).append(" where OID in (?");
		for (int i = 1; i < incrSize; i++) {
			builder.append(",?");
		}
		builder.append(")");
		return builder.toString();
	}

	/**
	 * 增量表中的需要用来累加的值的索引
	 */
	public int[] getIncrSumColumnIndexes() throws Throwable {
		// Walks getLoadIncrSql's column order: positions 0 to 2 hold OID, VERID and GroupId, then
		// one position per period group column plus the period. Data columns whose flag is false
		// and all three columns of each split column are summed. Example: one period group column,
		// a period, data flags {true, false} and one split column give {6, 7, 8, 9}.
		if (incrSumColumnIndexes == null) {
			List<Integer> sumColumnIndexes = new ArrayList<Integer>();
			// select
			int index = 3;
			// period
			MetaColumn metaPeriodColumn = getMetaPeriodColumn();
			if (metaPeriodColumn != null) {
				for (MetaColumn column : getMetaPeriodGroupColumns()) {
					index++;
				}
				index++;
			}
			// data column
			boolean[] dataColumnIsAssign = getDataColumnIsAssign();
			for (boolean bl : dataColumnIsAssign) {
				if (!bl) {
					sumColumnIndexes.add(index);
				}
				index++;
			}
			// split column
			for (MetaColumn column : getMetaSplitDataColumns()) {
				sumColumnIndexes.add(index++);
				sumColumnIndexes.add(index++);
				sumColumnIndexes.add(index++);
			}
			incrSumColumnIndexes = ArrayUtils.toPrimitive(
					sumColumnIndexes.toArray(new Integer[sumColumnIndexes.size()]));
		}
		return incrSumColumnIndexes;
	}

	/**
	 * The cached prefix selects the group-ID columns by key, then GroupCountField when there are
	 * more than 16 of them, then OID and HashCode; each call appends its own placeholders.
	 * Example: paramCount 3 ends with in (?,?,?) order by HashCode, and zero or less still gives
	 * one placeholder.
	 */
	public String getLoadGroupIDFromKeysByHashCodeSql(int paramCount) throws Throwable {
		if (loadGroupIdPrefixSql == null) {
			StringBuilder builder = new StringBuilder(1024).append("select ");
			List<MetaColumn> metaGroupColumnsForGroupID = getMetaGroupColumnsForGroupID();
			metaGroupColumnsForGroupID.stream().forEach((metaColumn) -> {
				builder.append(metaColumn.getKey()).append(",");
			});

			if (metaGroupColumnsForGroupID.size() > 16) {
				builder.append("GroupCountField").append(",");
			}

			builder.append("OID,HashCode");
			builder.append(" from ").append(getKeysTableName());
			builder.append(" where ").append("HashCode").append(" in (");
			loadGroupIdPrefixSql = builder.toString();
		}
		StringBuilder sb = new StringBuilder(1024).append(loadGroupIdPrefixSql);
		sb.append("?");
		for (int i = 1; i < paramCount; i++) {
			sb.append(",?");
		}
		sb.append(") order by HashCode");
		return sb.toString();
	}

	/**
	 * Placeholders are one per group-ID column, one for GroupCountField above 16 columns, then OID
	 * and HashCode, while VERID is written as the literal 0. Example: 3 group-ID columns give 5
	 * parameters and 17 give 20.
	 */
	public String getInsertKeysSql(RefObject<Integer> ro_paramCount) throws Throwable {
		List<MetaColumn> metaGroupColumnsForGroupID = getMetaGroupColumnsForGroupID();
		int colSize = metaGroupColumnsForGroupID.size();
		int paramCount = colSize + 2;
		insertKeysSql = null;
		if (insertKeysSql == null) {
			StringBuilder builder = new StringBuilder(1024).append("insert into ").append(getKeysTableName())
					.append("(");
			metaGroupColumnsForGroupID.stream().forEach((metaColumn) -> {
				builder.append(metaColumn.getKey()).append(",");
			});
			if (colSize > 16) {
				builder.append("GroupCountField").append(",");
				paramCount++;
			}
			builder.append("OID,");
			builder.append("VERID,");
			builder.append("HashCode)");
			builder.append(" VALUES (");
			metaGroupColumnsForGroupID.stream().forEach((metaColumn) -> {
				builder.append("?,");
			});
			if (colSize > 16) {
				builder.append("?,");
			}
			builder.append("?,0,?)");
			insertKeysSql = builder.toString();
		}
		ro_paramCount.setValue(paramCount);
		return insertKeysSql;
	}

	/**
	 * Column order matches getLoadGroupIDFromKeysByHashCodeSql's select list: group-ID columns by
	 * key with their data types, GroupCountField above 16 columns, then OID and HashCode.
	 */
	public DataTableMetaData getKeysDataTableMetaData() throws StructException, Throwable {
		if (keysDataTableMetaData == null) {
			DataTableMetaData metaData = new DataTableMetaData();
			List<MetaColumn> metaGroupColumnsForGroupID = getMetaGroupColumnsForGroupID();
			for (MetaColumn metaColumn : metaGroupColumnsForGroupID) {
				metaData.addColumn(new ColumnInfo(metaColumn.getKey(), metaColumn.getDataType().intValue()));
			}
			if (metaGroupColumnsForGroupID.size() > 16) {
				metaData.addColumn(new ColumnInfo("GroupCountField", 1002));
			}
			metaData.addColumn(new ColumnInfo("OID", 1010));
			metaData.addColumn(new ColumnInfo("HashCode", 1010));
			keysDataTableMetaData = metaData;
		}
		return keysDataTableMetaData;
	}

	/**
	 * Requires a period column. The WHERE clause begins directly with the first period group
	 * column, or with the period column when there are none.
	 */
	public String getLoadKeysDataByPeriodGroupPeriodSql() throws Throwable {
		StringBuilder builder = new StringBuilder(1024).append("select ");
		getMetaGroupColumnsForGroupID().stream().forEach((col) -> builder.append(col.getKey()).append(","));
		builder.append("OID,HashCode");
		builder.append(" from ").append(getKeysTableName());
		// Restricts keys rows to those whose OID appears as GroupId in the new-table rows matching
		// the bound period group values and period.
		builder.append(" where ").append("OID").append(" in (select GroupId from ")
				.append(getNewTableName()).append(" where ");
		// first records whether any period group condition has been written, so AND goes only
		// between conditions and before the period condition.
		boolean first = true;
		for (MetaColumn col : getMetaPeriodGroupColumns()) {
			if (first) {
				first = false;
			} else {
				builder.append(" and ");
			}
			builder.append(col.getBindingDBColumnName()).append("=?");
		}
		if (!first) {
			builder.append(" and ");
		}
		builder.append(getMetaPeriodColumn().getBindingDBColumnName()).append("=?)");
		return builder.toString();
	}

	/**
	 * Copies OID, VERID, HashCode, the group-ID columns and, above 16 of them, GroupCountField
	 * from the PRE keys table, only for OIDs not already in the keys table, so rows already
	 * inserted there are kept.
	 */
	public String getInsertKeysFromPreviousSql() throws Throwable {
		StringBuilder builder = new StringBuilder(1024).append("insert into ").append(getKeysTableName());
		builder.append(" (OID,VERID,HashCode");
		List<MetaColumn> metaGroupColumnsForGroupID = getMetaGroupColumnsForGroupID();
		metaGroupColumnsForGroupID.stream().forEach((metaColumn) -> {
			builder.append(",").append(metaColumn.getKey());
		});
		if (metaGroupColumnsForGroupID.size() > 16) {
			builder.append(",").append("GroupCountField");
		}
		builder.append(") select OID,VERID,HashCode");
		metaGroupColumnsForGroupID.stream().forEach((metaColumn) -> {
			builder.append(",").append(metaColumn.getKey());
		});
		if (metaGroupColumnsForGroupID.size() > 16) {
			builder.append(",").append("GroupCountField");
		}
		builder.append(" from ").append(getPreviousKeysTableName()).append(" where ").append("OID")
				.append(" not in (select OID from ").append(getKeysTableName())
				.append(")");
		return builder.toString();
	}

	@Override
	public String toString() {
		return super.toString() + ":" + metaDataObject.getKey();
	}

	/**
	 * Keeps the fields of the given group that have a column name in the new table, skipping null
	 * and the text null matched ignoring case; computed from the first group passed and served
	 * from the field afterwards.
	 */
	public GroupField[] getGroupFields(Group group) {
		if (fitGroupFields == null) {
			List<GroupField> groupFields = group.getGroupFields();
			List<GroupField> fitGroupFields = new ArrayList<GroupField>(groupFields.size());
			String tableName = getNewTableName();
			for (GroupField groupField : groupFields) {
				String columnName = group.getColumnNameInTable(groupField, tableName);
				if (columnName == null || columnName.equalsIgnoreCase("null")) {
				} else {
					fitGroupFields.add(groupField);
				}
			}
			this.fitGroupFields = fitGroupFields.toArray(new GroupField[fitGroupFields.size()]);
		}
		return fitGroupFields;
	}

	/**
	 * 增量表的DataTableMetaData
	 */
	public DataTableMetaData getIncrDataTableMetaData() throws Throwable {
		// Built from an empty data table over the incr table's full meta table, and used here only
		// to look up column positions by key.
		if (incrDataTableMetaData == null) {
			incrDataTableMetaData = MetaTableCache
					.newEmptyDataTable(MetaTableCache.getFullMetaTable(this.getIncrTableName())).getMetaData();
		}
		return incrDataTableMetaData;
	}

	/**
	 * 单据主表的DataTableMetaData
	 */
	private DataTableMetaData getMainTableMetaData() throws Throwable {
		// The data object's first table is taken as the main table.
		if (dataObjectTableMetaData == null) {
			dataObjectTableMetaData = MetaTableCache
					.newEmptyDataTable((MetaTable) metaDataObject.getTableCollection().get(0)).getMetaData();
		}
		return dataObjectTableMetaData;
	}

	/**
	 * -1 marks the position as not yet computed, so the lookup repeats while it yields -1.
	 */
	private int incrOIDColumnIndex = -1;

	/**
	 * 增量表OID列位置
	 */
	public int getIncrOIDColumnIndex() throws Throwable {
		if (incrOIDColumnIndex == -1) {
			incrOIDColumnIndex = getIncrDataTableMetaData().findColumnIndexByKey("OID");
		}
		return incrOIDColumnIndex;
	}

	private int[] incrPeriodColumnIndex;

	/**
	 * 增量表和单据主表期间列位置
	 */
	public int[] getIncrPeriodColumnIndex() throws Throwable {
		// Element 0 is the period column's position in the incr table and element 1 its position
		// in the main table; both are -1 when there is no period column.
		if (incrPeriodColumnIndex == null) {
			MetaColumn metaColumn = getMetaPeriodColumn();
			if (metaColumn != null) {
				int[] index = new int[2];
				String columnName = metaColumn.getBindingDBColumnName();
				index[0] = getIncrDataTableMetaData().findColumnIndexByKey(columnName);
				index[1] = getMainTableMetaData().findColumnIndexByKey(columnName);
				incrPeriodColumnIndex = index;
			} else {
				incrPeriodColumnIndex = new int[] { -1, -1 };
			}

		}
		return incrPeriodColumnIndex;
	}

	private int[][] incrSplitDataColumnIndexes;

	/**
	 * 增量表和单据主表拆分数据列位置
	 */
	public int[][] getIncrSplitDataColumnIndexes() throws Throwable {
		// Row 0 holds each split column's position in the incr table and row 1 its position in the
		// main table, in getMetaSplitDataColumns order.
		if (incrSplitDataColumnIndexes == null) {
			List<MetaColumn> metaSplitDataColumns = getMetaSplitDataColumns();
			int splitColumnsCount = metaSplitDataColumns.size();
			int[][] index = new int[2][splitColumnsCount];
			DataTableMetaData incrDataTableMetaData = getIncrDataTableMetaData();
			DataTableMetaData mainDataTableMetaData = getMainTableMetaData();
			for (int i = 0; i < splitColumnsCount; i++) {
				String columnName = metaSplitDataColumns.get(i).getBindingDBColumnName();
				index[0][i] = incrDataTableMetaData.findColumnIndexByKey(columnName);
				index[1][i] = mainDataTableMetaData.findColumnIndexByKey(columnName);
			}
			incrSplitDataColumnIndexes = index;
		}
		return incrSplitDataColumnIndexes;
	}

	private int[] incrBeginColumnIndexes;

	/**
	 * 增量表拆分数据列的begin列位置
	 */
	public int[] getIncrBeginColumnIndexes() throws Throwable {
		// Incr-table positions of each split column's _begin companion, in split column order.
		if (incrBeginColumnIndexes == null) {
			List<MetaColumn> metaSplitDataColumns = getMetaSplitDataColumns();
			int splitColumnsCount = metaSplitDataColumns.size();
			int[] index = new int[splitColumnsCount];
			for (int i = 0; i < splitColumnsCount; i++) {
				MetaColumn metaColumn = metaSplitDataColumns.get(i);
				index[i] = this.getIncrDataTableMetaData().findColumnIndexByKey(getBeginColumnName(metaColumn));
			}
			incrBeginColumnIndexes = index;
		}
		return incrBeginColumnIndexes;
	}

	private int[] incrEndColumnIndexes;

	/**
	 * 增量表拆分数据列的end列位置
	 */
	public int[] getIncrEndColumnIndexes() throws Throwable {
		// Incr-table positions of each split column's _end companion, in split column order.
		if (incrEndColumnIndexes == null) {
			List<MetaColumn> metaSplitDataColumns = getMetaSplitDataColumns();
			int splitColumnsCount = metaSplitDataColumns.size();
			int[] index = new int[splitColumnsCount];

			for (int i = 0; i < splitColumnsCount; i++) {
				MetaColumn metaColumn = metaSplitDataColumns.get(i);
				index[i] = this.getIncrDataTableMetaData().findColumnIndexByKey(getEndColumnName(metaColumn));
			}
			incrEndColumnIndexes = index;
		}
		return incrEndColumnIndexes;
	}

	private int[][] incrDataNoSplitColumnIndexes;

	/**
	 * 增量表和单据主表非拆分数据列位置
	 */
	public int[][] getIncrDataNoSplitColumnIndexes() throws Throwable {
		// Row 0 holds incr-table positions and row 1 main-table positions of the data columns, in
		// getMetaDataColumns order, so index i lines up with getDataColumnIsAssign()[i].
		if (incrDataNoSplitColumnIndexes == null) {
			List<MetaColumn> metaDataColumns = getMetaDataColumns();
			int[][] index = new int[2][metaDataColumns.size()];
			int position = 0;
			DataTableMetaData incrDataTableMetaData = getIncrDataTableMetaData();
			DataTableMetaData mainDataTableMetaData = getMainTableMetaData();
			for (MetaColumn column : metaDataColumns) {
				String columnName = column.getBindingDBColumnName();
				index[0][position] = incrDataTableMetaData.findColumnIndexByKey(columnName);
				index[1][position] = mainDataTableMetaData.findColumnIndexByKey(columnName);
				position++;
			}
			incrDataNoSplitColumnIndexes = index;
		}
		return incrDataNoSplitColumnIndexes;
	}

	/**
	 * -1 marks not yet computed; the lookup key is GroupId.
	 */
	private int incrGroupIDColumnIndex = -1;

	/**
	 * 增量表GROUPID列位置
	 */
	public int getIncrGroupIDColumnIndex() throws Throwable {
		if (incrGroupIDColumnIndex == -1) {
			incrGroupIDColumnIndex = getIncrDataTableMetaData().findColumnIndexByKey("GroupId");
		}
		return incrGroupIDColumnIndex;
	}

	private int[][] incrPeriodGroupColumnIndexes;

	/**
	 * 增量表和单据主表期间分组列位置
	 */
	public int[][] getIncrPeriodGroupColumnIndexes() throws Throwable {
		// Same layout for the period group columns, row 0 for the incr table and row 1 for the
		// main table; both rows are empty when there are no period group columns.
		if (incrPeriodGroupColumnIndexes == null) {
			List<MetaColumn> metaGroupColumns = getMetaPeriodGroupColumns();
			int[][] index = new int[2][metaGroupColumns.size()];
			int position = 0;
			DataTableMetaData incrDataTableMetaData = getIncrDataTableMetaData();
			DataTableMetaData mainDataTableMetaData = getMainTableMetaData();
			for (MetaColumn column : metaGroupColumns) {
				String columnName = column.getBindingDBColumnName();
				index[0][position] = incrDataTableMetaData.findColumnIndexByKey(columnName);
				index[1][position] = mainDataTableMetaData.findColumnIndexByKey(columnName);
				position++;
			}
			incrPeriodGroupColumnIndexes = index;
		}
		return incrPeriodGroupColumnIndexes;
	}

}
