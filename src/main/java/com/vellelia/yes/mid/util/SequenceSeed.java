/*
 * Hands out consecutive integers per number prefix from the Sys_Sequence table. applyNewID first
 * calls setRowLock, which updates the prefix's row so it is locked for the rest of the
 * transaction, inserting the row with SequenceID 0 if it is missing. It then reads SequenceID,
 * adds one and writes the new value back. The static useNewTransactional flag, shared by all
 * callers, chooses between a separate DB manager that is committed and closed here and the
 * context's own manager, whose transaction the caller completes.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SequenceSeed {
	/*
	 * 执行SQL之前，先对表加行锁，如果没有相关的项，先插入，后面就可以执行更新，得到当前最新的编号的值
	 */

	private static final String SYS_SEQUENCE_TABLE = "Sys_Sequence";
	private static final String SELECT_SQL = "select SequenceID from Sys_Sequence where NoPrefix=? ";
	private static final String UPDATE_SQL = "update Sys_Sequence set SequenceID=? where NoPrefix=?";
	private static final String UPDATE_SLOCK_SQL = "update Sys_Sequence set Slock=? where NoPrefix=?";
	private static final String INSERT_SQL = "insert into Sys_Sequence(SequenceID,NoPrefix,Tag) values(?,?,?)";
	
	
	private static boolean useNewTransactional = true;
	
	public static void setUseNewTransactional(boolean value) {
		useNewTransactional = value;
	}

	public static boolean isUseNewTransactional() {
		return useNewTransactional;
	}

	/**
	 * Passes the context's form key as formID, which a newly inserted row stores in its Tag
	 * column.
	 */
	public static int applyNewID(DefaultContext context, String tag, String NoPrefix) throws Throwable {
		return applyNewID(context, tag, NoPrefix, context.getFormKey());
	}

	public static int applyNewID(DefaultContext context, String tag, String NoPrefix, String formID)
			throws Throwable {
		IDBManager dbManager = null;   
		PreparedStatement ps = null;   
		ResultSet rs = null;
		int SequenceID=0;
		try {
			if (useNewTransactional) {
				dbManager = context.newDBManager();
			} 
			else {
				dbManager = context.getDBManager();
			}
			// 参数类型 1001: 整型, 1002: 字符串
			PSArgs args=new PSArgs();
			args.addArg(1002,NoPrefix);
			setRowLock(dbManager,tag,NoPrefix,formID);		
			ps = dbManager.preparedQueryStatement(SELECT_SQL);
			rs = dbManager.executeQuery(ps, SELECT_SQL, args);
			// Example: a stored SequenceID of 41 returns 42 and stores 42; a row just inserted by
			// setRowLock starts at 0, so its first number is 1.
			rs.next();
			SequenceID = rs.getInt(1);
			SequenceID++;
			ps = dbManager.preparedUpdateStatement(UPDATE_SQL);
			PSArgs args1=new PSArgs();
			args1.addArg(1001, SequenceID);
			args1.addArg(1002, NoPrefix);
			dbManager.executeUpdate(ps,UPDATE_SQL,args1);
			rs.close();
			ps.close();
			// Only the separate manager is committed; with the context's manager the new value
			// stays in the caller's transaction.
			if (useNewTransactional) {
				dbManager.commit();
			}
		} catch (Throwable e) {
			// Any failure rolls back the manager in use, which is the caller's own when
			// useNewTransactional is false, and then rethrows.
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
			if (useNewTransactional && dbManager != null) {
				dbManager.close();
			}
		}
		return SequenceID;		
	}
	private static void setRowLock(IDBManager dbManager, String tag, String NoPrefix, 
			String formID) throws Throwable {
		PreparedStatement ps = null;
		PreparedStatement psinsert = null;
		try{
			PSArgs args=new PSArgs();
			args.addArg(1001,1);
			args.addArg(1002,NoPrefix);
			ps=dbManager.preparedUpdateStatement(UPDATE_SLOCK_SQL);
			// res counts the rows whose Slock was set for this prefix; 0 means no row exists yet.
			int res = dbManager.executeUpdate(ps, UPDATE_SLOCK_SQL, args);
			if (res == 0) {
				PSArgs args1 =new PSArgs();
				// Before inserting, the same lock update runs for the prefix "#"+tag+"#" without
				// checking its count, and then the update for the prefix itself is retried once.
				args1.addIntArg(1);
				args1.addStringArg("#"+tag+"#");
				dbManager.executeUpdate(ps, UPDATE_SLOCK_SQL, args1);
				res = dbManager.executeUpdate(ps, UPDATE_SLOCK_SQL, args);
				if (res == 0) {
					PSArgs args2=new PSArgs();
					args2.addArg(1001,0);
					args2.addArg(1002,NoPrefix);
					args2.addArg(1002,formID);
					// The new row starts at SequenceID 0 with formID as its Tag, and the lock
					// update that follows must then hit exactly one row.
					psinsert = dbManager.preparedUpdateStatement(INSERT_SQL);
					dbManager.executeUpdate(psinsert, INSERT_SQL, args2);
					res = dbManager.executeUpdate(ps, UPDATE_SLOCK_SQL, args);
					if (res != 1) {
						throw new RuntimeException("申请编号对数据表Sys_Sequence加行锁失败，"+NoPrefix);
					}
				}
			}  
		} catch (Throwable e) {
			throw e;
		}finally {
			if (ps != null) {
				ps.close();
			}
			if (psinsert != null) {
				psinsert.close();
			}
		}
	}
}
