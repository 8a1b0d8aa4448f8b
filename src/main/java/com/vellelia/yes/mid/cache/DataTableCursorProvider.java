/*
 * Feeds a DataTable from an already executed JDBC query. next advances the cursor and passes the
 * table and current row to DocumentDBUtil.populateRow, isLast checks for the final row, and close
 * releases the result set and then the statement.
 */
package com.vellelia.yes.mid.cache;

import com.vellelia.yes.mid.util.DocumentDBUtil;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.ICacheProvider;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DataTableCursorProvider implements ICacheProvider {

	private IDBManager dbManager = null;

	private PreparedStatement ps = null;

	private ResultSet rs = null;
	
	private ArrayList<String> DBKeyList = null;

	public DataTableCursorProvider(IDBManager dbManager, PreparedStatement psInput, ResultSet rsInput, ArrayList<String> DBKeyList) {
		this.dbManager = dbManager;
		this.ps = psInput;
		this.rs = rsInput;
		this.DBKeyList = DBKeyList;
	}

	/**
	 * A row is appended only when the table is empty, and any failure is rethrown inside a
	 * RuntimeException.
	 */
	public boolean next(DataTable dt) {
		boolean nexted = false;
		try {
			nexted = rs.next();
			if (nexted) {
				if (dt.size() == 0) {
					dt.append();
				}
				DocumentDBUtil.populateRow(dbManager, dt, rs, DBKeyList);
			}
		} catch (Throwable throwable) {
			throw new RuntimeException(throwable);
		}
		return nexted;
	}

	/**
	 * An SQLException is printed and answered with false.
	 */
	public boolean isLast() {
		try {
        	return rs.isLast();
        } catch (SQLException e) {
	        e.printStackTrace();
        }
        return false;		
	}
	
	/**
	 * If closing the result set throws, the statement stays open.
	 */
	public void close() {
		dbManager = null;
		try {
			rs.close();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
