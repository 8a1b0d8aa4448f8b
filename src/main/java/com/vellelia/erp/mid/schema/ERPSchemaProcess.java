/*
 * Keeps a table's database schema in line with its metadata. On construction it loads the database
 * description and a catalogue of existing indexes; tableRebuild then either creates a missing
 * table with its indexes, or alters an existing one and replaces the indexes the checker reports.
 * Two maps, shared by every method, record each index by name and by its table plus column list.
 * For a changed index, dropChangedIndex, createIndex and updateIndexColumns run in that order, so
 * the maps end up holding the final name. Other entry points handle partitions, single index drops
 * and the _NEW/_INCR migration tables, and the numeric database type selects which query or drop
 * statement is used.
 */
package com.vellelia.erp.mid.schema;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schemamgr.ISchemaCheck;
import com.vellelia.yigo.mid.schemamgr.ISchemaCreate;
import com.vellelia.yigo.mid.schemamgr.SchemaCreateFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLSyntaxErrorException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ERPSchemaProcess {
    /**
     * Each catalogue query returns one row per index column as table, index and column name, and
     * loadIndexInfo reads them by position 0, 1 and 2, so every query must keep that column order.
     */
    private static final String ORACLE_INDEX_COLUMN_QUERY_SQL = "select table_name,index_name,column_name from user_ind_columns  order by table_name,index_name,column_position";

    private static final String MYSQL_INDEX_COLUMN_QUERY_SQL = "select table_name,index_name,column_name from information_schema.STATISTICS where  TABLE_SCHEMA = %? order by table_name,index_name";

    private static final String SQLSERVER_INDEX_COLUMN_QUERY_SQL = "SELECT TableName=O.Name, IndexName=IDX.Name, ColumnName=C.Name FROM sys.indexes IDX INNER JOIN sys.index_columns IDXC ON IDX.[object_id]=IDXC.[object_id] AND IDX.index_id=IDXC.index_id INNER JOIN sys.objects O ON O.[object_id]=IDX.[object_id] INNER JOIN sys.columns C ON O.[object_id]=C.[object_id] AND O.type='U' AND O.is_ms_shipped=0 AND IDXC.Column_id=C.Column_id";
    
    private static final String DM_INDEX_COLUMN_QUERY_SQL="select table_name,index_name,column_name from user_ind_columns  order by table_name,index_name,column_position";

    /**
     * These drop statements are filled by String.format; the two-placeholder forms take the index
     * name first and the table name second.
     */
    private static final String ORACLE_INDEX_DROP_SQL = ("drop index %s");

    private static final String MYSQL_INDEX_DROP_SQL = ("DROP INDEX %s ON %s");

    private static final String SQLSERVER_INDEX_DROP_SQL = ("DROP INDEX %s ON %s");

    private static final String DM_INDEX_DROP_SQL = ("drop index %s");

    private DataBaseInfo dbInfo = null;

    /**
     * The key is the upper-case "TABLE.COL1,COL2", with columns in index order, and the value is
     * the index name; dropChangedIndex uses it to find an index that already covers the same
     * columns under another name.
     */
    private Map<String, String> indexKeyByColumns = null;

    /**
     * Maps an upper-case index name to its table; because it is keyed by name only, a name seen on
     * two tables keeps whichever table was stored last.
     */
    private Map<String, String> indexTableByName = null;

    public DataBaseInfo getInfo() {
        return this.dbInfo;
    }

    /**
     * initDataBaseInfo must fill dbInfo before any check runs, and both maps must exist before
     * loadIndexInfo writes into them.
     */
    public ERPSchemaProcess(IDBManager dbManager) throws Throwable {
        this.dbInfo = new DataBaseInfo();
        dbManager.initDataBaseInfo(this.dbInfo);
        this.indexKeyByColumns = new HashMap<>();
        this.indexTableByName = new HashMap<>();
        this.loadIndexInfo(dbManager);
    }

    /**
     * Any failure, including a query error, is rethrown unchecked, so the constructor fails rather
     * than returning an object with an incomplete catalogue.
     */
    private void loadIndexInfo(IDBManager dbManager) {
        try {
            DataTable dataTable = null;
            // A type matching none of the four branches leaves dataTable null, and both maps then
            // stay empty.
            int DBType = dbManager.getDBType();
            if (DBType == 2) {
                dataTable = dbManager.execQuery(ORACLE_INDEX_COLUMN_QUERY_SQL);
            } else if (DBType == 4) {
                String schemaName = dbManager.getDBName();
                SqlString sqlString = SqlString.format(MYSQL_INDEX_COLUMN_QUERY_SQL, schemaName);
                dataTable = dbManager.execPrepareQuery(sqlString.getSql(), sqlString.getParameterList());
            }else if (DBType == 1) {
                // This query has no ORDER BY, so the column order in the joined list follows
                // whatever order the rows come back in.
                dataTable = dbManager.execPrepareQuery(SQLSERVER_INDEX_COLUMN_QUERY_SQL);
            }else if(DBType == 8){
                dataTable=dbManager.execPrepareQuery(DM_INDEX_COLUMN_QUERY_SQL);
            }

            if (dataTable == null || dataTable.size() == 0) {
                return;
            }
            
            // Rows for one index are appended in arrival order: rows (T, IX_A, C1) and (T, IX_A,
            // C2) give IX_A -> "C1,C2", and later the key "T.C1,C2" -> IX_A.
            Map<String, String> indexNameAndcolumnMap = new HashMap<String, String>();
            for (int i = 0; i < dataTable.size(); i++) {
                String tableName = dataTable.getString(i, 0).toUpperCase();
                String indexName = dataTable.getString(i, 1).toUpperCase();
                String columnName = dataTable.getString(i, 2).toUpperCase();
                String preColumnName = indexNameAndcolumnMap.get(indexName);
                String setColumnName = preColumnName == null ? columnName : preColumnName + "," + columnName;
                indexNameAndcolumnMap.put(indexName, setColumnName.toUpperCase());
                this.indexTableByName.put(indexName, tableName);
            }

            // This second pass runs only after every column has been appended, so each key holds
            // the full column list rather than a prefix.
            for (Map.Entry<String, String> entry : indexTableByName.entrySet()) {
                String indexName = entry.getKey();
                String tableName = entry.getValue();
                String indexColumns = indexNameAndcolumnMap.get(indexName);

                String tableNameAndColumnsKey = tableName + "." + indexColumns;
                String indexNameKey = indexName;
                indexKeyByColumns.put(tableNameAndColumnsKey, indexNameKey);
            }
        } catch (Throwable e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /*
     * 将当前索引信息放入索引信息列表中
     */
    public void updateIndexColumns(String tableName, MetaIndex index) {
        // The key is built in the same upper-case "TABLE.COLUMNS" form as in loadIndexInfo, so
        // lookups in dropChangedIndex match it. An existing entry for the same name or column list
        // is overwritten.
        String indexName = index.getKey().toUpperCase();
        this.indexTableByName.put(indexName, tableName);
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(tableName.toUpperCase()).append(".").append(index.getColumns().toUpperCase());
        String tableAndIndexColumnName = keyBuilder.toString();
        this.indexKeyByColumns.put(tableAndIndexColumnName, indexName);
    }
    
    /**
     * Returns true only when the table was created or its columns were altered; replacing indexes
     * on an existing table does not change the result. A key that already exists as a view is left
     * untouched and returns false.
     */
    public boolean tableRebuild(IDBManager dbManager, MetaSchemaTable schemaTable) throws Throwable {
    	boolean returnFlag = false;
    	//如果表已作为视图存在，则不做处理
    	if (this.dbInfo.checkViewExist(schemaTable.getKey())) {
    		return returnFlag;
    	}
    	ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();
        //如果表不存在，则创建表
        if (!this.dbInfo.checkTableExist(schemaTable.getKey())) {
        	schemaCreate.createTable(dbManager, schemaTable);
            // For database type 14, each DDL step in this class is followed by an explicit commit.
            if (dbManager.getDBType() == 14) {
                dbManager.commit();
            }
            returnFlag = true;
            MetaIndexCollection indexCollection = schemaTable.getIndexCollection();
            if (indexCollection != null) {
                for (Iterator<MetaIndex> iter = indexCollection.iterator(); iter.hasNext();) {
                	MetaIndex index = iter.next();                    
                    this.createIndex(dbManager, schemaCreate, schemaTable, index);
                    // Recorded after createIndex because, for type 8, that call may rename the
                    // index with a numeric suffix, and the maps must hold the final name.
                    this.updateIndexColumns(schemaTable.getKey(), index);
                }
            }
        } else {
            // The column list returned by checkTable goes into a single ALTER statement built by
            // dbManager.
            ISchemaCheck schemaCheck = new ERPSchemaCheck(dbManager, schemaTable, this.dbInfo);
            List alterColumns = schemaCheck.checkTable();
            if (alterColumns.size() != 0) {
                dbManager.execPrepareUpdate(dbManager.getAlterTableStr(schemaTable, alterColumns));
                if (dbManager.getDBType() == 14) {
                    dbManager.commit();
                }
                returnFlag = true;
            }
            //检查索引
    		List<MetaIndex> needAlterIndexs = schemaCheck.checkIndex();
    		this.checkUpdateIndex(dbManager, schemaTable, needAlterIndexs, schemaCreate);
        }

        if (this.dbInfo != null) {
            this.dbInfo.updateInfo(schemaTable);
        }
        return returnFlag;
    }
    
    /**
     * For each reported index, the old definition is dropped, the new one is created and then
     * recorded; an empty list does nothing.
     */
    public void checkUpdateIndex(IDBManager dbManager, MetaSchemaTable schemaTable, List<MetaIndex> indexs, ISchemaCreate metaSchemaCreate) throws Throwable {
		if (indexs.size() != 0) {
			for (MetaIndex index : indexs) {
                dropChangedIndex(dbManager, schemaTable.getKey(), index);
                this.createIndex(dbManager, metaSchemaCreate, schemaTable, index);
                this.updateIndexColumns(schemaTable.getKey(), index);
			}
		}
	}
        
    /**
     * The partition is created, and dbInfo told of it, only when checkPartition returns false.
     */
    public void tableRepartition (IDBManager dbManager, MetaSchemaTable schemaTable) throws Throwable {
    	ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();   	
    	
        //判断分区是否已经存在
    	ISchemaCheck schemaCheck = new ERPSchemaCheck(dbManager, schemaTable, this.dbInfo);
        if (!schemaCheck.checkPartition(this.dbInfo)) {
        	schemaCreate.createPartition(dbManager, schemaTable);
        	if (dbManager.getDBType() == 14) {
        		dbManager.commit();
        	}
            if (this.dbInfo != null) {
                this.dbInfo.updatePartitionInfo(schemaTable);
            }
        }
    }
   
    /**
     * Drops up to two indexes before a recreate: the index with the same name if the catalogue
     * places it on this table, and a differently named index covering the same column list on this
     * table. For example, recreating IX_B on T(C1,C2) while IX_A is recorded under "T.C1,C2" drops
     * IX_A as well.
     */
    private void dropChangedIndex(IDBManager dbManager, String tableName, MetaIndex index) throws Throwable {
        String indexName = index.getKey().toUpperCase();        
        String currentIndexColumnName = index.getColumns().toUpperCase();
        HashSet<String> indexSet = this.dbInfo.getIndexSet(tableName);
        // A name recorded against another table is not dropped, because the check below compares
        // table names.
        String indexTableName = indexTableByName.get(indexName);
        int DBType = dbManager.getDBType();
        if (!StringUtil.isBlankOrNull(indexTableName)) {
            if (tableName.equalsIgnoreCase(indexTableName)) {
                if (DBType == 2) {
                    dbManager.execPrepareUpdate(String.format(ORACLE_INDEX_DROP_SQL, indexName));
                } else if (DBType == 4) {
                    dbManager.execPrepareUpdate(String.format(MYSQL_INDEX_DROP_SQL, indexName, tableName));
                } else if (DBType == 1) {
                    dbManager.execPrepareUpdate(String.format(SQLSERVER_INDEX_DROP_SQL, indexName, tableName));
                } else if (DBType == 8){
                    dbManager.execPrepareUpdate(String.format(DM_INDEX_DROP_SQL,indexName,tableName));
                }

                if (DBType == 14) {
                    dbManager.commit();
                }

                indexSet.remove(indexName);
            }
        }

        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(tableName.toUpperCase()).append(".").append(currentIndexColumnName.toUpperCase());
        String indexByColumnKey = keyBuilder.toString();

        // Uses the same key format as loadIndexInfo and updateIndexColumns; a hit under the same
        // name was already handled above, so only a differently named index is dropped here.
        String existsIndexName = this.indexKeyByColumns.get(indexByColumnKey);
        if (!StringUtil.isBlankOrNull(existsIndexName)) {
            if (!existsIndexName.equalsIgnoreCase(indexName)) {
                if (DBType == 2) {
                    dbManager.execPrepareUpdate(String.format(ORACLE_INDEX_DROP_SQL, existsIndexName));
                } else if (DBType == 4) {
                    dbManager.execPrepareUpdate(String.format(MYSQL_INDEX_DROP_SQL, existsIndexName, tableName));
                } else if (DBType == 1) {
                    dbManager.execPrepareUpdate(String.format(SQLSERVER_INDEX_DROP_SQL, existsIndexName, tableName));
                } else if (DBType == 8){
                    dbManager.execPrepareUpdate(String.format(DM_INDEX_DROP_SQL,existsIndexName,tableName));
                }

                if (DBType == 14) {
                    dbManager.commit();
                }

                indexSet.remove(existsIndexName);
            }
        }
    }

    /**
     * Drops by the given name without consulting this class's maps, then removes the upper-cased
     * name from the three per-table collections held by dbInfo; a collection that is null for this
     * table is skipped.
     */
    public void dropIndex(IDBManager dbManager, String tableName, String indexName) throws Throwable{
        int DBType = dbManager.getDBType();

        if (DBType == 2) {
            dbManager.execPrepareUpdate(String.format(ORACLE_INDEX_DROP_SQL, indexName));
        } else if (DBType == 4) {
            dbManager.execPrepareUpdate(String.format(MYSQL_INDEX_DROP_SQL, indexName, tableName));
        } else if (DBType == 1) {
            dbManager.execPrepareUpdate(String.format(SQLSERVER_INDEX_DROP_SQL, indexName, tableName));
        } else if (DBType == 8){
            dbManager.execPrepareUpdate(String.format(DM_INDEX_DROP_SQL,indexName,tableName));
        }

        if (DBType == 14) {
            dbManager.commit();
        }

        indexName=indexName.toUpperCase();
        HashSet<String> nameSet = this.dbInfo.getIndexSet(tableName);
        if (nameSet != null)
            nameSet.remove(indexName);
        HashMap<String, String> indexColumnSet = this.dbInfo.getIndexColumnSet(tableName);
        if (indexColumnSet != null)
            indexColumnSet.remove(indexName);
        HashMap<String, Boolean> uniqueIndexSet = this.dbInfo.getUniqueIndexSet(tableName);
        if (uniqueIndexSet != null)
            uniqueIndexSet.remove(indexName);
    }

    /**
     * Failures other than the key-length case are logged and swallowed, so table processing
     * continues. Only an index name already used elsewhere, or an over-long key, is rethrown.
     */
    public void createIndex(IDBManager dbManager, ISchemaCreate schemaCreate, MetaSchemaTable schemaTable, com.vellelia.yigo.meta.schema.MetaIndex index)
            throws Throwable {
        try {
        	if (dbManager.getDBType() == 8) {
        		String indexName = index.getKey();
        		// For database type 8, an existing index sharing the name prefix gives a numeric
        		// suffix: one match gives "IX1"; otherwise the highest numeric suffix among the
        		// matches plus one is used, so "IX3" gives "IX4" and "IX10" gives "IX11".
        		DataTable DM_dataTable = dbManager.execPrepareQuery("select index_name from user_indexes where UPPER(index_name) like ? order by index_name desc", indexName + "%");
                if(DM_dataTable!=null){
                	if (DM_dataTable.size() == 1) {
                		index.setKey(indexName + "1");
                	}else if (DM_dataTable.size() > 1) {
                		int max = 0;//同前缀索引中最大的数字后缀
                		for (int i = 0; i < DM_dataTable.size(); i++) {
                			// The substring starts right after the base name; a suffix that is not
                			// all digits, such as "_OLD", is ignored.
                			String suffix = DM_dataTable.getString(i, "index_name").substring(indexName.length());
                			if (suffix.matches("\\d+")) {
                				max = Math.max(max, Integer.parseInt(suffix));
                			}
                		}
                		index.setKey(indexName + String.valueOf(max + 1));//拼接当前索引名
                	}
                }
        	}
            schemaCreate.createIndex(dbManager, schemaTable, index);
            if (dbManager.getDBType() == 14) {
                dbManager.commit();
            }
        } catch (SQLSyntaxErrorException e1) {
        	// Only this exact driver message becomes the more specific error; any other syntax
        	// error is logged.
        	if("Specified key was too long; max key length is 3072 bytes".equals(e1.getMessage())) {
        		throw new SQLSyntaxErrorException("组成索引列的字节长度和大于3072字节，建议修改配置。",e1);
        	}
        	LogSvr.getInstance().error("创建索引出错了："+ e1.getMessage(),e1);
        } catch (Throwable e2) {
            // searchIndex returns the key of another object that already owns this index name. If
            // one is found, the failure is reported as a duplicate name, giving the table, the
            // index and that key.
            String exsistTableKey = dbManager.searchIndex(index.getKey());
            if (exsistTableKey != null) {
                throw new MidCoreException(MidCoreException.DUPLICATE_INDEX_NAME, MidCoreException.formatMessage(null, MidCoreException.DUPLICATE_INDEX_NAME, new Object[] { schemaTable.getKey(), index.getKey(), exsistTableKey }));
            } else {
            	LogSvr.getInstance().error("创建索引出错了："+ e2.getMessage(),e2);
            }
        }
    }
    
    /**
     * Applies the same ALTER to both the _NEW and _INCR tables by setting metaTable's key to each
     * name in turn. The key is not restored, so after an alteration the caller's metaTable carries
     * the _INCR name. Returns true only when an ALTER ran.
     */
    public boolean addColumnIntoKeysMigrationTable(IDBManager dbManager, MetaSchemaTable metaTable) throws Throwable {
		boolean tag = false;
		List alterColumns;
		String groupTableName = metaTable.getKey();
    	String NewTableName = groupTableName + "_NEW";
    	String IncrTableName = groupTableName + "_INCR";
		ERPSchemaCheck schemaCheck = new ERPSchemaCheck(dbManager, metaTable, this.dbInfo);
		alterColumns = schemaCheck.checkKeysMigrationTable();
		
		if (alterColumns.size() != 0) {
			metaTable.setKey(NewTableName);   
            dbManager.execPrepareUpdate(dbManager.getAlterTableStr(metaTable, alterColumns));
            if (dbManager.getDBType() == 14) {
        		dbManager.commit();
           	}
            
            metaTable.setKey(IncrTableName);  
            dbManager.execPrepareUpdate(dbManager.getAlterTableStr(metaTable, alterColumns));
            if (dbManager.getDBType() == 14) {
        		dbManager.commit();
           	}
            tag = true;
         }
		// Runs even when nothing was altered, so dbInfo's column cache for both tables picks up
		// any metadata column it lacks.
		this.addMissingColumnInfo(metaTable, IncrTableName);
		this.addMissingColumnInfo(metaTable, NewTableName);
		
		return tag;
    }
    
    /**
     * Only a table with a non-empty cached column set is updated, and columns are compared by
     * their upper-case key.
     */
    private void addMissingColumnInfo(MetaSchemaTable metaTable, String tableName) {
    	Set<String> columnSet = this.dbInfo.getTableColumnSet(tableName);
    	if (columnSet == null || columnSet.isEmpty()) {
    		return;
    	}
    	List<MetaSchemaColumn> itemList = new ArrayList<MetaSchemaColumn>();
    	for (MetaSchemaColumn metaColumn : metaTable.getColumnCollection()) {
        	if (!columnSet.contains(metaColumn.getKey().toUpperCase())) {
        		itemList.add(metaColumn);
    		}
        }
    	if (itemList == null || itemList.isEmpty()) {
    		return;
    	}
    	this.dbInfo.updateColumnInfo(tableName, itemList);
    }

}
