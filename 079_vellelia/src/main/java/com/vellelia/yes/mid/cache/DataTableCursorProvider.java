/*
 * Feeds a DataTable one database row at a time from an already open ResultSet. Each next call
 * advances the cursor and lets DocumentDBUtil.populateRow copy the current row into the table.
 * close releases the result set and then its statement.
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
	
	public DataTableCursorProvider(IDBManager dbManager, PreparedStatement ps, ResultSet rs, ArrayList<String> DBKeyList) {
		this.dbManager = dbManager;		
		this.ps = ps;
		this.rs = rs;
		this.DBKeyList = DBKeyList;		
	}

	@Override
	public boolean next(DataTable table) {
		boolean result = false;		
		try {			
			result = rs.next();			
			if(result){
				// An empty table first gets one row appended, so there is always a row before
				// populateRow runs.
				if (table.size() == 0){
					table.append();
				}				
				DocumentDBUtil.populateRow(this.dbManager, table, rs, DBKeyList);
			}
		} catch (Throwable e) {
			// Checked and unchecked failures alike are rethrown unchecked, because next declares
			// no exceptions.
			throw new RuntimeException(e);
		}				
		return result;
	}

	@Override
	public void close() {
		dbManager = null;
		try {
			rs.close();
			ps.close();
		}catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
