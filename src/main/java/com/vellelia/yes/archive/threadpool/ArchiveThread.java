package com.vellelia.yes.archive.threadpool;

import java.util.concurrent.CountDownLatch;

/**
 * One archive task for the pool: runs its work and then counts the latch down, also when the work
 * fails, so a waiting caller always wakes.
 */
public class ArchiveThread implements Runnable {
	private final CountDownLatch latch;
	private final Runnable task;

	public ArchiveThread(CountDownLatch latch, Runnable task) {
		this.latch = latch;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} finally {
			latch.countDown();
		}
	}
}
