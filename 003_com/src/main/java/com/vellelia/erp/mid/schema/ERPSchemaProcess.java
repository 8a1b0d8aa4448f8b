/*
 * Brings database tables, columns, indexes and partitions in line with MetaSchemaTable definitions
 * for several database types, chosen by dbManager.getDBType(). The constructor loads a
 * DataBaseInfo snapshot and reads every existing index from the catalog into two maps: index name
 * to table, and table plus column list to index name. tableRebuild creates a missing table with
 * its indexes or alters an existing one. It replaces stale indexes through dropExistsIndex,
 * createIndex and updateIndexColumns, in that order, so the maps follow each change. Type 14 needs
 * an explicit commit after each DDL step, and DataBaseInfo is updated after changes so later
 * checks see them.
 */
package com.vellelia.erp.mid.schema;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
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
	 * Each catalog query returns table, index and column name in columns 0 to 2, the order
	 * initIndexColumns reads them by position.
	 */
	private static final String ORACLE_INDEX_COLUMN_QUERY_SQL = "select table_name,index_name,column_name from user_ind_columns  order by table_name,index_name,column_position";
	private static final String MYSQL_INDEX_COLUMN_QUERY_SQL = "select table_name,index_name,column_name from information_schema.STATISTICS where  TABLE_SCHEMA = %? order by table_name,index_name";
	private static final String SQLSERVER_INDEX_COLUMN_QUERY_SQL = "SELECT TableName=O.Name, IndexName=IDX.Name, ColumnName=C.Name FROM sys.indexes IDX INNER JOIN sys.index_columns IDXC ON IDX.[object_id]=IDXC.[object_id] AND IDX.index_id=IDXC.index_id INNER JOIN sys.objects O ON O.[object_id]=IDX.[object_id] INNER JOIN sys.columns C ON O.[object_id]=C.[object_id] AND O.type='U' AND O.is_ms_shipped=0 AND IDXC.Column_id=C.Column_id";

	private static final String DM_INDEX_COLUMN_QUERY_SQL = "select table_name,index_name,column_name from user_ind_columns  order by table_name,index_name,column_position";

	/**
	 * Drop templates; the two-argument forms take the index name, then the table name.
	 */
	private static final String ORACLE_INDEX_DROP_SQL = "drop index %s";
	private static final String MYSQL_INDEX_DROP_SQL = "DROP INDEX %s ON %s";
	private static final String SQLSERVER_INDEX_DROP_SQL = "DROP INDEX %s ON %s";
	private static final String DM_INDEX_DROP_SQL = "drop index %s";

	private DataBaseInfo info = null;

	/**
	 * Key is upper-case TABLE.COL1,COL2 in the catalog's column order, and the value is the index
	 * covering exactly that list; it lets dropExistsIndex find an index with the same columns
	 * under another name.
	 */
	private Map<String,String> columnsIndexMap = null;
	/**
	 * Upper-case index name to the table that owns it.
	 */
	private Map<String,String> indexTableMap = null;
	
	public DataBaseInfo getInfo(){
		return info;
	}
	
	/**
	 * The maps are created before initIndexColumns fills them; any catalog read failure there
	 * surfaces as a RuntimeException from this constructor.
	 */
	public ERPSchemaProcess(IDBManager dbManager) throws Throwable {
		info = new DataBaseInfo();
		dbManager.initDataBaseInfo(info);
		columnsIndexMap = new HashMap<String,String>();
		indexTableMap = new HashMap<String,String>();
		initIndexColumns(dbManager);
	}
	
	private void initIndexColumns(IDBManager dbManager){
		try {
			DataTable dataTable = null;
			
			// Types other than 2, 4, 1 and 8 leave dataTable null, so both maps stay empty.
			int dbType = dbManager.getDBType();
			if(dbType == 2) {
				dataTable = dbManager.execQuery(ORACLE_INDEX_COLUMN_QUERY_SQL);
			} else if (dbType == 4) {
				String dbName = "";
				if(dbManager instanceof MySqlDBManager){
					dbName = ((MySqlDBManager) dbManager).getDBName();
				}else if(dbManager instanceof MultiDBManager){
					MultiDBManager multiDBManager = (MultiDBManager)dbManager;
					dbName = multiDBManager.getDBManagerDefaultDSN().getDBName();
				}
				// The schema name is bound as a parameter rather than formatted into the SQL; it
				// stays empty if the manager is neither MySqlDBManager nor MultiDBManager.
				SqlString sql = SqlString.format(MYSQL_INDEX_COLUMN_QUERY_SQL, dbName);
				dataTable = dbManager.execPrepareQuery(sql.getSql(),sql.getParameterList());
			} else if (dbType == 1) {
				dataTable = dbManager.execPrepareQuery(SQLSERVER_INDEX_COLUMN_QUERY_SQL);
			} else if (dbType == 8){//达梦
				dataTable = dbManager.execPrepareQuery(DM_INDEX_COLUMN_QUERY_SQL);
			}
			if (dataTable == null || dataTable.size() == 0) {
				return;
			}
			Map<String,String> indexColumnsMap = new HashMap<>();
			int size = dataTable.size();
			// Rows for one index are joined into a comma list in read order; e.g. rows
			// (T1,IDX_A,C1) and (T1,IDX_A,C2) give IDX_A -> "C1,C2" and IDX_A -> T1.
			for(int rowIndex=0;rowIndex< size;rowIndex++ ){
				String table_name = dataTable.getString(rowIndex, 0).toUpperCase();
				String index_name = dataTable.getString(rowIndex, 1).toUpperCase();
				String column_name = dataTable.getString(rowIndex, 2).toUpperCase();
				String columns = indexColumnsMap.get(index_name);
				if(columns == null){
					columns = column_name;
				}else{
					columns = columns + "," + column_name;
				}
				indexColumnsMap.put(index_name,columns.toUpperCase());
				indexTableMap.put(index_name,table_name);
			}
			// This second pass builds the reverse key only once every column of an index is known;
			// the example yields "T1.C1,C2" -> IDX_A.
			for (Map.Entry<String, String> entry : indexTableMap.entrySet()) {
				String index_name = entry.getKey();
				String tableName = entry.getValue();
				String columns = indexColumnsMap.get(index_name);
				columnsIndexMap.put(tableName+"."+columns,index_name);
			}
		} catch (Throwable e) {
	       throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Records a freshly created index so later dropExistsIndex calls see it. The table key in
	 * indexTableMap keeps its case, which works because dropExistsIndex compares it ignoring case.
	 */
	public void updateIndexColumns(String tableKey,MetaIndex index){
		String indexName = index.getKey().toUpperCase();
		indexTableMap.put(indexName,tableKey);
		String key = tableKey.toUpperCase()+"."+index.getColumns().toUpperCase();
		columnsIndexMap.put(key,indexName);
	}

	/**
	 * Returns true only when a table was created or columns were added; rebuilding indexes alone
	 * leaves it false, and views return false untouched.
	 */
	public boolean tableRebuild(IDBManager dbManager, MetaSchemaTable table) throws Throwable {

		boolean result = false;

		//视图无须处理
		if(info.checkViewExist(table.getKey())){
			return result;
		}
		ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();
		if (!info.checkTableExist(table.getKey())) {
			// 当DataTable表结构不存在时，创建DataTable表
			schemaCreate.createTable(dbManager, table);
			if(14 == dbManager.getDBType()){
				dbManager.commit();
			}
			result = true;
			// 创建DataTable表对应的索引
			MetaIndexCollection indexCollection = table.getIndexCollection();
			if (indexCollection != null) {
				Iterator<MetaIndex> it = indexCollection.iterator();
				while (it.hasNext()) {
					MetaIndex index = it.next();
					createIndex(dbManager, schemaCreate,table, index);
				}
			}
		} else {
			// 当DataTable表结构存在时，更新DataTable表的字段
			ISchemaCheck schemaCheck = new ERPSchemaCheck(dbManager, table,this.info);
			List<MetaSchemaColumn> columns = schemaCheck.checkTable();
			if (columns.size() != 0) {
				String alterTableStr = dbManager.getAlterTableStr(table, columns);
				dbManager.execPrepareUpdate(alterTableStr);
				if(14 == dbManager.getDBType()){
					dbManager.commit();
				}
				result = true;
			}

			List<MetaIndex> indexes = schemaCheck.checkIndex();
			checkUpdateIndex(dbManager, table, indexes, schemaCreate);
		}

		// Refreshes the cached snapshot so later checks against this table see the new columns.
		if(info != null){
			info.updateInfo(table);			
		}
		return result;
	}
	/**
	 * For each index flagged by checkIndex, this drops conflicts, creates the index, then records
	 * it. Recording must follow createIndex because for type 8 that call can rename the index with
	 * a numeric suffix.
	 */
	public void checkUpdateIndex(IDBManager dbManager, MetaSchemaTable table, List<MetaIndex> indexes
				,ISchemaCreate schemaCreate) throws Throwable {
		if (indexes.size() != 0) {
			Iterator<MetaIndex> it = indexes.iterator();
			while(it.hasNext()){
				MetaIndex index = it.next();
				dropExistsIndex(dbManager, table.getKey(), index);
				createIndex(dbManager, schemaCreate,table, index);
				updateIndexColumns(table.getKey(),index);
			}
		}
	}
	/**
	 * Partitions are created only when checkPartition reports the table is not partitioned as
	 * defined; info is then updated.
	 */
	public void tableRepartition(IDBManager dbManager, MetaSchemaTable table) throws Throwable {

		ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();
		ISchemaCheck schemaCheck = new ERPSchemaCheck(dbManager, table,this.info);
		if (!schemaCheck.checkPartition(this.info)) {
			schemaCreate.createPartition(dbManager, table);
			if(14 == dbManager.getDBType()){
				dbManager.commit();
			}
			if(info != null){
				info.updatePartitionInfo(table);
			}
		}
	}

	/**
	 * Drops up to two indexes: one with the new name on this table, and one on the same table with
	 * an identical column list under a different name. E.g. a new IDX_B on C1,C2, with "T1.C1,C2"
	 * -> IDX_A in columnsIndexMap, drops IDX_A. Each dropped name is removed from the set info
	 * returns for the table.
	 */
	private void dropExistsIndex(IDBManager dbManager,String tableKey, MetaIndex index)throws Throwable{

		String newIndexName = index.getKey().toUpperCase();
		String newIndexColumns = index.getColumns().toUpperCase();
		HashSet<String> indexSet = info.getIndexSet(tableKey);
		String indexTableKey = indexTableMap.get(newIndexName);
		int dbType = dbManager.getDBType();
		// A same-named index that belongs to another table is left alone.
		if(!StringUtil.isBlankOrNull(indexTableKey) && tableKey.equalsIgnoreCase(indexTableKey)){
			if(dbType == 2){
				dbManager.execPrepareUpdate(String.format(ORACLE_INDEX_DROP_SQL,newIndexName));
			}else if(dbType == 4 ){
				dbManager.execPrepareUpdate(String.format(MYSQL_INDEX_DROP_SQL,newIndexName,tableKey));
			}else if(dbType == 1 ){
				dbManager.execPrepareUpdate(String.format(SQLSERVER_INDEX_DROP_SQL,newIndexName,tableKey));
			}else if (dbType == 8 ){
				//达梦
				dbManager.execPrepareUpdate(String.format(DM_INDEX_DROP_SQL,newIndexName,tableKey));
			}
			if (14 == dbType) {
				// 提交删除索引的操作
				dbManager.commit();
			}
			//从新增的索引集合中将该索引移除
			indexSet.remove(newIndexName);
		}
		String key = tableKey.toUpperCase()+"."+newIndexColumns.toUpperCase();
		String oldColumnIndex = columnsIndexMap.get(key);
		if(!StringUtil.isBlankOrNull(oldColumnIndex) && !oldColumnIndex.equalsIgnoreCase(newIndexName)){
			if(dbType == 2){
				dbManager.execPrepareUpdate(String.format(ORACLE_INDEX_DROP_SQL,oldColumnIndex));
			}else if(dbType == 4){
				dbManager.execPrepareUpdate(String.format(MYSQL_INDEX_DROP_SQL,oldColumnIndex, tableKey));
			}else if(dbType == 1){
				dbManager.execPrepareUpdate(String.format(SQLSERVER_INDEX_DROP_SQL,oldColumnIndex, tableKey));
			} else if(dbType == 8){
				dbManager.execPrepareUpdate(String.format(DM_INDEX_DROP_SQL,oldColumnIndex, tableKey));
			}
			if (14 == dbType) {
				// 提交删除索引的操作
				dbManager.commit();
			}
			//从新增的索引集合中将该索引移除
			indexSet.remove(oldColumnIndex);
		}
	}

	public void createIndex(IDBManager dbManager, ISchemaCreate schemaCreate,MetaSchemaTable table, MetaIndex index) throws Throwable {
		try {
			// Type 8 renames the index before creating it: with no match the name is kept, and
			// with one match 1 is appended without reading that name.
			if(dbManager.getDBType() == 8){
				//逻辑主键索引的名称新增的时候就已经确定了 而达梦中索引名称是唯一的
				String oldIndexKey =  index.getKey();//索引名字
				// DM index names must be unique, so the new name gets a numeric suffix. Every
				// matching name is scanned for the highest numeric suffix.
				String sql = "select index_name from user_indexes where UPPER(index_name) like ? order by index_name desc";//索引名字排序, 取索引最大的值
				DataTable rst = dbManager.execPrepareQuery(sql, oldIndexKey + "%");
				if (rst != null){
					if (rst.size() == 1){
						String newSeq = "1";
						index.setKey(oldIndexKey+newSeq);//给逻辑主键的名字加上一位
					}else if (rst.size() > 1){
						// Takes the whole numeric part after the base name, e.g. IDX_A10 gives 11.
						// Names whose remainder is not all digits are ignored.
						int maxSeq = 0;
						for (int i = 0; i < rst.size(); i++) {
							String indexName_Seq = rst.getString(i, "index_name");//索引名字
							String seq = indexName_Seq.substring(oldIndexKey.length());
							// The limit of one to nine digits keeps parseInt within int range.
							if (seq.matches("\\d{1,9}")) {
								maxSeq = Math.max(maxSeq, Integer.parseInt(seq));
							}
						}
						String newSeq = String.valueOf(maxSeq+1);
						index.setKey(oldIndexKey+newSeq);//根据最大的序列号, 进行增加
					}
				}
			}
			schemaCreate.createIndex(dbManager, table, index);
			if(14 == dbManager.getDBType()){
				dbManager.commit();
			}
		} catch (SQLSyntaxErrorException e){
			String error = "Specified key was too long; max key length is 3072 bytes";
			String msg = e.getMessage();
			if (error.equals(msg)) {
				throw new SQLSyntaxErrorException("组成索引列的字节长度和大于3072字节，建议修改配置。", e);
			}
			System.out.println("创建索引出错了：" + e.getMessage());
		} catch (Throwable t) {
			// If another table already owns this index name, the call fails with MidCoreException
			// code 19, naming both tables and the index; otherwise the error is only printed.
			String tableName = dbManager.searchIndex(index.getKey());
			if (tableName != null) {
				throw new MidCoreException(19,
						MidCoreException.formatMessage(null, 19, table.getKey(),
								index.getKey(), tableName));
			}
			System.out.println("创建索引出错了：" + t.getMessage());
		}
	}
	
	/**
	 * Adds the columns checkKeysMigrationTable reports to the _NEW and _INCR tables derived from
	 * the table key, reusing table by switching its key before each ALTER. When columns were
	 * added, table's key is left as the _INCR name. Returns true only in that case.
	 */
	public boolean addColumnIntoKeysMigrationTable(IDBManager dbManager, MetaSchemaTable table) throws Throwable {
		boolean result = false;
		String tableName = table.getKey();

		String newTableName  = tableName + "_NEW";
		String incrTableName  = tableName + "_INCR";

		ERPSchemaCheck schemaCheck = new ERPSchemaCheck(dbManager, table,this.info);
		List<MetaSchemaColumn> columns = schemaCheck.checkKeysMigrationTable();

		if (columns.size() != 0) {
			table.setKey(newTableName);
			String alterTableStr = dbManager.getAlterTableStr(table, columns);
			dbManager.execPrepareUpdate(alterTableStr);
			if(14 == dbManager.getDBType()){
				dbManager.commit();
			}
			table.setKey(incrTableName);
			alterTableStr = dbManager.getAlterTableStr(table, columns);
			dbManager.execPrepareUpdate(alterTableStr);
			if(14 == dbManager.getDBType()){
				dbManager.commit();
			}
			result = Boolean.TRUE;
		}
		//add column into info
		addColumnIntoInfo(table, incrTableName);
		addColumnIntoInfo(table, newTableName);

		return result;
	}

	/**
	 * Adds to info the definition columns missing from its upper-case column set for tableName; a
	 * table that is absent or empty in info is skipped.
	 */
	private void addColumnIntoInfo(MetaSchemaTable table,String tableName){
		Set<String> columnSet = this.info.getTableColumnSet(tableName);
		if (columnSet == null || columnSet.isEmpty()){
			return;
		}
		List<MetaSchemaColumn> fieldList = new ArrayList<>();
		for (MetaSchemaColumn metaSchemaColumn: table.getColumnCollection()){
			if (!columnSet.contains(metaSchemaColumn.getKey().toUpperCase())){
				fieldList.add(metaSchemaColumn);
			}
		}
		if (fieldList == null || fieldList.isEmpty()){
			return;
		}
		this.info.updateColumnInfo(tableName,fieldList);
	}
}
