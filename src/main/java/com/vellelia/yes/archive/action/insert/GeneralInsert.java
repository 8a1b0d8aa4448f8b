/*
 * Builds one parameterized INSERT for the given table and columns at construction and prepares it
 * once, then queues each added source row as a batch entry. execute sends the whole batch and
 * commits through the same manager, and close releases the statement.
 */
package com.vellelia.yes.archive.action.insert;

import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class GeneralInsert implements IInsert{
	
	private IDBManager dbManager = null;
	
	private String sql = null;
	
	private PreparedStatement ps = null;
	
	private int size = 0;
	
	public GeneralInsert(IDBManager dbManager,String tableKey,String prefix,List<String> colKeys) throws Throwable{
		this.dbManager = dbManager;
		StringBuffer insertPrefix = new StringBuffer();
		insertPrefix.append("INSERT INTO ");
		insertPrefix.append(prefix + tableKey);
		insertPrefix.append('(');
		for(String col : colKeys){
			insertPrefix.append(col);
			insertPrefix.append(',');
		}
		insertPrefix.delete(insertPrefix.length()-1, insertPrefix.length());
		insertPrefix.append(") VALUES (");
		size = colKeys.size();
		for(String col : colKeys){
			insertPrefix.append("?,");
		}
		insertPrefix.delete(insertPrefix.length()-1, insertPrefix.length());
		insertPrefix.append(')');
		sql = insertPrefix.toString();
		ps = dbManager.preparedUpdateStatement(sql);
	}
	
	@Override
	public void execute() throws SQLException {
		ps.executeBatch();
		dbManager.commit();
	}

	@Override
	public void add(ResultSet rs) throws SQLException {
		for (int i = 1; i <= size; i++){
			// Copies columns by position, so column i of the result set fills placeholder i; the
			// query must list its columns in the same order as colKeys.
			ps.setObject(i, rs.getObject(i));
		}
		ps.addBatch();
	}

	@Override
	public void init() throws Throwable {}

	@Override
	public void close() throws Throwable {
		ps.close();
	}

}
