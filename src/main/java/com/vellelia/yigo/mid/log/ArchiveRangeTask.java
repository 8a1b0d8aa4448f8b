/*
 * Runnable that BPMLogArchive gives to an executor so that BPM_Log rows whose FinishTime lies
 * strictly between the start and end dates are archived off the caller's thread.
 */
package com.vellelia.yigo.mid.log;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

/**
 * task archive at given range
 */
final class ArchiveRangeTask implements Runnable {
	
	private BPMLogArchive archive;
	private DefaultContext context;
	private Date startDate;
	private Date endDate;
	
	ArchiveRangeTask(BPMLogArchive archive, DefaultContext context, Date startDate, Date endDate) {
		this.archive = archive;
		this.context = context;
		this.startDate = startDate;
		this.endDate = endDate;
	}
	
	@Override
	public final void run() {
		// Each run builds a new proxy, so keys collected for deletion never mix with those of
		// another run.
		ArchiveProxy proxy = new ArchiveProxy("es");
		try {
			proxy.archive(context, startDate, endDate);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
