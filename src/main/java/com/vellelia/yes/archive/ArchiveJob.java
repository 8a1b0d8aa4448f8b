/*
 * Scheduled job that archives every configured rule group in parallel. preProcess builds one
 * archive per group key through ArchiveFactory, runs its preProcess and keeps it in archiveMap.
 * doJob then submits one pool task per kept archive and waits on a latch sized to their count, so
 * preProcess must run first or doJob does nothing. Each task calls process and then postProcess,
 * and logs failures instead of letting them escape.
 */
package com.vellelia.yes.archive;

import com.vellelia.yes.archive.log.ArchiveLog;
import com.vellelia.yes.archive.threadpool.ArchiveThread;
import com.vellelia.yes.archive.threadpool.ArchiveThreadPool;
import com.vellelia.yigo.meta.archive.MetaArchive;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleGroup;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 多线程归档
 *
 */
public class ArchiveJob extends DefaultScheduleJob {

	public static final String job = "ArchiveWork";
	public static final String group = "Archive";

	public static final String triggerName = "ArchiveTrigger";
	public static final String triggerGroup ="Archive";

	public static final String description = "ArchiveJob";
	public static final int repeatCount = 0; 
	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	public static final long DELAY = 10 * 60 * 1000l;
	
	private Map<String,IArchive> archiveMap = new HashMap<String,IArchive>();
	
	@Override
	public void preProcess(DefaultContext context, Map<String, Object> params) {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaArchive metaArchive = metaFactory.getArchive();
		// One try wraps the whole loop, so a failure in any group stops it; groups added before
		// the failure stay in archiveMap and still run.
		try {
			for(MetaArchiveRuleGroup group :metaArchive.getArchiveRuleCollection()) {
				String groupKey = group.getKey();
				IArchive archive = ArchiveFactory.getArchive(groupKey);
				archive.preProcess();
				archiveMap.put(groupKey, archive);
			}
		} catch (Throwable e) {
			ArchiveLog.getInstance().info("归档预处理失败");
			e.printStackTrace();
		}
	}
	
    public void doJob(DefaultContext context, Map<String,Object> arguments) throws Throwable {
    	//多归档组并行操作
    	final int archiveCount = archiveMap.size();
    	// When no groups were prepared, return before the start and end lines are logged.
    	if (archiveCount == 0) {
    		return;
    	}
    	final CountDownLatch latch = new CountDownLatch(archiveCount);
    	long begin = new Date().getTime();
    	ArchiveLog.getInstance().info("归档开始...");
    	for (final IArchive archive : archiveMap.values()) {
    		ArchiveThreadPool.getInstance().executeTask(new ArchiveThread(latch, new Runnable(){
				@Override
				public void run() {
					try {
						try {
							archive.process();
						} finally {
							// Runs whether or not process succeeds, so the group's
							// connections are closed either way.
							archive.postProcess();
						}
					} catch (Throwable e) {
						ArchiveLog.getInstance().info("归档组" + archive.getGroupKey() + "归档异常...");
						e.printStackTrace();
					}
				}
    		}));
		}
    	// Blocks until the latch handed to each ArchiveThread reaches zero.
    	latch.await();
		long end = new Date().getTime();
		// Integer division drops the fraction, so 2500 ms logs as 2s.
		ArchiveLog.getInstance().info("归档结束,耗时：" + (end - begin)/1000 + "s");
    }
	
}
