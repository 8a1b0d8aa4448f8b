/*
 * Gives this application server a numeric ID, stored in Sys_ServerIDPool against its MAC address
 * and port. The first call looks up the row and inserts one with the next free ID if none exists.
 * The result is then kept in a static field for the life of the process.
 */
package com.vellelia.yes.mid;

import com.vellelia.yes.erp.lock.ServerUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ServerID {
	/**
	 * -1 means not yet loaded.
	 */
	private static int serverID = -1;
	private static final String STR_Sys_ServerIDPool = "Sys_ServerIDPool";

	public static int getServerID(IDBManager dbManager) {
		// The outer check skips locking once an ID is known. The inner check keeps a second
		// waiting thread from loading again.
		if (serverID == -1) {
			synchronized (ServerID.class) {
//				再次判断
				if (serverID == -1) {
					try {
						String macAddress = ServerUtil.getMacAddress();
						int serverPort = ServerUtil.getServerPort();
						serverID = ServerID.loadOrCreateServerID(dbManager, macAddress, serverPort);
					} catch (Throwable e) {
						throw new RuntimeException("申请应用服务编号错误，请联系开发人员，谢谢。", e);
					}
				}
			}
		}
//		直接获取
		return serverID;
	}
	
	
//	加载或生成唯一的服务编号
	private static int loadOrCreateServerID(IDBManager dbManager, String macAddress, int serverPort) throws Throwable {
		DefaultContext defaultContext = null;
		DataTable dataTable = null;
		int ret = -1;
//		先加载
		final String sql = "select ID from " + STR_Sys_ServerIDPool + " where MacAddress=? and ServerPort=?";
		// The lookup uses the caller's DB manager. Only generation switches to a fresh context.
		dataTable = dbManager.execPrepareQuery(sql, macAddress, serverPort);
		if (dataTable != null && dataTable.first()) {
//			直接赋值
			ret = dataTable.getInt(0, 0);
			
		} else {
			try {
				// The insert runs in its own context and transaction, which is committed and
				// closed here, apart from the caller's.
				defaultContext = ContextBuilder.create();
				dbManager = defaultContext.getDBManager();
//				前面已经执行了查询，新的事务必须先更新再查询
				dbManager.setRowLockEnsureInSYSLock("GenServerID");
				
				String maxID_sql = "select max(ID) MaxID from " + STR_Sys_ServerIDPool;
				int maxID = TypeConvertor.toInteger(dbManager.execQuery(maxID_sql).getObject(0, 0)).intValue();
				// A highest ID of 7 gives 8 for this server.
				ret = maxID + 1;
				String inset_sql = "insert into " + STR_Sys_ServerIDPool + " (MacAddress, ServerPort, ID) values (?,?,?)";
				dbManager.execPrepareUpdate(inset_sql, macAddress, serverPort, ret);
				defaultContext.commit();	// 提交，释放锁和唯一索引生成
			} finally {
				if (defaultContext != null) {
					defaultContext.close();
				}
			}
		}
		// IDs must stay below 10000. A highest ID of 9999 would yield 10000 and is rejected, as is
		// a leftover -1.
		if (ret >= 10000 || ret == -1) {
			throw new RuntimeException("应用服务编号生成错误" + ret + "，请联系开发人员，谢谢。");
		}
		return ret;
	}
	

}
