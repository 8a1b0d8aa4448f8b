/*
 * Hands out the next integer of a per-prefix counter kept in the Sys_Sequence table, inside a
 * database transaction of its own. applyNewID locks the counter row and reads it. It then writes
 * the incremented value back with UPDATE, or with INSERT when the prefix has no row yet, and
 * commits before returning the new number.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SequenceSeed {

	private static final String SYS_SEQUENCE_TABLE = "Sys_Sequence";

	private static final String SELECT_SQL = "select SequenceID from Sys_Sequence where NoPrefix=? ";

	private static final String UPDATE_SQL = "update Sys_Sequence set SequenceID=? where NoPrefix=?";

	private static final String INSERT_SQL = "insert into Sys_Sequence(SequenceID,NoPrefix) values(?,?)";

	/**
	 * Example: a stored SequenceID of 41 yields 42 and an UPDATE, while no row yields 1 and an
	 * INSERT. Any failure rolls back and rethrows. The manager comes from newDBManager and is
	 * committed and closed here, not by the caller.
	 */
	public static int applyNewID(DefaultContext context,String dataObjectKey,String NoPrefix) throws Throwable {
		int curID = -1;
		PreparedStatement ps = null;
        ResultSet rs = null;
        IDBManager dbManager = context.newDBManager();
        try {
        	PSArgs args = new PSArgs();
        	args.addArg(1002, NoPrefix);
			// Locking before the SELECT keeps two callers from reading the same current value for
			// this prefix.
			dbManager.setRowLock(SYS_SEQUENCE_TABLE, "NoPrefix=?", args);
	        ps = dbManager.preparedQueryStatement(SELECT_SQL);
	        rs = dbManager.executeQuery(ps, SELECT_SQL, args);
	        boolean hasData = rs.next();
	        curID = hasData?rs.getInt(1) + 1:1;
            rs.close();
            if (!hasData) {//对#DataObjectName#上锁
            	PSArgs lockArgs = new PSArgs();
            	lockArgs.addArg(1002, "#" + dataObjectKey.toUpperCase() + "#");
    			dbManager.setRowLock(SYS_SEQUENCE_TABLE, "NoPrefix=?", lockArgs);
    	        // When there was no row to lock, the data object's '#KEY#' row is locked instead.
    	        // The query is then repeated with the original prefix arguments, so a row that
    	        // appeared meanwhile is found and updated.
    	        rs = dbManager.executeQuery(ps, SELECT_SQL, args);
    	        hasData = rs.next();
    	        curID = hasData?rs.getInt(1) + 1:1;
                rs.close();
            }
            ps.close();
            String sql = hasData?UPDATE_SQL:INSERT_SQL;
            ps = dbManager.preparedUpdateStatement(sql);
            args = new PSArgs();
            args.addArg(1001, curID);
            args.addArg(1002, NoPrefix);
            dbManager.executeUpdate(ps, sql, args);
            ps.close();
            dbManager.commit();
            return curID;
		} catch (Throwable e) {
			if (dbManager != null) {
				dbManager.rollback();
			}
            throw e;
		} finally {
	        if (rs != null) {
	        	rs.close();
	        }
	        if (ps != null) {
	        	ps.close();
	        }
	        if (dbManager != null) {
	        	dbManager.close();
	        }
		}
	}
}
