/*
 * Stores serialized values in Redis hashes on a cluster, one hash per key with fields as sub-keys.
 * setValue and getValue exchange serialized bytes, while the other hash operations address the
 * same hash through string keys. incr keeps a numeric counter field and seeds a missing one under
 * a per-field lock, asking the callback for its first value.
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

import redis.clients.jedis.JedisCluster;

/**
 * Cluster-backed hash store. Keys get the configured prefix except in incr, which uses a
 * "{ERP}:" key.
 */
public class RedisClusterConnection implements Connection {
	private redis.clients.jedis.JedisCluster cluster;

	private String prefix;

	public RedisClusterConnection(JedisCluster cluster, String prefix) {
		this.cluster = cluster;
		this.prefix = prefix;
	}

	public JedisCluster getJedisCluster() {
		return this.cluster;
	}

	/**
	 * Prepends the prefix only when it is non-null and non-empty, so "user" with prefix "app:"
	 * becomes "app:user" and with no prefix stays "user".
	 */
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
		byte[] v = SerializeUtil.serialize(value);
		this.cluster.hset(this.stringToByteArray(this.realKey(key)), this.stringToByteArray(subKey), v);
	}

	@Override
	public Object getValue(String key, String subKey) {
		byte[] v = this.cluster.hget(this.stringToByteArray(this.realKey(key)), this.stringToByteArray(subKey));
		// A missing field and a zero-length value both read as null, so an empty array never
		// reaches the deserializer.
		if (v == null || v.length == 0) {
			return null;
		}
		return SerializeUtil.unSerialize(v);
	}

	@Override
	public boolean contains(String key, String subKey) {
		return this.cluster.hexists(this.realKey(key), subKey);
	}

	@Override
	public long size(String key) {
		return this.cluster.hlen(this.realKey(key));
	}

	@Override
	public void remove(String key, String subKey) {
		this.cluster.hdel(this.realKey(key), subKey);
	}

	@Override
	public void removeAll(String key, List<String> subKeyList) {
		String realKey = this.realKey(key);
		for (String subKey : subKeyList) {
			this.cluster.hdel(realKey, subKey);
		}
	}

	@Override
	public Set<String> getKeys(String key) {
		return this.cluster.hkeys(this.realKey(key));
	}

	@Override
	public void clear(String key) {
		this.cluster.del(this.realKey(key));
	}

	/**
	 * Returns the field's value after adding value. Example: the field is missing, the callback
	 * returns 100 and value is 1, so the field is seeded with the string form of 100 and 101 is
	 * returned.
	 */
	@Override
	public long incr(String key, String subKey, long value, ICacheCallback callback) {
		// The {ERP} hash tag puts this hash, and the lock key built from it, in the same cluster
		// slot.
		String tempKey = getRedisKey(key);
		String bv = this.cluster.hget(tempKey, subKey);
		if (bv != null) {
			return this.cluster.hincrBy(tempKey, subKey, value);
		}
		/* 增加每一个key的锁 */
		SimpleJedisLockTool lockTool = null;
		String uuid = null, lockKey = tempKey + "_" + subKey + "_" + "Lock";
		try {
			lockTool = new SimpleJedisLockTool(this.cluster);
			uuid = lockTool.lock(lockKey, 1800 * 1000L, 30 * 1000L);
			if (StringUtil.isBlankOrNull(uuid)) {
				throw new RuntimeException("加锁失败. 加锁的 Key: " + lockKey);
			}
			// double-check
			bv = this.cluster.hget(tempKey, subKey);
			if (bv == null && callback != null) {
				Object initValue = null;
				initValue = callback.call();
				if (initValue == null) {
					throw new RuntimeException("初始值(" + initValue + ")不合法");
				}
				// 初始值
				this.cluster.hset(tempKey, subKey, TypeConvertor.toString(initValue));
			}
		} catch (Throwable ex) {
			// Rewraps every failure, including the two thrown just above, keeping the original
			// message.
			throw new RuntimeException(ex.getMessage(), ex);
		} finally {
			if (lockTool != null) {
				// Runs even when locking itself threw, in which case uuid may still be null.
				lockTool.unLock(lockKey, uuid);
			}
		}

		// Runs after the lock is released; with a null callback the missing field stays unset and
		// HINCRBY starts it from 0, returning just value.
		return this.cluster.hincrBy(tempKey, subKey, value);
	}

	private String getRedisKey(String key) {
		return "{ERP}:" + key;
	}
}
