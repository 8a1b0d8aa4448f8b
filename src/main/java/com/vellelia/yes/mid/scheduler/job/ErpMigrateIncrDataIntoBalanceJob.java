/*
 * Scheduled job that merges migration data for each data object whose migration update strategy is
 * 5. It runs one MigrationMergeProxy per object key while holding a named lock.
 */
package com.vellelia.yes.mid.scheduler.job;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.migration.process.merge.MigrationMergeProxy;
import com.vellelia.yes.tools.lock.ILock;
import com.vellelia.yes.tools.lock.LockFactory;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;

import java.util.Map;
import java.util.Optional;

public class ErpMigrateIncrDataIntoBalanceJob extends DefaultScheduleJob {
	public ErpMigrateIncrDataIntoBalanceJob() {

	}

	@Override
	public void doJob(DefaultContext context, Map<String, Object> params) throws Throwable {
		ILock lock = LockFactory.getInstance();
		String lockKey = "MigrateIncrDataIntoBalanceJob";
		// The lock is tried with arguments 0 and 3600000; when it returns false, the run does
		// nothing.
		if (lock.lock(lockKey, 0L, 3600000L)) {
			try {
				MetaDataObjectList list = null;
				if ((list = context.getVE().getMetaFactory().getDataObjectList()) == null || list.isEmpty()) {
					return;
				}
				// 仅合并迁移更新策略为5的数据对象
				for (int i = 0; i < list.size(); i++) {
					// Entries with no data object are skipped through the Optional, and entries
					// with an empty key are skipped below.
					Optional<MetaDataObject>obj = Optional.ofNullable((list.get(i).getDataObject()));
					if (obj.isPresent() && obj.get().getMigrationUpdateStrategy() == 5) {
						String oid = list.get(i).getKey();
						if (StringUtil.isEmptyStr(oid)) {
							continue;
						}
						MigrationMergeProxy mp = new MigrationMergeProxy(oid, true);
						mp.process(context);
					}
				}
			} catch (Throwable t) {
				// Any failure, including one from a single object's merge, ends the loop and is
				// logged by message and rethrown. The finally block releases the lock only if it
				// is still held.
				LogSvr.getInstance().warn(t.getMessage());
				throw t;
			} finally {
				if (lock != null && lock.isLock(lockKey)) {
					lock.unlock(lockKey);
				}
			}
		}
	}
}
