/*
 * Wraps an optional IAsyncListener so a caller can block until completion callbacks have fired.
 * Each callback forwards to the delegate, if there is one, and then counts the latch down. With
 * the default latch of count 1, await returns after the first success or failure.
 */
package com.vellelia.yes.parser;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BlockingAsyncListener implements IAsyncListener {
	
	final IAsyncListener listener;
	final CountDownLatch latch;

	BlockingAsyncListener(IAsyncListener listener) {
		this(listener, new CountDownLatch(1));
	}

	/**
	 * With a shared latch of count n, waiters are released only after n callbacks in total across
	 * every listener using it.
	 */
	BlockingAsyncListener(IAsyncListener listener, CountDownLatch latch) {
		this.listener = listener;
		this.latch = latch;
	}

	@Override
	public void successed(boolean resumeRun, Object result) throws Throwable {
		// The latch is counted down even if the delegate throws here.
		try {
			if (this.listener != null) {
				this.listener.successed(resumeRun, result);
			}
		} finally {
			this.latch.countDown();
		}
	}

	@Override
	public void failed(Object result, Throwable e) {
		try {
			if (this.listener != null) {
				this.listener.failed(result, e);
			}
		} finally {
			this.latch.countDown();
		}
	}

	public void await() throws InterruptedException {
		this.latch.await();
	}

	/**
	 * Returns false if the timeout elapses before the count reaches zero.
	 */
	public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
		return this.latch.await(timeout, unit);
	}
	
	public long getCount() {
		return this.latch.getCount();
	}
}
