package com.vellelia.yigo.mid.log;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * moving bpm log from db into es
 */
public class BPMLogArchive {
	
	/**
	 * archive log data (older than specific time at least) into ES, to save space in DB
	 * @param context			engine context
	 * @param date				log data older than this will be archived, boundary excluded
	 * @param couldASync		whether use asynchronous processor or not
	 * @throws Throwable
	 */
	public void archiveByES(DefaultContext context, Date date, boolean couldASync) throws Throwable {
		if (date == null) {
			LogSvr.getInstance().debug("given time is null, archive is refused..");
			return;
		}
		if (couldASync) {
			// A new pool for each call; shutdown lets the single task finish and frees the threads
			// afterwards, and this method returns before the archive is done.
			ExecutorService service = Executors.newCachedThreadPool();
			service.execute(new ArchiveBeforeTask(this, context, date));
			service.shutdown();
		} else {
			// Runs in the caller's thread; archive failures are still logged and swallowed inside
			// the proxy.
			ArchiveProxy proxy = new ArchiveProxy("es");
			proxy.archive(context, date);
		}
	}
	
	/**
	 * archive log data within given time range into ES, to save space in DB
	 * @param context			engine context
	 * @param from				log from this time, boundary excluded
	 * @param to				log end at this time, boundary excluded
	 * @param couldASync		whether use asynchronous processor or not
	 * @throws Throwable
	 */
	public void archiveByES(DefaultContext context, Date from, Date to, boolean couldASync) throws Throwable {
		if (from == null || to == null) {
			LogSvr.getInstance().debug("start or end time is null, archive is refused..");
			return;
		}
		if (couldASync) {
			// Same pattern as the single-date variant: the task runs on its own pool, which is
			// shut down after it finishes.
			ExecutorService service = Executors.newCachedThreadPool();
			service.execute(new ArchiveRangeTask(this, context, from, to));
			service.shutdown();
		} else {
			ArchiveProxy proxy = new ArchiveProxy("es");
			proxy.archive(context, from, to);
		}
	}
	
	/**
	 * load bpm process log from ES archived data	
	 */
	public List<LogData> loadLogs(DefaultContext context, long instanceID) throws Throwable {
		// load bpm logs by given instance id
		ArchiveProxy proxy = new ArchiveProxy("es");
		List<LogData> datas = proxy.getLogs(context, instanceID);
		
		return datas;
	}
	
}
