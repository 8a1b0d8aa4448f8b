package com.vellelia.yes.common.trace;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers of the pool that prints traced records.
 */
public class TraceReporterUtil {

	/** Makes daemon threads named "trace-reporter-N", so printing never holds the JVM open. */
	public static class TraceReporterThreadFactory implements ThreadFactory {

		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			// Each factory counts from 1, so names run trace-reporter-1, trace-reporter-2 and so
			// on.
			Thread thread = new Thread(r, "trace-reporter-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}
	}
}
