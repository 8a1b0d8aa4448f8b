/*
 * Startup listener that runs only on the master server. It makes sure a global lock row exists in
 * sys_lock, then runs a structure check for every archive DSN in parallel. invoke opens its own
 * context, inserts the lock row if it is missing, calls processEnsureDBStruct, and commits once
 * that returns, with performance timing around the whole run. processEnsureDBStruct submits one
 * EnsureSingleArchiveDBStruct task per named DSN and blocks on a latch shared with those tasks.
 */
package com.vellelia.erp.mid.util;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.connection.ArchiveDBDSNItem;
import com.vellelia.yes.mid.connection.ArchiveDSNItems;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.start.IStartListener;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 归档Db初始化
 */


public class EnsureArchiveDBStruct implements IStartListener {

	@Override
	public void invoke(DefaultContext context) throws Throwable {
		// Non-master nodes return before touching the database.
		if (!ServerSetting.getInstance().isMaster()) {
			return;
		}

		DefaultContext newContext = null;

		int action = -1;
		Object[] actions = { "EnsureDBStruct" };
		try {
			action = Performance.startFirstAction(actions);

			newContext = new DefaultContext(context.getVE());
			IDBManager dbManager = newContext.getDBManager();
			// The row is inserted only when the select finds none, so repeated starts don't add
			// duplicates.
			DataTable tmp = dbManager.execPrepareQuery("SELECT UniqueKey FROM sys_lock where UniqueKey=?", "SYS_Lock_GlobalKey");
			if (tmp == null || tmp.size() == 0) {
				dbManager.execPrepareUpdate("INSERT INTO sys_lock (UniqueKey) values (?)", "SYS_Lock_GlobalKey");
			}

			processEnsureDBStruct(newContext);

			// 执行完毕所有的数据库表结构修改之后再commit
			newContext.commit();
		}

		finally {
			if (newContext != null) {
				newContext.close();
			}

			// Runs in finally, so the timing action ends and the log prints even when the checks
			// throw.
			Performance.endActive(action, actions);
			Performance.printLog();

		}

	}

	/**
	 * 确认数据库结构是否一致
	 * 
	 * @param context
	 * @throws Throwable
	 */
	public void processEnsureDBStruct(DefaultContext context) throws Throwable {
		/**
		 * 归档数据库单例
		 */
		ArchiveDSNItems dsnCollection = ArchiveDSNItems.instance;
		
		// Returns early when no archive DSN is configured, so neither a pool nor a latch is
		// created.
		if (!ArchiveDBUtil.isEnsureArchive()) {
			return;
		}
		// With no core threads and a hand-off queue, every submitted task gets its own thread, so
		// all DSNs are checked at once; idle threads end after 60 seconds.
		ExecutorService executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
				new SynchronousQueue<>());
		// The latch starts at the DSN count, so await returns only after every DSN task ends;
		// blank-named DSNs are skipped and count down at once.
		CountDownLatch countDownLatch = new CountDownLatch(dsnCollection.getDSNItemSize());
		for (ArchiveDBDSNItem dbdsnItem : dsnCollection) {
			String dsnName = dbdsnItem.getName();
			if (StringUtil.isBlankOrNull(dsnName)) {
				countDownLatch.countDown();
				continue;
			}
			executorService.submit(new EnsureSingleArchiveDBStruct(context, dsnName, countDownLatch));
		}
		
		// shutdown stops new submissions and lets already submitted tasks run on, but it doesn't
		// wait for them; the latch does the waiting.
		executorService.shutdown();
		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
			// An interrupt while waiting surfaces as an unchecked exception, so invoke skips the
			// commit.
			throw new RuntimeException(e);
		}
	}

}
