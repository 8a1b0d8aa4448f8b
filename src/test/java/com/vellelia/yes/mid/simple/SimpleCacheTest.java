/*
 * Checks that SimpleCache.incr loses no update when four threads each add 1 to the same key 20000
 * times, so the final value is 4 × 20000 = 80000.
 */
package com.vellelia.yes.mid.simple;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SimpleCacheTest {

	@Test
	void incrementsFromSeveralThreadsAreAllCounted() throws Throwable {
		SimpleCache<Long> cache = new SimpleCache<Long>("GlobalCacheVersion");
		List<Thread> threads = new ArrayList<Thread>();
		for (int t = 0; t < 4; t++) {
			threads.add(new Thread(() -> {
				for (int i = 0; i < 20000; i++) {
					cache.incr("GlobalVersion", 1L, null);
				}
			}));
		}
		for (Thread thread : threads) {
			thread.start();
		}
		for (Thread thread : threads) {
			// Joining every thread before the read makes sure all increments have finished.
			thread.join();
		}

		assertEquals(80000L, cache.get("GlobalVersion"));
	}
}
