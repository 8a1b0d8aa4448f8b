/*
 * Runs every configured archive rule group in parallel. The calling thread gets an archive for
 * each group and calls preProcess on each in turn before any work starts. Each archive's process
 * and postProcess then run as one task in the shared archive pool. The caller waits on a countdown
 * latch sized to the number of archives and rethrows the first failure once all tasks have
 * finished.
 */
package com.vellelia.yes.archive.service.cmd;

import com.vellelia.yes.archive.ArchiveFactory;
import com.vellelia.yes.archive.IArchive;
import com.vellelia.yes.archive.threadpool.ArchiveThread;
import com.vellelia.yes.archive.threadpool.ArchiveThreadPool;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.archive.MetaArchive;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleGroup;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class ArchiveDirectCmd extends DefaultServiceCmd {
	
	public static final String TAG_NAME = "ArchiveDirect";
	
	/**
	 * dealArguments 对一些参数做处理
	 * 
	 * @param context
	 * @param arguments
	 * @throws Throwable
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaArchive metaArchive = metaFactory.getArchive();
		List<IArchive> archiveList = new ArrayList<IArchive>();
		for (MetaArchiveRuleGroup group : metaArchive.getArchiveRuleCollection()) {
			String groupKey = group.getKey();
			IArchive archive = ArchiveFactory.getArchive(groupKey);
			// Runs on the caller's thread, so an exception here ends the command before any task
			// is submitted.
			archive.preProcess();
			archiveList.add(archive);
		}
		final int count = archiveList.size();
		// With no rule groups there is nothing to run or wait for.
		if (count == 0) {
			return true;
		}
		CountDownLatch latch = new CountDownLatch(count);
		final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		for (final IArchive archive : archiveList) {
			// The latch is passed to each ArchiveThread along with its task, and the await below
			// returns only once the latch reaches zero.
			ArchiveThreadPool.getInstance().executeTask(new ArchiveThread(latch, new Runnable() {
				@Override
				public void run() {
					try {
						try {
							archive.process();
						} finally {
							// postProcess runs even when process throws; if postProcess throws as
							// well, its exception replaces the one from process.
							archive.postProcess();
						}
					} 
					catch (Throwable e) {
						e.printStackTrace();
						// Only the first failure across all tasks is kept; later ones are printed
						// and then dropped.
						failure.compareAndSet(null, e);
					}
				}
			}));
		}
		latch.await();
		if (failure.get() != null) {
			// The captured failure reaches the caller as this command's own exception.
			throw failure.get();
		}
		return true;
	}
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ArchiveDirectCmd();
	}

	@Override
	public String getCmd() {
		return TAG_NAME;
	}


}
