package com.vellelia.yes.common.trace.struct;

import com.vellelia.yigo.common.trace.OverflowStrategy;
import com.vellelia.yigo.common.trace.intf.IDataReporterListener;

/**
 * How a thread records traced data: the most records kept (0 or less: no limit), what happens
 * beyond that, and who is told of the records printed.
 */
public class TraceDataRecordConfig {

	private final int limitSize;

	private final OverflowStrategy handler;

	/**
	 * The only field that can change after construction. It stays null until setListener.
	 */
	private IDataReporterListener listener;

	/**
	 * limitSize is taken as given; 0 or less means no limit.
	 */
	public TraceDataRecordConfig(int limitSize, OverflowStrategy handler) {
		this.limitSize = limitSize;
		this.handler = handler;
	}

	public int getLimitSize() {
		return limitSize;
	}

	public OverflowStrategy getHandler() {
		return handler;
	}

	public IDataReporterListener getListener() {
		return listener;
	}

	public void setListener(IDataReporterListener listener) {
		this.listener = listener;
	}
}
