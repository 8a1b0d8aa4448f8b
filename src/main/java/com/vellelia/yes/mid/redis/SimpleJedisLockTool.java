package com.vellelia.yes.mid.redis;

import java.util.Collections;
import java.util.UUID;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;

/**
 * A lock on one Redis key for initialising shared values: the key is set only when absent, with
 * an expiry, and holds a random identity that only the holder can release.
 */
public class SimpleJedisLockTool {
	/**
	 * Deletes the key only while it still holds the caller's identity, so a lock that expired and
	 * was taken by another holder is left alone.
	 */
	private static final String UNLOCK_SCRIPT = "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end";
	private static final long RETRY_MILLIS = 10;

	private JedisPool pool;
	private int dbIndex;
	private JedisCluster cluster;

	public SimpleJedisLockTool(JedisPool pool, int dbIndex) {
		this.pool = pool;
		this.dbIndex = dbIndex;
	}

	public SimpleJedisLockTool(JedisCluster cluster) {
		this.cluster = cluster;
	}

	/**
	 * Waits up to acquireTimeout milliseconds for the lock, which then expires after lockTimeout
	 * milliseconds. Returns the holder's identity, or null when the lock was not obtained.
	 */
	public String lock(String lockKey, long lockTimeout, long acquireTimeout) {
		String identity = UUID.randomUUID().toString();
		long end = System.currentTimeMillis() + acquireTimeout;
		// A do-while loop makes at least one attempt even when acquireTimeout is zero or negative.
		do {
			// SET with NX and PX answers OK only when the key was absent; otherwise the reply is
			// null.
			if ("OK".equals(setIfAbsent(lockKey, identity, lockTimeout))) {
				return identity;
			}
			try {
				Thread.sleep(RETRY_MILLIS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller and gives up without the lock.
				Thread.currentThread().interrupt();
				return null;
			}
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/**
	 * Releases the lock when it is still held under the given identity.
	 */
	public boolean unLock(String lockKey, String identity) {
		if (identity == null) {
			return false;
		}
		Object result;
		if (this.cluster != null) {
			result = this.cluster.eval(UNLOCK_SCRIPT, Collections.singletonList(lockKey), Collections.singletonList(identity));
		} else {
			try (Jedis jedis = this.pool.getResource()) {
				// Each borrowed connection selects dbIndex first, so the key is read and written
				// in that database.
				jedis.select(this.dbIndex);
				result = jedis.eval(UNLOCK_SCRIPT, Collections.singletonList(lockKey), Collections.singletonList(identity));
			}
		}
		// The script returns 1 when it deleted the key, and 0 when the key was absent or held
		// another identity.
		return Long.valueOf(1L).equals(result);
	}

	private String setIfAbsent(String key, String value, long expireMillis) {
		if (this.cluster != null) {
			return this.cluster.set(key, value, "NX", "PX", expireMillis);
		}
		try (Jedis jedis = this.pool.getResource()) {
			jedis.select(this.dbIndex);
			return jedis.set(key, value, "NX", "PX", expireMillis);
		}
	}
}
