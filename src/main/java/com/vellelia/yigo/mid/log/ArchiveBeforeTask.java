/*
 * Runnable that BPMLogArchive gives to an executor so that BPM_Log rows finished before the given
 * date are archived off the caller's thread.
 */
package com.vellelia.yigo.mid.log;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

/**
 * task archive according a time before
 */
final class ArchiveBeforeTask implements Runnable {
	
	private BPMLogArchive archive;
	private DefaultContext context;
	private Date date;
	
	ArchiveBeforeTask(BPMLogArchive archive, DefaultContext context, Date date) {
		this.archive = archive;
		this.context = context;
		this.date = date;
	}
	
	@Override
	public final void run() {
		// Each run builds a new proxy, so its list of keys to delete starts empty.
		ArchiveProxy proxy = new ArchiveProxy("es");
		try {
			proxy.archive(context, date);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
