/*
 * Brings one archive data source's table structure into line with the deployment: it builds a
 * schema provider from the given context, fetches that DSN's DB manager, runs ERPServerDBMaintance
 * against it and commits. Any failure rolls back and is logged rather than thrown, so one DSN's
 * error does not stop the others. Whatever happens, the shared latch is counted down so the
 * waiting caller can continue.
 */
package com.vellelia.erp.mid.util;

import com.vellelia.erp.mid.schema.ERPServerDBMaintance;
import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.connection.util.ArchiveDSNUtil;
import com.vellelia.yes.mid.schema.DefaultSchemaProvider;
import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.SQLException;
import java.util.concurrent.CountDownLatch;

/**
 * 确认单例数据库表结构
 */

public class EnsureSingleArchiveDBStruct extends Thread {

	/**
	 * Used to build the schema provider and to look up this DSN's DB manager.
	 */
	private DefaultContext context;

	private String dsnName;

	private CountDownLatch countDownLatch;

	public EnsureSingleArchiveDBStruct(DefaultContext context, String dsnName, CountDownLatch countDownLatch) {
		this.context = context;
		this.dsnName = dsnName;
		this.countDownLatch = countDownLatch;
	}

	@Override
	public void run() {

		ServerSetting serverSetting = null;
		ISchemaProvider schemaProvider = null;
		IDBManager coldDBmanager = null;

		int action = -1;
		Object[] actions = { "确认数据库结构:", dsnName };

		try {
			serverSetting = ServerSetting.getInstance();
			schemaProvider = new DefaultSchemaProvider(context, serverSetting.getDeploy());
			// The timing action is ended only after a successful commit.
			action = Performance.startAction(actions);

			// A DSN with no DB manager is skipped; the latch is still counted down in finally.
			coldDBmanager = ArchiveDSNUtil.getDBmanager(context, dsnName);
			if (coldDBmanager == null) {
				return;
			}

			ERPServerDBMaintance dbMaintance = new ERPServerDBMaintance();
			dbMaintance.maintance(schemaProvider, coldDBmanager);
			// This commit covers only this DSN's own DB manager, separate from the caller's
			// context.
			coldDBmanager.commit();
			Performance.endActive(action, actions);
		} catch (Throwable e) {
			// Rollback can itself throw SQLException, so it is wrapped to keep the failure logged.
			try {
				if (coldDBmanager != null) {
					coldDBmanager.rollback();
				}
				LogSvr.getInstance().error("确认数据库表结构失败,dsnName=" + dsnName, e);
			} catch (SQLException e2) {
				LogSvr.getInstance().error("确认数据库表结构失败时回滚错误,dsnName=" + dsnName, e);
			}
		} finally {
			// countDown sits in its own finally, so the latch is counted down even if close
			// throws and the waiting thread is released.
			try {
				if (coldDBmanager != null) {
					coldDBmanager.close();
				}
			} catch (SQLException e) {
				LogSvr.getInstance().error("关闭dbManager失败,dsnName=" + dsnName, e);
			} finally {
				countDownLatch.countDown();
			}
		}
	}

}
