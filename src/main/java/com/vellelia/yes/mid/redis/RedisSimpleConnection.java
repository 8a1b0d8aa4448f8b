/*
 * Stores serialized values in Redis hashes on a single node through a connection pool, one hash
 * per prefixed key. Each operation borrows a connection with getJedis, runs its commands, and
 * closes the connection in finally, which hands it back to the pool. incr differs in working on
 * the raw key without the prefix and in seeding a missing counter field under a lock, calling the
 * callback for its first value.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.common.util.SerializeUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.nosql.Connection;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisSimpleConnection implements Connection {

	/**
	 * Comes from the factory's static cache, so it may be shared with other connections built from
	 * equal properties.
	 */
	private redis.clients.jedis.JedisPool pool;
	private int dbIndex;
	private String prefix;

	public RedisSimpleConnection(JedisPool pool, int dbIndex, String prefix) {
		this.pool = pool;
		this.dbIndex = dbIndex;
		this.prefix = prefix;
	}

	/**
	 * Callers must close the returned connection; every method here does so in finally. Database 0
	 * is left as is, and any other index is selected on the borrowed connection.
	 */
	public redis.clients.jedis.Jedis getJedis() {
		Jedis jedies = null;
		if (this.pool != null) {
			jedies = this.pool.getResource();
		}
		if (this.dbIndex != 0) {
			jedies.select(dbIndex);
		}
		return jedies;
	}

	public JedisPool getJedisPool() {
		return this.pool;
	}

	/**
	 * Destroys the pool itself, which also affects every other connection holding the same cached
	 * pool.
	 */
	public void destroy() {
		if (this.pool != null) {
			this.pool.destroy();
		}
	}

	private String realKey(String key) {
		String k = key;
		if (this.prefix != null && !prefix.isEmpty()) {
			k = this.prefix + key;
		}
		return k;
	}

	private byte[] stringToByteArray(String str) {
		if (str == null) {
			return null;
		}
		return str.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public void setValue(String key, String subKey, Object value) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			byte[] v = SerializeUtil.serialize(value);
			jedis.hset(this.stringToByteArray(this.realKey(key)), this.stringToByteArray(subKey), v);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
	}

	@Override
	public Object getValue(String key, String subKey) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			byte[] v = jedis.hget(this.stringToByteArray(this.realKey(key)), this.stringToByteArray(subKey));
			// A missing field and a zero-length value both read as null.
			if (v == null || v.length == 0) {
				return null;
			}
			return SerializeUtil.unSerialize(v);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
	}

	@Override
	public boolean contains(String key, String subKey) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			return jedis.hexists(this.realKey(key), subKey);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
	}

	@Override
	public void remove(String key, String subKey) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			jedis.hdel(this.realKey(key), subKey);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
	}

	@Override
	public long size(String key) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			return jedis.hlen(this.realKey(key));
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
	}

	@Override
	public void removeAll(String key, List<String> subKeyList) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			String realKey = this.realKey(key);
			for (String subKey : subKeyList) {
				jedis.hdel(realKey, subKey);
			}
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
	}

	@Override
	public Set<String> getKeys(String key) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			return jedis.hkeys(this.realKey(key));
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
	}

	/**
	 * The key is deleted with the prefix, like the other operations.
	 */
	@Override
	public void clear(String key) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			jedis.del(this.realKey(key));
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
	}

	@Override
	public long incr(String key, String subKey, long value, ICacheCallback callback) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			// Uses the key without the prefix, unlike the other methods here.
			String v = jedis.hget(key, subKey);
			if (v != null) {
				return jedis.hincrBy(key, subKey, value);
			}
			/* 增加每一个key的锁 */
			SimpleJedisLockTool lockTool = null;
			String uuid = null, lockKey = key + "_" + subKey + "_" + "Lock";
			try {
				// The lock tool gets the pool and database index rather than this borrowed
				// connection, which stays held while waiting for the lock.
				lockTool = new SimpleJedisLockTool(this.pool, dbIndex);
				uuid = lockTool.lock(lockKey, 1800 * 1000L, 30 * 1000L);
				if (StringUtil.isBlankOrNull(uuid)) {
					throw new RuntimeException("加锁失败. 加锁的 Key: " + lockKey);
				}
				// double-check
				v = jedis.hget(key, subKey);
				// The field was re-read just above with the lock held, since another caller may
				// have seeded it meanwhile; only a still-missing field with a callback is seeded.
				if (v == null && callback != null) {
					Object initValue = null;
					// The seed is stored in its string form so HINCRBY can add to it; a seed of
					// 100 with value 5 returns 105.
					initValue = callback.call();
					if (initValue == null) {
						throw new RuntimeException("初始值(" + initValue + ")不合法");
					}
					// 初始值
					jedis.hset(key, subKey, TypeConvertor.toString(initValue));
				}
			} catch (Throwable ex) {
				// Rewraps lock and seed failures, including those thrown just above, keeping the
				// original message.
				throw new RuntimeException(ex.getMessage(), ex);
			} finally {
				if (lockTool != null) {
					// Unlocks before the outer finally closes the connection; uuid may be null if
					// locking threw.
					lockTool.unLock(lockKey, uuid);
				}
			}

			// With a null callback and no field, HINCRBY starts from 0, so the result equals
			// value.
			return jedis.hincrBy(key, subKey, value);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
	}
}
