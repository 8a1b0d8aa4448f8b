package com.vellelia.yes.common.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs work under a lock named by a key, so work on one key runs one at a time in this JVM.
 */
public class LockUtil {

	private static final ConcurrentHashMap<String, Object> LOCKS = new ConcurrentHashMap<String, Object>();

	public static <T> T execute(String key, Callable<T> work) throws Exception {
		// Entries are never removed, so every distinct key keeps its lock object for the life of
		// the JVM.
		Object lock = LOCKS.computeIfAbsent(key, k -> new Object());
		// The lock is reentrant, so work may nest another call on the same key in the same thread.
		synchronized (lock) {
			return work.call();
		}
	}
}
