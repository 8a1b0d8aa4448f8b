/*
 * Implements the cache Connection on a JedisCluster by keeping each cache as one Redis hash, named
 * by the cache key with the optional prefix in front. Values are serialized with SerializeUtil and
 * stored as Base64 text so that objects fit in string hash fields; getValue reverses both steps.
 * Counters in incr use a separate key scheme and plain numeric text. The first creation of a
 * counter is guarded by a lock, so only one caller seeds its starting value.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.common.util.SerializeUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.nosql.Connection;

import java.util.Base64;
import java.util.List;
import java.util.Set;

import redis.clients.jedis.JedisCluster;

/**
 * Redis集群模式
 */
public class RedisClusterConnection implements Connection {
	
	private JedisCluster cluster;
	private String prefix;
	
	public RedisClusterConnection(JedisCluster cluster, String prefix) {
		this.cluster = cluster;
		this.prefix = prefix;
	}
	
	public JedisCluster getJedisCluster() {
		return this.cluster;
	}
	
	private String realKey(String cacheKey) {
		String key = cacheKey;
		// With no prefix the cache key is used as is; e.g. prefix "app:" and cache "users" give
		// the hash "app:users".
		if (prefix != null && !prefix.isEmpty()) {
			key = prefix + cacheKey;
		}
		return key;
	}

	@Override
	public void setValue(String cacheKey, String key, Object value) {
		byte[] bytes = SerializeUtil.serialize(value);
		// Base64 turns the serialized bytes into text so they can be stored through the String
		// hset API.
		String tmpValue = Base64.getEncoder().encodeToString(bytes);
		cluster.hset(realKey(cacheKey), key, tmpValue);
	}

	@Override
	public Object getValue(String cacheKey, String key) {
		Object result = null;
		String tmpValue = cluster.hget(realKey(cacheKey), key);
		// A missing field and an empty string both read back as null.
		if (tmpValue != null && !tmpValue.isEmpty()) {
			result = SerializeUtil.unSerialize(Base64.getDecoder().decode(tmpValue));
		}
		return result;
	}

	@Override
	public boolean contains(String cacheKey, String key) {
		return cluster.hexists(realKey(cacheKey), key);
	}

	@Override
	public long size(String cacheKey) {
		return cluster.hlen(realKey(cacheKey));
	}

	@Override
	public void remove(String cacheKey, String key) {
		cluster.hdel(realKey(cacheKey), key);
	}

	@Override
	public void removeAll(String cacheKey, List<String> keys) {
		String redisKey = realKey(cacheKey);
		for (String tmpKey : keys) {
			cluster.hdel(redisKey, tmpKey);
		}//end for
	}

	@Override
	public Set<String> getKeys(String cacheKey) {
		return cluster.hkeys(realKey(cacheKey));
	}

	@Override
	public void clear(String cacheKey) {
		// Deletes the whole hash, removing every entry of that cache at once.
		cluster.del(realKey(cacheKey));
	}
	
	private String getRedisKey(String cacheKey) {
		// The braces form a Redis Cluster hash tag, so each counter hash and its lock key map to
		// the same slot; the configured prefix is not applied here.
		return "{ERP}:".concat(cacheKey);
	}

	@Override
	public long incr(String cacheKey, String key, long increment, ICacheCallback callback) {
		String redisKey = getRedisKey(cacheKey);
		
		String tmpValue = cluster.hget(redisKey, key);	
		// Fast path: an existing field is incremented without locking.
		if (tmpValue != null) {
			return cluster.hincrBy(redisKey, key, increment);
		}
		
		// 首次自增时加锁，由回调提供初始值
		String lockKey = redisKey + "_" + key + "_Lock";
		String lockValue = null;
		SimpleJedisLockTool lockTool = null;
		
		try {
			lockTool = new SimpleJedisLockTool(cluster);
			lockValue = lockTool.lock(lockKey, 30 * 60 * 1000L, 30 * 1000L);
			if (StringUtil.isBlankOrNull(lockValue)) {
				throw new RuntimeException("加锁失败. 加锁的 Key: " + lockKey);
			}
			
			// Re-read under the lock so that only the first caller seeds the value; callers that
			// waited find it set and skip the callback.
			tmpValue = cluster.hget(redisKey, key);
			if (tmpValue == null && callback != null) {
				Object initValue = callback.call();
				if (initValue == null) {
					throw new RuntimeException("初始值(" + initValue + ")不合法");
				}
				// Stored as plain text rather than Base64 because HINCRBY needs a decimal integer
				// in the field.
				cluster.hset(redisKey, key, TypeConvertor.toString(initValue));
			}
		}
		catch (Throwable e) {
			// Any failure, including a failed lock and a null initial value, reaches the caller as
			// a RuntimeException; the lock is still released in finally.
			throw new RuntimeException(e.getMessage(), e);
		}
		finally {
			if (lockTool != null) {
				lockTool.unLock(lockKey, lockValue);
			}
		}
		// With no callback and no field, HINCRBY starts from 0, so the result equals increment.
		return cluster.hincrBy(redisKey, key, increment);
	}

}
