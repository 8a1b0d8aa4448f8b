/*
 * Wraps an optional listener and counts down a latch when a result arrives, so another thread can
 * block in await until the asynchronous call finishes.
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
	 * Passing a shared latch with a count of N lets one waiter be released only after N callbacks
	 * have arrived.
	 */
	BlockingAsyncListener(IAsyncListener listener, CountDownLatch latch) {
		this.listener = listener;
		this.latch = latch;
	}

	@Override
	public void successed(Object obj) throws Throwable {
		// countDown runs in finally so a waiter is released even when the delegate throws.
		try {
			if (listener != null) {
				this.listener.successed(obj);
			}
		} finally {
			this.latch.countDown();
		}
	}

	@Override
	public void failed(Object obj, Throwable t) {
		if (listener != null) {
			listener.failed(obj, t);
		}
		this.latch.countDown();
	}

	public void await() throws InterruptedException {
		this.latch.await();
	}

	public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
		return latch.await(timeout, unit);
	}

	/**
	 * Zero means every expected callback has arrived.
	 */
	public long getCount() {
		return this.latch.getCount();
	}

}
