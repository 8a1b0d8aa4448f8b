/*
 * Accumulates rows in memory as one growing multi-row INSERT and a flat parameter list, then on
 * execute prepares, binds, runs and commits them as a single statement before resetting for the
 * next group. Each add extends the SQL by one placeholder group and appends that row's values in
 * column order, so the text and params stay in step. close has nothing to release, because execute
 * closes its own statement.
 */
package com.vellelia.yes.archive.action.insert;

import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MysqlInsert implements IInsert {
	
	private StringBuffer insertPrefix = null;
	
	private StringBuffer insertSQL = null;
	
	private IDBManager dbManager = null; 
	
	private List<Object> params = new ArrayList<Object>();
	
	private int size = 0;
	
	public MysqlInsert(IDBManager dbManager,String tableKey,String prefix,List<String> colKeys){
		this.dbManager = dbManager;
		
		insertPrefix = new StringBuffer();
		insertPrefix.append("INSERT INTO ");
		insertPrefix.append(prefix + tableKey);
		insertPrefix.append('(');
		for(String col : colKeys){
			insertPrefix.append(col);
			insertPrefix.append(',');
		}
		size = colKeys.size();
		insertPrefix.delete(insertPrefix.length()-1, insertPrefix.length());
		insertPrefix.append(") VALUES");
		
		// The fixed prefix is kept apart so execute can reset the growing statement back to it.
		insertSQL = new StringBuffer(insertPrefix);
	}

	// Rows are collected into one multi-row INSERT statement
	@Override
	public void add(ResultSet rs) throws SQLException {
		insertSQL.append("(");
		for (int i = 1; i <= size; i++) {
			params.add(rs.getObject(i));
			insertSQL.append("?,");
		}
		insertSQL.delete(insertSQL.length()-1, insertSQL.length());
		insertSQL.append("),");
	}

	@Override
	public void execute() throws Throwable {
		
		// Removes the comma after the last row group; for example, two rows of two columns give
		// "VALUES(?,?),(?,?)", and params then holds four values in row order.
		insertSQL.delete(insertSQL.length()-1, insertSQL.length());
		
		PreparedStatement insertST = dbManager.preparedUpdateStatement(insertSQL.toString());
		for (int j = 0; j < params.size(); j++) {
			insertST.setObject(j + 1, params.get(j));
		}
		insertST.executeUpdate();
		insertST.close();
		dbManager.commit();
		
		// Resetting lets the same object collect the next group of rows.
		insertSQL = new StringBuffer(insertPrefix);
		params.clear();
	}

	@Override
	public void init() throws Throwable {}

	@Override
	public void close() throws Throwable {}

}
