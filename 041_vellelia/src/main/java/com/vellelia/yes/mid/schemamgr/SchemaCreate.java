/*
 * Generates and executes DDL from schema metadata through the given IDBManager, running each
 * statement with an empty parameter array. createTableSql joins the manager's definition for each
 * column, adds DEFAULT and NOT NULL for some data types, then appends a primary key clause and an
 * engine suffix chosen by the manager's DB type. Alter SQL comes from the manager itself, and
 * partition SQL is built by MySqlClusterDBManager for DB type 6 only.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.dbmanager.MySqlClusterDBManager;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schemamgr.ISchemaCreate;

import java.util.Iterator;
import java.util.List;

public class SchemaCreate implements ISchemaCreate {
	
	public SchemaCreate(){}

	@Override
	public void createTable(IDBManager dbm, MetaSchemaTable dbTable) throws Throwable {
		String sql = this.createTableSql(dbm,dbTable);
		dbm.execPrepareUpdate(sql, new Object[0]);
	}	
	
	public String createTableSql(IDBManager dbm, MetaSchemaTable dbTable) throws Throwable {
		StringBuilder sb = new StringBuilder();
		MetaSchemaColumn dc = null;
		sb.append("create table ").append(dbm.keyWordEscape(dbTable.getKey()));
		sb.append(" (");
		for (Iterator<?> itor = dbTable.getColumnCollection().iterator(); itor.hasNext();) {
			dc = (MetaSchemaColumn) itor.next();
			try {
				sb.append(dbm.getColumnDef(dc));
			} catch (MidCoreException e) {
				// Rethrown as error 6, naming the table, column and data type that matched no
				// column type.
				throw new MidCoreException(6, 
						"表" + dbTable.getKey() + "中字段" + dc.getKey() + "数据类型" + DataType.toString(dc.getDataType()) + "未匹配到对应的数据库列类型！");
			}
			// Tables whose key starts with QRTZ_ or YBS_ keep only the manager's column
			// definition.
			if(!dbTable.getKey().startsWith("QRTZ_")&&!dbTable.getKey().startsWith("YBS_")){
				int dataType = dc.getDataType();				
				String defV = dc.getDefaultValue();
				// Types 1002 and 1012 take a quoted default, which is two spaces when the value is
				// blank or null. Types 1001, 1005, 1006, 1007 and 1010 take an unquoted default,
				// which is 0 when blank. Other types get no DEFAULT or NOT NULL.
				if(dataType == 1002 || dataType == 1012){
					if(StringUtil.isBlankOrNull(defV)){
						sb.append(" DEFAULT '").append("  ").append("'").append(" NOT NULL");
					}else{
						sb.append(" DEFAULT '").append(TypeConvertor.toDataType(dataType, defV) + "'").append(" NOT NULL");
					}
				}else if(dataType == 1001 ||
						dataType == 1005 ||
						dataType == 1006 ||
						dataType == 1007 || 
						dataType == 1010){
					if(StringUtil.isBlankOrNull(defV)){
						sb.append(" DEFAULT 0").append(" NOT NULL");
					}else{
						sb.append(" DEFAULT ").append(TypeConvertor.toDataType(dataType, defV)).append(" NOT NULL");
					}
				}
			}						
			sb.append(",");
		}
		// Removes the comma after the last column definition.
		sb.deleteCharAt(sb.length() - 1);
		//add pk
		boolean hasPK = false;
		MetaSchemaColumn column = null;
		// The clause header is written once, at the first PK column, and then every PK column
		// follows in column order. For example, PK columns ID and OID give ,CONSTRAINT PK_<primary
		// key> PRIMARY KEY(ID,OID), or , PRIMARY KEY(ID,OID) for DB types 4 and 6.
		for (Iterator<?> it = dbTable.getColumnCollection().iterator(); it.hasNext();) {
			column = (MetaSchemaColumn) it.next();
			if (column.isPK()) {
				if (!hasPK) {
					hasPK = true;
					if (dbm.getDBType() == 4 || dbm.getDBType() == 6) {
						sb.append(", PRIMARY KEY(");
					} else {
						sb.append(",CONSTRAINT ").append(dbm.keyWordEscape("PK_" + dbTable.getPrimaryKey()));
						sb.append(" PRIMARY KEY(");
					}
				}
				sb.append(dbm.keyWordEscape(column.getKey())).append(",");
			}
		}
		if(hasPK){
			// The trailing comma after the last key column becomes the closing parenthesis of the
			// key clause.
			sb.setCharAt(sb.length() - 1, ')');
		}
		sb.append(" )");
		if (dbm.getDBType() == 4) {
			sb.append("ENGINE=INNODB");
			sb.append(" ROW_FORMAT=Dynamic ");
		}else if (dbm.getDBType() == 6) {
			sb.append("ENGINE=NDB");
		}
		return sb.toString();
	}

	@Override
	public void createIndex(IDBManager dbm, MetaSchemaTable dbTab, MetaIndex dbIdx) throws Throwable {
		StringBuilder sb = new StringBuilder();
		sb.append("create ").append(dbIdx.isUnique() ? "unique index " : "index ");
		sb.append(dbIdx.getKey());
		sb.append(" on ").append(dbm.keyWordEscape(dbTab.getKey()));
		sb.append("(");
		// getColumns is comma-separated, so a,b yields (a,b) with each name escaped; the index
		// name itself is written unescaped.
		String[] columns = dbIdx.getColumns().split(",");
		for(String col : columns){
			sb.append(dbm.keyWordEscape(col)).append(",");
		}
		sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		String sql = sb.toString();
		try {
			dbm.execPrepareUpdate(sql, new Object[0]);
		} catch (Throwable e) {
			// If the manager finds the index name on a table, error 19 reports this table, the
			// index key and that table; otherwise the original error is rethrown.
			String tableName = null;
			tableName = dbm.searchIndex(dbIdx.getKey());
			if(tableName != null) {
				String oldTableName = dbTab.getKey();
				String reTableName = tableName;
				throw new MidCoreException(19, MidCoreException.formatMessage(null, 19, new Object[]{oldTableName, dbIdx.getKey(), reTableName}));
			}else{
				throw e;
			}			
		}
	}

	@Override
	public void createPartition(IDBManager dbm, MetaSchemaTable table) throws Throwable {
		// Other DB types raise UnsupportedOperationException, and alterPartition inherits this
		// because it delegates here.
		if(dbm.getDBType() == 6){
			String sql = MySqlClusterDBManager.getAlterPartitionSql(dbm,table);
			dbm.execPrepareUpdate(sql, new Object[0]);
		}else{
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public void alterTable(IDBManager dbm, MetaSchemaTable table, List<MetaSchemaColumn> fieldList) throws Throwable {
		String updatesql = dbm.getAlterTableStr(table, fieldList);
		dbm.execPrepareUpdate(updatesql,new Object[0]);
	}

	@Override
	public void alterPartition(IDBManager dbm, MetaSchemaTable table) throws Throwable {
		createPartition(dbm,table);
	}
}
