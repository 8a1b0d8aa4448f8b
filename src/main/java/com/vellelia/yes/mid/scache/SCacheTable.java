/*
 * Keeps an in-memory copy of one database table as typed rows and writes their pending changes
 * back. Rows are held twice: in insertion order in rowList and by key in rowMap. The add, remove
 * and submit paths update both together so the two stay in step. load clears both, runs the
 * subclass's query and adds each row marked as loaded. submit groups rows by state and runs
 * deletes, then updates, then inserts, each through one prepared statement built from tableName,
 * the column list and the condition or primary key lists, which must be populated before submit.
 */
package com.vellelia.yes.mid.scache;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.specificCache.Column;
import com.vellelia.yes.struct.abstractdatatable.IDataTable;
import com.vellelia.yes.struct.abstractdatatable.IRow;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeMap;

public abstract class SCacheTable <T extends SRow> implements IDataTable<IRow>
{

	private ArrayList<T> rowList = new ArrayList<T>();
	
	/**
	 * As a TreeMap with no comparator, lookups by key rely on SKey's natural ordering rather than
	 * equals alone.
	 */
	private TreeMap<SKey,T> rowMap = new TreeMap<SKey,T>();

	private String tableName =null;

	private ArrayList<Column> columnList =null;

	private ArrayList<String> conditionFieldKeyList =null;

	private ArrayList<String> primaryKeyList = null;
	
	public String getTableName() {
		return tableName;
	}


	public void setTableName(String _tableName) {
		this.tableName = _tableName;
	}


	private boolean internalAddRow(T row)
	{
		// Duplicate keys are rejected: a message is printed, the row is not stored and false is
		// returned, so the first row with a given key wins.
		if(isHasKey(row.getKey()))
		{
			System.out.println("主键重复");
			return false ;
		}
		this.rowList.add(row);
		this.rowMap.put(row.getKey(), row);
		return true ;
	}
	
	private void internalRemoveRow(T row)
	{
		this.rowMap.remove(row.getKey());
		this.rowList.remove(row);
	}
	
	
	public T getRow(SKey key)
	{
		return this.rowMap.get(key);
	}
	
	public boolean isHasKey(SKey key)
	{
		return this.rowMap.containsKey(key);
	}
	
	public void deleteRow(T row)
	{
		// A row that was never written to the database is simply dropped from memory; a stored row
		// is only flagged, so that submit can issue its delete.
		if(row.isNew())
		{
			this.internalRemoveRow(row);
		}
		else
		{
			row.setDeleted();
		}
	}
	
	public boolean addRow(T row)
	{
		return this.internalAddRow(row);
	}
	
	public void submit(IDBManager dbManager) throws Throwable
	{
		ArrayList<T> deleteRows = new ArrayList<T>();
		ArrayList<T> updateRows = new ArrayList<T>();
		ArrayList<T> insertRows = new ArrayList<T>();
		// Rows in any state other than 1, 2 or 3 fall into no batch, and nothing is written for
		// them.
		for(T row : this.rowList)
		{
			// 1: 新增, 2: 修改, 3: 删除
			switch (row.getState()) {
			case 1:
				insertRows.add(row);
				break;
			case 2:
				updateRows.add(row);
				break;
			case 3:
				deleteRows.add(row);
				break;
			}
		}
		//批量删除
		if(deleteRows.size()>0)
		{
			PreparedStatement ps = this.createDeletePreparedStatement(dbManager); 
			for(T row : deleteRows)
			{
				this.setDeletePS(row, ps);
				ps.execute();
				// A deleted row leaves both collections only after its delete has run. Removing
				// from rowList here does not disturb iteration, because the loop walks the
				// separate deleteRows list.
				this.rowMap.remove(row.getKey());
				this.rowList.remove(row);
			}
			ps.close();
		}
		//批量更新
		if(updateRows.size()>0)
		{
			PreparedStatement ps = this.createUpdatePreparedStatement(dbManager); 
			for(T row : updateRows)
			{
				this.setUpdatePS(row, ps);
				ps.execute();
				// Marks the row as clean so that a later submit does not write it again; inserted
				// rows get the same treatment below.
				row.setNormalAfterLoad();
			}
			ps.close();
		}
		//批量插入
		if(insertRows.size()>0)
		{
			PreparedStatement ps = this.createInsertPreparedStatement(dbManager); 
			for(T row : insertRows)
			{
				this.setInsertPS(row, ps);
				ps.execute();
				row.setNormalAfterLoad();
			}
			ps.close();
		}
	}
	

	
	


	
	protected abstract void setDeletePS(T row, PreparedStatement ps) throws Throwable;

	protected abstract void setUpdatePS(T row, PreparedStatement ps) throws Throwable;



	
	protected  void setInsertPS(T row, PreparedStatement ps) throws Throwable
	{
		int index = 0;
		for(Column col : this.columnList)
		{
			if(col.isInsert())
			{
				// Builds a getter name such as "getName" for column Name and binds its value as the
				// next parameter, in the same column order as the insert statement.
				StringBuilder oper_getMethod = new StringBuilder("get").append(col.getColumnName());
				ps.setObject(++index, row.getClass().getMethod(oper_getMethod.toString()).invoke(row));
			}
		}
	}


	/**
	 * 加载表数据
	 * @param dbManager
	 * @throws Throwable 
	 */
	public void load(IDBManager dbManager) throws Throwable
	{
		this.rowList.clear();
		this.rowMap.clear();
		// The subclass supplies the query. Each result row becomes a T through loadRow and passes
		// the duplicate-key check in internalAddRow.
		ResultSet rs = this.getPreparedStatement(dbManager).executeQuery();
		while(rs.next())
		{
			T row = this.loadRow(rs);
			row.setNormalAfterLoad();
			this.internalAddRow(row);
		}
	}

	public T loadRow(ResultSet rs) throws Throwable
	{
		return null;
	}

	public PreparedStatement createDeletePreparedStatement(IDBManager dbManager) throws Throwable
	{
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ")
		.append(dbManager.keyWordEscape(this.tableName))
		.append(" where ");
		// Each condition field adds "key = ? and "; for example, fields A and B give "A = ? and B
		// = ? and " before the last four characters are cut.
		for(String filed_key : this.conditionFieldKeyList)
		{
			sql.append(dbManager.keyWordEscape(filed_key))
			.append(" = ? ");
			sql.append("and ");
		}

		// 去掉末尾多余的 "and "
		String u_sql =sql.substring(0, sql.length()-4);
		
		return dbManager.preparedUpdateStatement(u_sql);
	}
	
	/**
	 * 根据主键来更新数据
	 * @param dbManager
	 * @return
	 * @throws Throwable 
	 */
	public PreparedStatement createUpdatePreparedStatement(IDBManager dbManager) throws Throwable
	{
		StringBuilder insertSqlBuilder = new StringBuilder();
		
		insertSqlBuilder.append("update ")
		.append(dbManager.keyWordEscape(this.tableName))
		.append(" set ");
		for(Column s : this.columnList)
		{
			// Only modifiable columns enter the set clause, in columnList order, followed by the
			// key placeholders in primaryKeyList order.
			if(s.isModify())
			{
				insertSqlBuilder.append(dbManager.keyWordEscape(s.getColumnName()))
				.append(" =?,");
			}
		}
		insertSqlBuilder.deleteCharAt(insertSqlBuilder.length()-1);
		insertSqlBuilder
		.append(" where ");
		// One key gives "K = ?"; several keys give "A = ? and B = ? and ", and then the trailing
		// "and " (four characters) is cut.
		if(this.primaryKeyList.size()==1)
		{
			insertSqlBuilder.append(dbManager.keyWordEscape(this.primaryKeyList.get(0)))
			.append(" = ?");
		}
		else if(this.primaryKeyList.size()>1)
		{
			for(String pk_key : this.primaryKeyList)
			{
				insertSqlBuilder.append(dbManager.keyWordEscape(pk_key))
				.append(" = ? and ");
			}
			
			insertSqlBuilder.delete(insertSqlBuilder.length()-4, insertSqlBuilder.length());
		}
		return dbManager.preparedUpdateStatement(insertSqlBuilder.toString());
	}
	
	public PreparedStatement createInsertPreparedStatement(IDBManager dbManager)  throws Throwable
	{
		StringBuilder insertSqlBuilder  = new StringBuilder();
		insertSqlBuilder.append("insert into ")
		.append(dbManager.keyWordEscape(this.tableName))
		.append(" (");
		for(Column s : this.columnList)
		{
			if(s.isInsert())
			{
				insertSqlBuilder.append(dbManager.keyWordEscape(s.getColumnName()))
				.append(",");
			}
		}
		insertSqlBuilder.deleteCharAt(insertSqlBuilder.length()-1);
		insertSqlBuilder.append(") VALUES (");
		// A second pass adds one placeholder per insertable column, so the placeholder count and
		// order match both the column list and the binding order in setInsertPS.
		for(Column s : this.columnList)
		{
			if(s.isInsert())
			{
				insertSqlBuilder.append("?,");
			}
		}
		insertSqlBuilder.deleteCharAt(insertSqlBuilder.length()-1);
		insertSqlBuilder.append(")");
		return dbManager.preparedUpdateStatement(insertSqlBuilder.toString());
	}
	
	
	
	public abstract PreparedStatement getPreparedStatement(IDBManager dbManager) throws  Throwable ;	
	
	protected PreparedStatement getPreparedStatement(IDBManager dbManager,ArrayList<String> selectFields,String orderByEqualCondition,String orderBy,String keyPK) throws MidCoreException, Throwable
	{
		String sql = DBUtil.getQuerySQL(dbManager, selectFields, orderByEqualCondition, orderBy); 
		
		PreparedStatement ps = dbManager.preparedQueryStatement(sql);
		// Only the first parameter is set, and it is bound as a string with keyPK.
		ps.setString(1, keyPK);
		return ps ;
	}


	public ArrayList<String> getConditionFieldKeyList() {
		return conditionFieldKeyList;
	}


	public void setConditionFieldKeyList(ArrayList<String> conditionFieldKeyList) {
		this.conditionFieldKeyList = conditionFieldKeyList;
	}


	public ArrayList<String> getPrimaryKeyList() {
		return primaryKeyList;
	}


	public void setPrimaryKeyList(ArrayList<String> primaryKeyList) {
		this.primaryKeyList = primaryKeyList;
	}
	
	
}
