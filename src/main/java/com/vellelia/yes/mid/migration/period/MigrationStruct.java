/*
 * Builds and caches, per migration target data object, the column grouping and SQL text that a
 * periodic group-key migration needs for its "new", "incr", "keys", previous ("PRE") and
 * last-point tables. A static map holds one instance per data object key, and almost every getter
 * fills its own field on first use and returns that value afterwards. Everything hangs off
 * initColumns, which sorts the main table's columns into period, period-group, group, data and
 * split lists. The SQL builders then walk those lists in one fixed order: OID, VerID, GroupID,
 * period-group columns, period, data, split value/begin/end, then group columns present in the
 * incr table. That shared order is what lets the index arrays returned here address the columns of
 * the loaded rows.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.erp.mid.schema.ERPSchemaViewDependSchemaTable;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.meta.dataobject.SchemaCreator;
import com.vellelia.yes.mid.connection.dbmanager.GeneralDBManager;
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
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schemamgr.ISchemaCreate;
import com.vellelia.yigo.mid.schemamgr.SchemaCreateFactory;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.exception.StructException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 周期迁移的元数据
 *
 */
public class MigrationStruct {
    /**
     * One instance per data object key, shared by every caller. Entries stay until remove is
     * called, so later metadata changes are not seen until then.
     */
    public static final Map<String, MigrationStruct> cache = new ConcurrentHashMap<>();

    /**
     * Returns the cached struct, or builds one from the global meta factory and caches it.
     * Construction throws for data objects whose update strategy is not 5, and in that case
     * nothing is cached.
     */
    public static MigrationStruct get(String migrationDataObjectKey) throws Throwable {
        MigrationStruct result = cache.get(migrationDataObjectKey);
        if (result == null) {
            IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
            MetaDataObject metaDataObject = metaFactory.getDataObject(migrationDataObjectKey);
            result = new MigrationStruct(metaDataObject);
            cache.put(migrationDataObjectKey, result);
        }
        return result;
    }
    
    /**
     * Drops the cached struct so the next get rebuilds it from current metadata.
     */
    public static void remove(String migrationDataObjectKey) throws Throwable{
    	cache.remove(migrationDataObjectKey);
    }

    public final MetaDataObject metaDataObject;
    /**
     * Every field from here down to groupFields is filled lazily by its getter, and null means not
     * built yet.
     */
    private List<MetaSchemaTable> metaSchemaTables;
    private List<String> viewNames;
    private String createNewTableSql;
    private String createKeysTableSql;
    private String createNewPreTableSql;
    private String createKeysPreTableSql;

    /**
     * Stays null when no main-table column has group type 1. Many builders test this to decide
     * whether to emit period and period-group columns.
     */
    private MetaColumn metaPeriodColumn;
    /**
     * Also serves as initColumns' "already initialised" flag. It is set back to null when the
     * assign check fails, so the next call runs the whole classification again.
     */
    private List<MetaColumn> metaPeriodGroupColumns;
    private List<MetaColumn> metaGroupColumns;
    private List<MetaColumn> metaDataColumns;
    /**
     * Parallel to metaDataColumns. True means the update writes the incoming value; false means it
     * adds the value to the stored one.
     */
    private boolean[] dataColumnIsAssign;
    private List<MetaColumn> metaSplitDataColumns;
    private List<MetaColumn> metaGroupColumnsForGroupID;
	private int[] groupColumnDataTypes;
    private String loadLastPointSql;
    List<MetaDataMigration> metaDataMigrations;
    Map<MetaDataMigration, DataMigrationStruct> dataMigrationStructs;
    private String loadNewDataSql;
	/**
	 * Cached insert SQL for the new table and for the incr table. Both builders write their
	 * placeholder count into the shared insertNewArgumentSize; they walk identical column lists,
	 * so the count is the same either way.
	 */
	String insertNewSql;
	String insertIncrSql;
	Integer insertNewArgumentSize;
    String updateNewSql;
    String insertFastSql;
    /**
     * Maps each placeholder of updateNewSql, in order, to a column position in the result of
     * getLoadIncrSql.
     */
    int[] argumentColumnIndexesInIncr;
    /**
     * Only held here for callers through the getter and setter; nothing else in this class reads
     * it.
     */
    IReMigrateStrategy insertFastStrategy;
    private String loadIncrSql;
    private List<String> columnNamesInLoadIncrSql;
    private int[] sumColumnIndexes;
    private String loadGroupIDFromKeysByHashCodeSql;
	private String insertKeysSql;
    private DataTableMetaData keysDataTableMetaData;
    private GroupField[] groupFields;

    private MigrationStruct(MetaDataObject metaDataObject) {
        this.metaDataObject = metaDataObject;
        // Only migration update strategy 5 is accepted, so every cached instance has that
        // strategy.
        if (metaDataObject.getMigrationUpdateStrategy() != 5) {
            throw new RuntimeException("目前只支持组主键增量迁移表，请联系开发人员，谢谢。");
        }
    }

    /**
     * Schema tables derived from the data object by SchemaCreator. The create-SQL getters below
     * search this list by table key.
     */
    public List<MetaSchemaTable> getMetaSchemaTables() {
        if (metaSchemaTables == null) {
            SchemaCreator sc = new SchemaCreator(metaDataObject);
            metaSchemaTables = sc.getSchemeTableList();
        }
        return metaSchemaTables;
    }

    /**
     * View names come from the views that depend on this data object's schema tables. The list is
     * cached once built.
     */
    public List<String> getViewNames() {
        if (viewNames == null) {
            ERPSchemaViewDependSchemaTable views = new ERPSchemaViewDependSchemaTable(metaDataObject);
            viewNames = views.getViewNames();
        }
        return viewNames;
    }
    
    /**
     * Not cached: a new view helper is built and the view SQL is regenerated for the given
     * database manager on every call.
     */
    public LinkedHashMap<String, String> getCreateViewSqls(IDBManager dbManager) throws Throwable {
        ERPSchemaViewDependSchemaTable views = new ERPSchemaViewDependSchemaTable(metaDataObject);
        return views.generateViewSqls(dbManager);
    }

    /**
     * Finds the schema table whose key matches the new table name, ignoring case, and caches its
     * CREATE TABLE SQL. If none matches, null is returned and the search repeats on the next call.
     * The SQL generated for the first dbManager is reused for later managers.
     */
    public String getCreateNewTableSql(IDBManager dbManager) throws Throwable {
        if (createNewTableSql == null) {
            for (MetaSchemaTable schemaTable : getMetaSchemaTables()) {
                if (schemaTable.getKey().equalsIgnoreCase(this.getNewTableName())) {
                    ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();
                    createNewTableSql = schemaCreate.createTableSql(dbManager, schemaTable);
                    break;
                }
            }
        }
        return createNewTableSql;
    }

    /**
     * Same lookup as the new-table case, but for the keys table.
     */
    public String getCreateKeysTableSql(GeneralDBManager dbManager) throws Throwable {
        if (createKeysTableSql == null) {
            for (MetaSchemaTable schemaTable : getMetaSchemaTables()) {
                if (schemaTable.getKey().equalsIgnoreCase(this.getKeysTableName())) {
                    ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();
                    createKeysTableSql = schemaCreate.createTableSql(dbManager, schemaTable);
                    break;
                }
            }
        }
        return createKeysTableSql;
    }
    
    /**
     * Makes a schema table named after the new table plus "PRE" and gives it the same column
     * objects as the new table. The resulting CREATE SQL therefore has matching columns under the
     * previous-table name, for example NEWTAB to NEWTABPRE.
     */
    public String getCreateNewPreTableSql(IDBManager dbManager) throws Throwable {
        if (createNewPreTableSql == null) {
            for (MetaSchemaTable schemaTable : getMetaSchemaTables()) {
                if (schemaTable.getKey().equalsIgnoreCase(this.getNewTableName())) {
                	MetaSchemaTable pre = new MetaSchemaTable();
                	pre.setKey(this.getPreviousNewTableName());
                	for(MetaSchemaColumn schemaColumn:schemaTable.getColumnCollection()){
                		pre.getColumnCollection().add(schemaColumn);
                	}
                    ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();
                    createNewPreTableSql = schemaCreate.createTableSql(dbManager, pre);
                    break;
                }
            }
        }
        return createNewPreTableSql;
    }

    /**
     * Same as the new-table PRE case, but clones the keys table's columns under the keys table
     * name plus "PRE".
     */
    public String getCreateKeysPreTableSql(GeneralDBManager dbManager) throws Throwable {
        if (createKeysPreTableSql == null) {
            for (MetaSchemaTable schemaTable : getMetaSchemaTables()) {
                if (schemaTable.getKey().equalsIgnoreCase(this.getKeysTableName())) {
                	MetaSchemaTable pre = new MetaSchemaTable();
                	pre.setKey(this.getPreviousKeysTableName());
                	for(MetaSchemaColumn schemaColumn:schemaTable.getColumnCollection()){
                		pre.getColumnCollection().add(schemaColumn);
                	}
                    ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();
                    createKeysPreTableSql = schemaCreate.createTableSql(dbManager, pre);
                    break;
                }
            }
        }
        return createKeysPreTableSql;
    }


    private void initColumns() throws Throwable {
        if (metaPeriodGroupColumns == null) {
            List<MetaColumn> tmp = new ArrayList<>();
            List<MetaColumn> tmpMetaGroupColumns = new ArrayList<>();
            List<MetaColumn> tmpMetaDataColumns = new ArrayList<>();
            List<MetaColumn> tmpMetaSplitDataColumns = new ArrayList<>();
            List<MetaColumn> tmpMetaGroupColumnsForGroupID = new ArrayList<>();
            for (MetaColumn metaColumn : metaDataObject.getMainTable()) {
                if (metaColumn.isAutoGen()) {
                    continue;
                }
                switch (metaColumn.getGroupType()) {
                    case 0: {
                        tmpMetaGroupColumns.add(metaColumn);
                        tmpMetaGroupColumnsForGroupID.add(metaColumn);
                        break;
                    }
                    case 1: {
                        metaPeriodColumn = metaColumn;
                        break;
                    }
                    case 2: {
                        tmp.add(metaColumn);
                        tmpMetaGroupColumnsForGroupID.add(metaColumn);
                        break;
                    }
                    case -1: {
                        switch (metaColumn.getSplitType()) {
                            case -1: {
                                String key = metaColumn.getKey();
                                // System columns are never treated as data columns, and the key
                                // test ignores case.
                                if (!key.equalsIgnoreCase("OID")
                                        && !key.equalsIgnoreCase("Slock")
                                        && !key.equalsIgnoreCase("VERID")
                                        && !key.equalsIgnoreCase("MapCount")) {
                                    tmpMetaDataColumns.add(metaColumn);
                                }
                                break;
                            }
                            default: {
                                tmpMetaSplitDataColumns.add(metaColumn);
                                break;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // The lists are assigned before the assign check runs, so the check's calls into
            // getMetaDataMigrations and getDataMigrationStruct run with the column lists already
            // in place.
            this.metaPeriodGroupColumns = tmp;
            this.metaGroupColumns = tmpMetaGroupColumns;
            this.metaDataColumns = tmpMetaDataColumns;
            this.metaSplitDataColumns = tmpMetaSplitDataColumns;
            this.metaGroupColumnsForGroupID = tmpMetaGroupColumnsForGroupID;
            
            // For each data column, every migration that maps a source field to it must agree on
            // whether op sign 2 (assignment) is used. Suppose one migration maps column X with op
            // sign 2 and another maps it with a different op sign: the results conflict, the flag
            // is reset, and an exception is thrown. A column no migration maps defaults to assign
            // (true).
            int dataSize = tmpMetaDataColumns.size();
            dataColumnIsAssign = new boolean[dataSize];
            for(int i=0;i<dataSize;i++){
            	MetaColumn dataColumn = tmpMetaDataColumns.get(i);
            	Boolean isAssignResult = null;
            	for(MetaDataMigration metaDataMigration:this.getMetaDataMigrations()){
            		DataMigrationStruct dataMigrationStruct = this.getDataMigrationStruct(metaDataMigration);
            		MetaDMSourceField metaDMSourceField = dataMigrationStruct.getTgtColumnToDMSourceField().get(dataColumn);
            		if(metaDMSourceField!=null){
            			boolean isAssign = metaDMSourceField.getOpSign() == 2;
                		if(isAssignResult==null){
                			isAssignResult = isAssign;
                		}else if(isAssignResult!=isAssign){
                			this.metaPeriodGroupColumns = null;
                			throw new RuntimeException(new StringBuilder("迁移表").append(this.metaDataObject.getKey()).append("的字段").append(dataColumn.getKey()).append("的迁移属性在多个迁移关系中不一致，出错，请联系开发人员，谢谢。").toString());
                		}
            		}
            	}
            	dataColumnIsAssign[i] = (isAssignResult == null)?true:isAssignResult.booleanValue();
            }
        }
    }

    /**
     * The column getters below each call initColumns first, so any one of them triggers the full
     * classification and may throw the same consistency exception.
     */
    public MetaColumn getMetaPeriodColumn() throws Throwable {
        initColumns();
        return metaPeriodColumn;
    }

    public List<MetaColumn> getMetaPeriodGroupColumns() throws Throwable {
        initColumns();
        return metaPeriodGroupColumns;
    }

    public List<MetaColumn> getMetaGroupColumns() throws Throwable {
        initColumns();
        return metaGroupColumns;
    }

    public List<MetaColumn> getMetaDataColumns() throws Throwable {
        initColumns();
        return metaDataColumns;
    }
    
    public boolean[] getDataColumnIsAssign() throws Throwable{
    	initColumns();
    	return dataColumnIsAssign;
    }

    public List<MetaColumn> getMetaSplitDataColumns() throws Throwable {
        initColumns();
        return metaSplitDataColumns;
    }
    public List<MetaColumn> getMetaGroupColumnsForGroupID() throws Throwable {
        initColumns();
        return metaGroupColumnsForGroupID;
    }
    
    /**
     * Data types of the group-id columns, in the same order as getMetaGroupColumnsForGroupID. The
     * array is built once and cached.
     */
    public int[] getGroupColumnDataTypesForGroupID() throws Throwable {
        if (groupColumnDataTypes == null) {
        	List<MetaColumn> metaGroupColumnsForGroupID = getMetaGroupColumnsForGroupID();
            int columnSize = metaGroupColumnsForGroupID.size();
            int[] dataTypes = new int[columnSize];
            for(int i =0;i<columnSize;i++){
            	MetaColumn metaColumn = metaGroupColumnsForGroupID.get(i);
            	dataTypes[i] = metaColumn.getDataType();
            }
            groupColumnDataTypes = dataTypes;
        }
        return groupColumnDataTypes;
    }

    /**
     * Returns the period column's DB name and "GroupId", or just "GroupId" when there is no period
     * column.
     */
    public String[] getPeriodAndGroupIDColumnNames() throws Throwable {
        if (this.getMetaPeriodColumn() != null) {
            return new String[]{this.getMetaPeriodColumn().getBindingDBColumnName(), "GroupId"};
        }
        return new String[]{"GroupId"};
    }

    public String getNewTableName() {
        return metaDataObject.getErpMigrationNewTable().getKey();
    }
    
    /**
     * String.valueOf keeps this from throwing on a null name. The suffix matches the PRE schema
     * table key used in the create-PRE builders.
     */
    public String getPreviousNewTableName() {
        return new StringBuilder(String.valueOf(getNewTableName())).append("PRE").toString();
    }

    public String getKeysTableName() {
        return metaDataObject.getErpMigrationKeysTable().getKey();
    }
    
    public String getIncrTableName() {
        return metaDataObject.getErpMigrationIncrTable().getKey();
    }
    
    public String getPreviousKeysTableName() {
        return new StringBuilder(String.valueOf(getKeysTableName())).append("PRE").toString();
    }

    /**
     * Returns null when there is no period column, without touching the last-point table metadata.
     */
    public String getLastPointTableName() throws Throwable {
        if (this.getMetaPeriodColumn() == null) {
            return null;
        }
        MetaTable lastPointTable = metaDataObject.getMigrationLastPointTable();
        return lastPointTable.getKey();
    }


    /**
     * Needs a period column, since its binding name is read unconditionally. One "= ?" condition
     * is added per period-group column, joined by AND. With period-group columns A and B this
     * gives: SELECT P FROM LASTPOINT WHERE A = ? AND B = ?. With none, there is no WHERE clause.
     */
    public String getLoadLastPointSql() throws Throwable {
        if (this.loadLastPointSql == null) {
            StringBuilder sb = new StringBuilder(512).append("SELECT ");
            sb.append(this.getMetaPeriodColumn().getBindingDBColumnName());
            sb.append(" FROM ").append(this.getLastPointTableName());
            List<MetaColumn> periodGroupColumns = this.getMetaPeriodGroupColumns();
            if ((periodGroupColumns != null) && periodGroupColumns.size() > 0) {
                sb.append(" WHERE ").append(periodGroupColumns.get(0).getBindingDBColumnName()).append(" = ?");
                int size = periodGroupColumns.size();
                for (int i = 1; i < size; i++) {
                    sb.append(" AND ").append(periodGroupColumns.get(i).getBindingDBColumnName()).append(" = ?");
                }
            }
            this.loadLastPointSql = sb.toString();
        }
        return this.loadLastPointSql;
    }

    /**
     * Collects the migration of every profile in the global migration list's target tree for this
     * data object. If no tree exists, the cached list is empty, not null.
     */
    public List<MetaDataMigration> getMetaDataMigrations() throws Throwable {
        if (this.metaDataMigrations == null) {
            List<MetaDataMigration> tmp = new ArrayList<>();
            IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
            MetaDataMigrationSourceTree tree = metaFactory.getDataMigrationList().getTgtTree(metaDataObject.getKey());
            if (tree != null) {
                for (MetaDataMigrationProfile mp : tree) {
                    tmp.add(mp.getDataMigration());
                }
            }
            this.metaDataMigrations = tmp;
        }
        return this.metaDataMigrations;
    }

    /**
     * Creates one DataMigrationStruct per migration on demand, passing this struct in, and keeps
     * it in a HashMap keyed by the migration object.
     */
    private DataMigrationStruct getDataMigrationStruct(MetaDataMigration metaDataMigration) {
        if (this.dataMigrationStructs == null) {
            this.dataMigrationStructs = new HashMap<>();
        }
        DataMigrationStruct result = this.dataMigrationStructs.get(metaDataMigration);
        if (result == null) {
            result = new DataMigrationStruct(this, metaDataMigration);
            this.dataMigrationStructs.put(metaDataMigration, result);
        }
        return result;
    }

    /**
     * Both migration SQL getters delegate to the per-migration struct, which is built on first
     * request.
     */
    public String getDistinctPeriodGroupAndPeriodValueSql(MetaDataMigration metaDataMigration) throws Throwable {
        DataMigrationStruct dataMigrationStruct = getDataMigrationStruct(metaDataMigration);
        return dataMigrationStruct.getDistinctPeriodGroupAndPeriodValueSql();
    }

    public String getSumFactDataAsNewSql(MetaDataMigration metaDataMigration) throws Throwable {
        DataMigrationStruct dataMigrationStruct = getDataMigrationStruct(metaDataMigration);
        return dataMigrationStruct.getSumFactDataAsNewSql();
    }

    /**
     * The select list follows the shared column order. The WHERE clause binds each period-group
     * column and then the period column, so parameters go in that order. With no period column, no
     * WHERE is added and the whole new table is selected.
     */
    public String getLoadNewTableSql() throws Throwable {
        if (loadNewDataSql == null) {
            StringBuilder sb = new StringBuilder(1024);
            // 先加载自动生成的字段
            sb.append("select ").append("OID").append(", ").append("VerID").append(", ").append("GroupID");
            MetaColumn metaPeriodColumn = this.getMetaPeriodColumn();
            if (metaPeriodColumn != null) {
                for (MetaColumn metaColumn : getMetaPeriodGroupColumns()) {
                    sb.append(",").append(metaColumn.getBindingDBColumnName());
                }
                sb.append(",").append(metaPeriodColumn.getBindingDBColumnName());
            }
            for (MetaColumn metaColumn : getMetaDataColumns()) {
                sb.append(",").append(metaColumn.getBindingDBColumnName());
            }
            for (MetaColumn metaColumn : getMetaSplitDataColumns()) {
                sb.append(",").append(metaColumn.getBindingDBColumnName());
                // Each split column contributes three adjacent columns: the value, then
                // name_begin, then name_end.
                sb.append(",").append(getBeginColumnName(metaColumn));
                sb.append(",").append(getEndColumnName(metaColumn));
            }
            sb.append(" from ").append(getNewTableName());
            if (metaPeriodColumn != null) {
                sb.append(" where ");
                for (MetaColumn metaColumn : getMetaPeriodGroupColumns()) {
                    sb.append(metaColumn.getBindingDBColumnName()).append("=? and ");
                }
                sb.append(metaPeriodColumn.getBindingDBColumnName()).append("=?");
            }
            this.loadNewDataSql = sb.toString();
        }
        return this.loadNewDataSql;
    }

    /**
     * Builds the column list in the shared order and counts placeholders from 3 (OID, VerID,
     * GroupID). For example, one period-group column, a period, two data columns, one split column
     * and one group column present in the incr table gives 3+1+1+2+3+1 = 11 "?" marks. The count
     * is reported through refArgumentSize on every call, including cached ones.
     */
    public String getInsertNewSql(RefObject<Integer> refArgumentSize) throws Throwable {
        if (this.insertNewSql == null) {
            StringBuilder sb = new StringBuilder(1024);
            sb.append("insert into ").append(getNewTableName()).append("(").append("OID");
            sb.append(",").append("VerID");
            sb.append(",").append("GroupID");
            int argumentSize = 3;
            MetaColumn metaPeriodColumn = this.getMetaPeriodColumn();
            if (metaPeriodColumn != null) {
                for (MetaColumn metaColumn : getMetaPeriodGroupColumns()) {
                    sb.append(",").append(metaColumn.getBindingDBColumnName());
                    argumentSize++;
                }
                sb.append(",").append(metaPeriodColumn.getBindingDBColumnName());
                argumentSize++;
            }
            for (MetaColumn metaColumn : getMetaDataColumns()) {
                sb.append(",").append(metaColumn.getBindingDBColumnName());
                argumentSize++;
            }
            for (MetaColumn metaColumn : getMetaSplitDataColumns()) {
                sb.append(",").append(metaColumn.getBindingDBColumnName());
                sb.append(",").append(getBeginColumnName(metaColumn));
                sb.append(",").append(getEndColumnName(metaColumn));
                argumentSize += 3;
            }
            for (MetaColumn metaColumn : getMetaGroupColumns()) {
            	// Group columns go in only when the incr table's metadata has a column with the
            	// same key, so the column list matches what getLoadIncrSql reads from the incr
            	// table.
            	int columnIndexByKey = getIncrDataTableMetaData().findColumnIndexByKey(metaColumn.getKey());
            	if(columnIndexByKey>=0){
            		sb.append(",").append(metaColumn.getBindingDBColumnName());
            		argumentSize++;
            	}
            }
            // The first "?" is written here and the loop adds argumentSize-1 more, so the marks
            // always equal the counted columns.
            sb.append(")").append(" VALUES ").append("(?");
            for (int i = 1; i < argumentSize; i++) {
                sb.append(",?");
            }
            sb.append(")");
            this.insertNewSql = sb.toString();
            this.insertNewArgumentSize = argumentSize;
        }
        refArgumentSize.setValue(insertNewArgumentSize);
        return this.insertNewSql;
    }
    
    /**
     * Identical to getInsertNewSql except that it targets the incr table. Its count goes into the
     * same insertNewArgumentSize field.
     */
    public String getInsertIncrSql(RefObject<Integer> refArgumentSize) throws Throwable {
        if (this.insertIncrSql == null) {
            StringBuilder sb = new StringBuilder(1024);
            sb.append("insert into ").append(getIncrTableName()).append("(").append("OID");
            sb.append(",").append("VerID");
            sb.append(",").append("GroupID");
            int argumentSize = 3;
            MetaColumn metaPeriodColumn = this.getMetaPeriodColumn();
            if (metaPeriodColumn != null) {
                for (MetaColumn metaColumn : getMetaPeriodGroupColumns()) {
                    sb.append(",").append(metaColumn.getBindingDBColumnName());
                    argumentSize++;
                }
                sb.append(",").append(metaPeriodColumn.getBindingDBColumnName());
                argumentSize++;
            }
            for (MetaColumn metaColumn : getMetaDataColumns()) {
                sb.append(",").append(metaColumn.getBindingDBColumnName());
                argumentSize++;
            }
            for (MetaColumn metaColumn : getMetaSplitDataColumns()) {
                sb.append(",").append(metaColumn.getBindingDBColumnName());
                sb.append(",").append(getBeginColumnName(metaColumn));
                sb.append(",").append(getEndColumnName(metaColumn));
                argumentSize += 3;
            }
            for (MetaColumn metaColumn : getMetaGroupColumns()) {
            	int columnIndexByKey = getIncrDataTableMetaData().findColumnIndexByKey(metaColumn.getKey());
            	if(columnIndexByKey>=0){
            		sb.append(",").append(metaColumn.getBindingDBColumnName());
            		argumentSize++;
            	}
            }
            sb.append(")").append(" VALUES ").append("(?");
            for (int i = 1; i < argumentSize; i++) {
                sb.append(",?");
            }
            sb.append(")");
            this.insertIncrSql = sb.toString();
            this.insertNewArgumentSize = argumentSize;
        }
        refArgumentSize.setValue(insertNewArgumentSize);
        return this.insertIncrSql;
    }
    
    public IReMigrateStrategy getInsertFastStrategy() {
    	return this.insertFastStrategy;
    }

	public void setInsertFastStrategy(IReMigrateStrategy insertFastStrategy) {
		this.insertFastStrategy = insertFastStrategy;
	}

    /**
     * Builds an UPDATE of the new table from incr rows. Assign data columns use "col=?", the
     * others "col=col+?", and split value/begin/end columns are always added. Group columns
     * present in the incr table are assigned. The WHERE clause is period then GroupId. Alongside,
     * it records, for each placeholder, where that column sits in getLoadIncrSql's result.
     * Example: data columns A (assign) and B (add), period P, no split or group columns: "update
     * NEW set A=?,B=B+? where P=? and GroupId=?" with indexes [5,6,4,2] when one period-group
     * column precedes P.
     */
    public String getUpateNewSqlFromIncr(RefObject<int[]> refArgumentColumnIndexInIncr) throws Throwable {
        if (this.updateNewSql == null) {
            // Called only for its side effect: it fills columnNamesInLoadIncrSql, which the
            // indexOf lookups below depend on.
            this.getLoadIncrSql();
            StringBuilder sb = new StringBuilder(1024);
            List<Integer> tmp = new ArrayList<>();
            sb.append("update ").append(getNewTableName()).append(" set ");
            List<MetaColumn> dataColumns = this.getMetaDataColumns();
            for (int i = 0, size = dataColumns.size(); i < size; i++) {
            	MetaColumn metaColumn = dataColumns.get(i);
                String columnName = metaColumn.getBindingDBColumnName();
                sb.append(columnName).append("=");
                if(this.getDataColumnIsAssign()[i]){
                	sb.append("?,");
                }else{
                	sb.append(columnName).append("+?,");
                }
                tmp.add(this.columnNamesInLoadIncrSql.indexOf(columnName));
            }
            for (MetaColumn metaColumn : getMetaSplitDataColumns()) {
                String columnName = metaColumn.getBindingDBColumnName();
                sb.append(columnName).append("=").append(columnName).append("+?,");
                tmp.add(this.columnNamesInLoadIncrSql.indexOf(columnName));
                columnName = getBeginColumnName(metaColumn);
                sb.append(columnName).append("=").append(columnName).append("+?,");
                tmp.add(this.columnNamesInLoadIncrSql.indexOf(columnName));
                columnName = getEndColumnName(metaColumn);
                sb.append(columnName).append("=").append(columnName).append("+?,");
                tmp.add(this.columnNamesInLoadIncrSql.indexOf(columnName));
            }
            for (MetaColumn metaColumn : getMetaGroupColumns()) {
            	int columnIndexByKey = getIncrDataTableMetaData().findColumnIndexByKey(metaColumn.getKey());
            	if(columnIndexByKey>=0){
            		String columnName = metaColumn.getBindingDBColumnName();
            		sb.append(columnName).append("=");
            		sb.append("?,");
            		tmp.add(this.columnNamesInLoadIncrSql.indexOf(columnName));
            	}
            }
            // Removes the trailing comma left by the last "…?," assignment.
            sb.delete(sb.length() - 1, sb.length());
            sb.append(" where ");
            MetaColumn metaPeriodColumn = this.getMetaPeriodColumn();
            if (metaPeriodColumn != null) {
                String columnName = metaPeriodColumn.getBindingDBColumnName();
                sb.append(columnName).append("=? and ");
                tmp.add(this.columnNamesInLoadIncrSql.indexOf(columnName));
            }
            sb.append("GroupId").append("=?");
            // Matches the "GroupId" spelling stored in columnNamesInLoadIncrSql. indexOf is
            // case-sensitive, so a different spelling would yield -1.
            tmp.add(this.columnNamesInLoadIncrSql.indexOf("GroupId"));
            this.updateNewSql = sb.toString();
            this.argumentColumnIndexesInIncr = ArrayUtils.toPrimitive(tmp.toArray(new Integer[tmp.size()]));
        }
        refArgumentColumnIndexInIncr.setValue(this.argumentColumnIndexesInIncr);
        return this.updateNewSql;
    }
    
    /**
     * Produces only the comma-separated assignment list, with no table name and no WHERE clause.
     * It uses the same column order and the same assign/add choice as the SET part of
     * getUpateNewSqlFromIncr.
     */
    public String getInsertFastSql() throws Throwable {
        if (this.insertFastSql == null) {
            StringBuilder sb = new StringBuilder(1024);
            List<MetaColumn> dataColumns = this.getMetaDataColumns();
            for (int i = 0, size = dataColumns.size(); i < size; i++) {
            	MetaColumn metaColumn = dataColumns.get(i);
                String columnName = metaColumn.getBindingDBColumnName();
                sb.append(columnName).append("=");
                if(this.getDataColumnIsAssign()[i]){
                	sb.append("?,");
                }else{
                	sb.append(columnName).append("+?,");
                }
            }
            for (MetaColumn metaColumn : getMetaSplitDataColumns()) {
                String columnName = metaColumn.getBindingDBColumnName();
                sb.append(columnName).append("=").append(columnName).append("+?,");
                columnName = getBeginColumnName(metaColumn);
                sb.append(columnName).append("=").append(columnName).append("+?,");
                columnName = getEndColumnName(metaColumn);
                sb.append(columnName).append("=").append(columnName).append("+?,");
            }
            for (MetaColumn metaColumn : getMetaGroupColumns()) {
            	int columnIndexByKey = getIncrDataTableMetaData().findColumnIndexByKey(metaColumn.getKey());
            	if(columnIndexByKey>=0){
            		String columnName = metaColumn.getBindingDBColumnName();
            		sb.append(columnName).append("=");
            		sb.append("?,");
            	}
            }
            sb.delete(sb.length() - 1, sb.length());
            this.insertFastSql = sb.toString();
        }
        return this.insertFastSql;
    }

    /**
     * Derives the names of a split column's companion columns by suffixing its bound DB name, for
     * example AMT gives AMT_begin and AMT_end.
     */
    public static String getBeginColumnName(MetaColumn column) {
        return column.getBindingDBColumnName() + "_begin";
    }

    public static String getEndColumnName(MetaColumn column) {
        return column.getBindingDBColumnName() + "_end";
    }

    /**
     * Selects from the incr table in the shared order and records the selected names, with OID,
     * VERID and GroupId first, in columnNamesInLoadIncrSql. That name list is what maps update
     * placeholders to result columns. The same group-column filter as the insert builders keeps
     * the three in step.
     */
    public String getLoadIncrSql() throws Throwable {
        if (this.loadIncrSql == null) {
            StringBuilder sb = new StringBuilder(1024);
            ArrayList<String> tmp = new ArrayList<>();
            tmp.add("OID");
            tmp.add("VERID");
            tmp.add("GroupId");
            // 先加载自动生成的字段
            sb.append("select ").append("OID").append(", ").append("VerID").append(", ").append("GroupID");
            MetaColumn metaPeriodColumn = this.getMetaPeriodColumn();
            if (metaPeriodColumn != null) {
                for (MetaColumn metaColumn : getMetaPeriodGroupColumns()) {
                    String columnName = metaColumn.getBindingDBColumnName();
                    sb.append(",").append(columnName);
                    tmp.add(columnName);
                }
                String columnName = metaPeriodColumn.getBindingDBColumnName();
                sb.append(",").append(columnName);
                tmp.add(columnName);
            }
            for (MetaColumn metaColumn : getMetaDataColumns()) {
                String columnName = metaColumn.getBindingDBColumnName();
                sb.append(",").append(columnName);
                tmp.add(columnName);
            }
            for (MetaColumn metaColumn : getMetaSplitDataColumns()) {
                String columnName = metaColumn.getBindingDBColumnName();
                sb.append(",").append(metaColumn.getBindingDBColumnName());
                tmp.add(columnName);
                columnName = getBeginColumnName(metaColumn);
                sb.append(",").append(columnName);
                tmp.add(columnName);
                columnName = getEndColumnName(metaColumn);
                sb.append(",").append(columnName);
                tmp.add(columnName);
            }
            for (MetaColumn metaColumn : getMetaGroupColumns()) {
            	int columnIndexByKey = getIncrDataTableMetaData().findColumnIndexByKey(metaColumn.getKey());
            	if(columnIndexByKey>=0){
            		String columnName = metaColumn.getBindingDBColumnName();
            		sb.append(",").append(metaColumn.getBindingDBColumnName());
            		tmp.add(columnName);
            	}
            }
            sb.append(" from ").append(getIncrTableName());
            this.loadIncrSql = sb.toString();
            this.columnNamesInLoadIncrSql = tmp;
        }
        return this.loadIncrSql;
    }
    
    /**
     * Not cached, because the placeholder count varies. length 0 or 1 still yields a single "?",
     * so "delete … where OID in (?)".
     */
    public String getDeleteIncrSql(int length){
        StringBuilder sb = new StringBuilder(1024);
        sb.append("delete from ").append(getIncrTableName()).append(" where ").append("OID").append(" in (?");
        for(int i=1;i<length;i++){
        	sb.append(",?");
        }
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * Positions, within getLoadIncrSql's columns, of the values that are summed rather than
     * assigned. Counting starts at 3 after OID, VerID and GroupID and skips period-group and
     * period columns. Example: one period-group column and a period move the start to 5; data
     * flags [true,false] add only 6; one split column adds 7, 8, 9. Result: [6,7,8,9].
     */
    public int[] getIncrSumColumnIndexes() throws Throwable{
    	if(this.sumColumnIndexes==null){
    		List<Integer> tmp = new ArrayList<>();
    		int columnIndex = 3;//前面是OID、VerID、GroupID
    		MetaColumn metaPeriodColumn = this.getMetaPeriodColumn();
            if (metaPeriodColumn != null) {
                for (MetaColumn metaColumn : getMetaPeriodGroupColumns()) {
                    columnIndex++;
                }
                columnIndex++;
            }
            for (boolean isAssign : this.getDataColumnIsAssign()) {
            	if(!isAssign){
            		tmp.add(columnIndex);
            	}
            	columnIndex++;
            }
            for (MetaColumn metaColumn : getMetaSplitDataColumns()) {
            	tmp.add(columnIndex++);//valueColumn
            	tmp.add(columnIndex++);//beginColumn
            	tmp.add(columnIndex++);//endColumn
            }
            this.sumColumnIndexes = ArrayUtils.toPrimitive(tmp.toArray(new Integer[tmp.size()]));
    	}
    	return this.sumColumnIndexes;
    }

	/**
	 * The SELECT prefix, ending in "in (", is cached once, and the placeholders are added on each
	 * call. The first hashCodeCount used does not affect later calls. Columns use metadata keys,
	 * not bound DB names. GroupCountField is selected only when there are more than 16 group-id
	 * columns, matching getKeysDataTableMetaData.
	 */
	public String getLoadGroupIDFromKeysByHashCodeSql(int hashCodeCount) throws Throwable {
		if (this.loadGroupIDFromKeysByHashCodeSql == null) {
			StringBuilder sb = new StringBuilder(1024).append("select ");
			List<MetaColumn> metaGroupColumnsForGroupID = getMetaGroupColumnsForGroupID();
			metaGroupColumnsForGroupID.stream().forEach(q -> {
				sb.append(q.getKey()).append(",");
			});
			if (metaGroupColumnsForGroupID.size() > 16) {
				sb.append("GroupCountField").append(",");
			}
			sb.append("OID").append(",").append("HashCode");
			sb.append(" from ").append(getKeysTableName());
			sb.append(" where ").append("HashCode").append(" in (");
			this.loadGroupIDFromKeysByHashCodeSql = sb.toString();
		}
		StringBuilder sb = new StringBuilder(1024).append(loadGroupIDFromKeysByHashCodeSql);
		sb.append("?");
		for (int i = 1; i < hashCodeCount; i++) {
			sb.append(",?");
		}
		sb.append(") order by ").append("HashCode");
		return sb.toString();
	}

	/**
	 * Rebuilt on every call, because the cached field is cleared first. VERID is written as the
	 * literal 0, so the argument count is the group-id column count plus OID and HashCode, plus
	 * one more for GroupCountField past 16 columns. Example: three group-id columns give "insert
	 * into K(a,b,c,OID,VERID,HashCode) VALUES (?,?,?,?,0,?)" and an argument size of 5.
	 */
	public String getInsertKeysSql(RefObject<Integer> argumentSize) throws Throwable {
		List<MetaColumn> metaGroupColumnsForGroupID = getMetaGroupColumnsForGroupID();
		int size = metaGroupColumnsForGroupID.size();
		this.insertKeysSql = null;
		int reservedLength = 2;
		if (this.insertKeysSql == null) {
			StringBuilder insertSQL = new StringBuilder(1024).append("insert into ").append(getKeysTableName()).append("(");
			metaGroupColumnsForGroupID.stream().forEach(q -> {
				insertSQL.append(q.getKey()).append(",");
			});
			if (size > 16) {
				insertSQL.append("GroupCountField").append(",");
			}
			insertSQL.append("OID").append(",");
			insertSQL.append("VERID").append(",");
			insertSQL.append("HashCode").append(")");
			insertSQL.append(" VALUES (");
			metaGroupColumnsForGroupID.stream().forEach(q -> {
				insertSQL.append("?,");
			});
			if (size > 16) {
				insertSQL.append("?,");
				reservedLength = 3;
			}
			insertSQL.append("?,0,?)");
			this.insertKeysSql = insertSQL.toString();
		}
		argumentSize.setValue(size + reservedLength);
		return this.insertKeysSql;
	}

    /**
     * Column layout for rows read from the keys table. Its order, group-id columns, optional
     * GroupCountField, OID, HashCode, is the select order of getLoadGroupIDFromKeysByHashCodeSql.
     * The type codes passed to ColumnInfo are used as given.
     */
    public DataTableMetaData getKeysDataTableMetaData() throws StructException, Throwable {
    	if (keysDataTableMetaData == null) {
    		DataTableMetaData tmp = new DataTableMetaData();
    		List<MetaColumn> metaGroupColumnsForGroupID = getMetaGroupColumnsForGroupID();
    		for (MetaColumn metaColumn : metaGroupColumnsForGroupID) {
    			ColumnInfo column = new ColumnInfo(metaColumn.getKey(), metaColumn.getDataType());
    			tmp.addColumn(column);
    		}
    		if (metaGroupColumnsForGroupID.size() > 16) {
    			tmp.addColumn(new ColumnInfo("GroupCountField", 1002));
    		}
    		tmp.addColumn(new ColumnInfo("OID", 1010));
    		tmp.addColumn(new ColumnInfo("HashCode", 1010));
    		keysDataTableMetaData = tmp;
		}
		return keysDataTableMetaData;
	}

	/**
	 * Needs a period column, whose binding name is read unconditionally. Selects keys rows whose
	 * OID is a GroupId of new-table rows for one period-group/period combination. With
	 * period-group columns A and B the inner filter reads "A=? and B=? and P=?)". With none it is
	 * just "P=?)". Not cached.
	 */
	public String getLoadKeysDataByPeriodGroupPeriodSql() throws Throwable {
		StringBuilder sb = new StringBuilder(1024).append("select ");
		getMetaGroupColumnsForGroupID().stream().forEach(q -> {
			sb.append(q.getKey()).append(",");
		});
		sb.append("OID").append(",").append("HashCode");
		sb.append(" from ").append(getKeysTableName());
		sb.append(" where ").append("OID").append(" in (select ").append("GroupId").append(" from ").append(getNewTableName()).append(" where ");
		boolean firstWhereClause = true;
		for (MetaColumn metaColumn : getMetaPeriodGroupColumns()) {
			if (firstWhereClause) {
				firstWhereClause = false;
			} else {
				sb.append(" and ");
			}
			sb.append(metaColumn.getBindingDBColumnName()).append("=?");
		}
		if (!firstWhereClause) {
			sb.append(" and ");
		}
		sb.append(getMetaPeriodColumn().getBindingDBColumnName()).append("=?)");
		return sb.toString();
	}

	/**
	 * Copies into the keys table the PRE keys rows whose OID is not already there. The insert
	 * column list and the select list are built by the same steps, so the columns line up
	 * one-to-one.
	 */
	public String getInsertKeysFromPreviousSql() throws Throwable {
		StringBuilder sb = new StringBuilder(1024).append("insert into ").append(getKeysTableName()).append(" (")
				.append("OID").append(",").append("VERID").append(",")
				.append("HashCode");
		List<MetaColumn> metaGroupColumnsForGroupID = getMetaGroupColumnsForGroupID();
		metaGroupColumnsForGroupID.stream().forEach(q -> {
			sb.append(",").append(q.getKey());
		});
		if (metaGroupColumnsForGroupID.size() > 16) {
			sb.append(",").append("GroupCountField");
		}
		sb.append(") select ").append("OID").append(",").append("VERID").append(",")
				.append("HashCode");
		metaGroupColumnsForGroupID.stream().forEach(q -> {
			sb.append(",").append(q.getKey());
		});
		if (metaGroupColumnsForGroupID.size() > 16) {
			sb.append(",").append("GroupCountField");
		}
		sb.append(" from ").append(getPreviousKeysTableName()).append(" where ").append("OID").append(" not in (select ").append("OID").append(" from ").append(getKeysTableName()).append(")");
		return sb.toString();
	}

	@Override
	public String toString() {
		return super.toString() + ":" + this.metaDataObject.getKey();
	}

	/**
	 * Cached on the first call, so later calls return the first result whatever group they pass. A
	 * field is kept only when the group gives it a column name in the new table that is neither
	 * null nor the text "null", ignoring case.
	 */
	public GroupField[] getGroupFields(Group group) {
		if (this.groupFields == null) {
			List<GroupField> allGroupFields = group.getGroupFields();
			List<GroupField> groupFieldList = new ArrayList<>(allGroupFields.size());
			String newTableName = this.getNewTableName();
			for(GroupField groupField:allGroupFields){
				String columnName = group.getColumnNameInTable(groupField, newTableName);
				if(columnName!=null && !columnName.equalsIgnoreCase("null")){
					groupFieldList.add(groupField);
				}
			}
			this.groupFields = groupFieldList.toArray(new GroupField[groupFieldList.size()]);
		}
		return this.groupFields;
	}
	
	private DataTableMetaData incrDataTableMetaData;
	/**
	 * Column metadata of the incr table, taken from an empty DataTable built from the cached full
	 * meta table. Callers use it to find incr column positions by key.
	 */
	public DataTableMetaData getIncrDataTableMetaData() throws Throwable{
		if(this.incrDataTableMetaData==null){
			MetaTable metaTable = MetaTableCache.getFullMetaTable(this.getIncrTableName());
			DataTable dataTable = MetaTableCache.newEmptyDataTable(metaTable);
            // 取空DataTable的元数据
            this.incrDataTableMetaData = dataTable.getMetaData();
		}
		return this.incrDataTableMetaData;
	}
	
	private DataTableMetaData changeDataTableMetaData;
	/**
	 * Metadata of the first table in the data object's table collection. It supplies the second
	 * row of each two-row index array below.
	 */
	private DataTableMetaData getChangeDataTableMetaData() throws Throwable{
		if(this.changeDataTableMetaData==null){
			MetaTable metaTable = metaDataObject.getTableCollection().get(0);
			DataTable dataTable = MetaTableCache.newEmptyDataTable(metaTable);
            // 取空DataTable的元数据
			this.changeDataTableMetaData = dataTable.getMetaData();
		}
		return this.changeDataTableMetaData;
	}
	
	/**
	 * -1 means not looked up yet. A lookup that itself returns -1 is therefore repeated on every
	 * call.
	 */
	private int incrOIDColumnIndex = -1;//oid在Incr表中的索引
	private int[] incrPeriodColumnIndex;//期间在Incr表和Change表中的索引
	private int[][] incrSplitDataColumnIndexes;//begin,value,end字段在Incr表和Change表中的索引
	private int[] incrBeginColumnIndexes;//begin字段在Incr表中的索引
	private int[] incrEndColumnIndexes;//end字段在Incr表中的索引
	private int[][] incrDataNoSplitColumnIndexes;//数据字段字段在Incr表和Change表中的索引
	public int getIncrOIDColumnIndex() throws Throwable{
		if(this.incrOIDColumnIndex==-1){
			this.incrOIDColumnIndex = this.getIncrDataTableMetaData().findColumnIndexByKey("OID");
		}
		return this.incrOIDColumnIndex;
	}
	/**
	 * Two entries: position in the incr table, then in the change table. {-1,-1} is cached when
	 * there is no period column.
	 */
	public int[] getIncrPeriodColumnIndex() throws Throwable{
		if(this.incrPeriodColumnIndex==null){
			MetaColumn periodColumn = this.getMetaPeriodColumn();
            if (periodColumn != null) {
            	int[] tmp = new int[2];
            	String columnName = periodColumn.getBindingDBColumnName();
            	tmp[0] = this.getIncrDataTableMetaData().findColumnIndexByKey(columnName);
            	tmp[1] = this.getChangeDataTableMetaData().findColumnIndexByKey(columnName);
            	this.incrPeriodColumnIndex = tmp;
            }else{
            	this.incrPeriodColumnIndex = new int[]{-1,-1};
            }
		}
		return this.incrPeriodColumnIndex;
	}
	/**
	 * Row 0 holds incr-table positions and row 1 change-table positions, one column per split data
	 * column, in list order. Only the value column is looked up here; the begin and end positions
	 * come from the next two getters.
	 */
	public int[][] getIncrSplitDataColumnIndexes() throws Throwable{
		if(this.incrSplitDataColumnIndexes==null){
			List<MetaColumn> metaSplitDataColumns = this.getMetaSplitDataColumns();
			int size = metaSplitDataColumns.size();
			int[][] tmp = new int[2][size];
			DataTableMetaData incrMetaData = this.getIncrDataTableMetaData();
			DataTableMetaData changeMetaData = this.getChangeDataTableMetaData();
			for(int i=0;i<size;i++){
				MetaColumn metaColumn = metaSplitDataColumns.get(i);
				String columnName = metaColumn.getBindingDBColumnName();
				tmp[0][i]= incrMetaData.findColumnIndexByKey(columnName);
				tmp[1][i]= changeMetaData.findColumnIndexByKey(columnName);
			}
			this.incrSplitDataColumnIndexes = tmp;
		}
		return this.incrSplitDataColumnIndexes;
	}
	/**
	 * Incr-table position of each split column's name_begin companion, in split-column order.
	 */
	public int[] getIncrBeginColumnIndexes() throws Throwable{
		if(this.incrBeginColumnIndexes==null){
			List<MetaColumn> metaSplitDataColumns = this.getMetaSplitDataColumns();
			int size = metaSplitDataColumns.size();
			int[] tmp= new int[size];
			for(int i=0;i<size;i++){
				MetaColumn metaColumn = metaSplitDataColumns.get(i);
				tmp[i] = this.getIncrDataTableMetaData().findColumnIndexByKey(getBeginColumnName(metaColumn));
			}
			this.incrBeginColumnIndexes = tmp;
		}
		return this.incrBeginColumnIndexes;
	}
	/**
	 * Incr-table position of each split column's name_end companion, in split-column order.
	 */
	public int[] getIncrEndColumnIndexes() throws Throwable{
		if(this.incrEndColumnIndexes==null){
			List<MetaColumn> metaSplitDataColumns = this.getMetaSplitDataColumns();
			int size = metaSplitDataColumns.size();
			int[] tmp= new int[size];
			for(int i=0;i<size;i++){
				MetaColumn metaColumn = metaSplitDataColumns.get(i);
				tmp[i] = this.getIncrDataTableMetaData().findColumnIndexByKey(getEndColumnName(metaColumn));
			}
			this.incrEndColumnIndexes = tmp;
		}
		return this.incrEndColumnIndexes;
	}
	/**
	 * Same two-row layout as the split indexes, but for plain data columns. Column i lines up with
	 * getDataColumnIsAssign()[i].
	 */
	public int[][] getIncrDataNoSplitColumnIndexes() throws Throwable{
		if(this.incrDataNoSplitColumnIndexes==null){
			List<MetaColumn> metaDataColumns = this.getMetaDataColumns();
			int[][] tmp= new int[2][metaDataColumns.size()];
			int i = 0;
			DataTableMetaData incrMetaData = this.getIncrDataTableMetaData();
			DataTableMetaData changeMetaData = this.getChangeDataTableMetaData();
			for (MetaColumn metaColumn : metaDataColumns) {
                String columnName = metaColumn.getBindingDBColumnName();
                tmp[0][i] = incrMetaData.findColumnIndexByKey(columnName);
                tmp[1][i] = changeMetaData.findColumnIndexByKey(columnName);
                i++;
            }
			this.incrDataNoSplitColumnIndexes = tmp;
		}
		return this.incrDataNoSplitColumnIndexes;
	}

	private int incrGroupIDColumnIndex = -1;//groupID在Incr表中的索引
	private int[][] incrPeriodGroupColumnIndexes;
	/**
	 * Looks up the incr-table position of "GroupId" and caches it. As with the OID index, a result
	 * of -1 leaves it to be looked up again next time.
	 */
	public int getIncrGroupIDColumnIndex() throws Throwable{
		if(this.incrGroupIDColumnIndex==-1){
			this.incrGroupIDColumnIndex = this.getIncrDataTableMetaData().findColumnIndexByKey("GroupId");
		}
		return this.incrGroupIDColumnIndex;
	}
	/**
	 * Two-row layout, incr then change, giving the positions of each period-group column in list
	 * order.
	 */
	public int[][] getIncrPeriodGroupColumnIndexes() throws Throwable{
		if(this.incrPeriodGroupColumnIndexes==null){
			List<MetaColumn> metaPeriodGroupColumns = this.getMetaPeriodGroupColumns();
			int[][] tmp = new int[2][metaPeriodGroupColumns.size()];
			int i = 0;
			DataTableMetaData incrMetaData = this.getIncrDataTableMetaData();
			DataTableMetaData changeMetaData = this.getChangeDataTableMetaData();
			for(MetaColumn metaColumn:metaPeriodGroupColumns){
            	String columnName = metaColumn.getBindingDBColumnName();
            	tmp[0][i] = incrMetaData.findColumnIndexByKey(columnName);
            	tmp[1][i] = changeMetaData.findColumnIndexByKey(columnName);
            	i++;
            }
			this.incrPeriodGroupColumnIndexes = tmp;
		}
		return this.incrPeriodGroupColumnIndexes;
	}
}
