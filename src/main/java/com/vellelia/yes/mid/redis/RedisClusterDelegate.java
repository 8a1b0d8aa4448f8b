/*
 * Implements the cache delegate on a Redis cluster, storing each cache as a hash whose key is the
 * cache name and whose fields are entry keys. Values are serialized with SerializeUtil and stored
 * as Base64 text, and getValue reverses both steps. incr works on the key with "{ERP}:" in front,
 * so its counters sit in a different hash from the one the other methods use. When a counter field
 * is missing, a distributed lock lets a single caller seed it through the callback before
 * incrementing.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.common.util.SerializeUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yes.tools.cache.ICacheDelegate;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Base64;
import java.util.List;
import java.util.Set;

import redis.clients.jedis.JedisCluster;

public class RedisClusterDelegate implements ICacheDelegate {

	private JedisCluster cluster;

	public RedisClusterDelegate(JedisCluster cluster) {
		this.cluster = cluster;
	}

	@Override
	public void setValue(String key, String field, Object value) {
		byte[] bs = SerializeUtil.serialize(value);
		String str = Base64.getEncoder().encodeToString(bs);
		cluster.hset(key, field, str);
	}

	@Override
	public Object getValue(String key, String field) {
		String str = null;
		// A missing field and an empty string both read as null.
		if ((str = cluster.hget(key, field)) == null || str.isEmpty()) {
			return null;
		}
		byte[] bs = Base64.getDecoder().decode(str);
		return SerializeUtil.unSerialize(bs);
	}

	@Override
	public boolean contains(String key, String field) {
		return cluster.hexists(key, field);
	}

	@Override
	public long size(String key) {
		return cluster.hlen(key);
	}

	@Override
	public void remove(String key, String field) {
		cluster.hdel(key, field);
	}

	@Override
	public void removeAll(String key, List<String> keys) {
		// Sends one HDEL per field rather than one batched call.
		for (String str : keys) {
			this.remove(key, str);
		}
	}

	@Override
	public Set<String> getKeys(String key) {
		return cluster.hkeys(key);
	}

	@Override
	public void clear(String key) {
		// Only logs. No data is removed in cluster mode.
		LogSvr.getInstance().info("集群模式不支持清空...............");
	}

	@Override
	public long incr(String key, final String field, long delta, ICacheCallback callback) {
		key = this.getRedisKey(key);
		// An existing field is incremented directly, without taking the lock.
		if (cluster.hget(key, field) != null) {
			return cluster.hincrBy(key, field, delta);
		} else {
			// 当没有数据时 会随机触发多个线程初始化原始值的问题，因此此处需要加锁
			// 对 key redisKey_field_Lock 加锁
			final String clusKey = key;
			String guid = null;
			SimpleJedisLockTool jedisCommands = null;
			// For key "{ERP}:seq" and field "order", the lock key is "{ERP}:seq_order_Lock".
			String clockKey = clusKey + "_" + field + "_Lock";
			try {
				jedisCommands = new SimpleJedisLockTool(this.cluster);
				guid = jedisCommands.lock(clockKey, 30 * 60 * 1000,
						30 * 1000);// 使用redis 实现的分布式锁
				// A blank guid means the lock was not obtained, which fails the whole increment.
				if (StringUtil.isBlankOrNull(guid)) {
					throw new RuntimeException("加锁失败. 加锁的 Key: ".concat(String.valueOf(clockKey)));
				}
				// 获取数据再次判断

				if (cluster.hget(key, field) == null) {
					// The field is checked again under the lock so that only the first caller
					// seeds it. With no callback the field stays absent, and HINCRBY then counts
					// from 0.
					if (callback != null) {
						Object vl = callback.call();
						if (vl != null) {
							// The seed is stored as plain text, for example 100 as "100", so that
							// HINCRBY can parse it.
							cluster.hset(key, field, TypeConvertor.toString(vl));
						} else {
							throw new RuntimeException("初始值(" + vl + ")不合法");
						}
					}
				}
            } catch (Throwable e) {
            	// Every failure, including one from the callback, comes out as a RuntimeException,
            	// and the finally block still releases the lock.
            	throw new RuntimeException(e.getMessage(), e);
            }finally {
            	if(jedisCommands!= null) {
            		jedisCommands.unLock(clockKey, guid);// 解锁
            	}
            }
		}
		// After seeding, this applies the delta once. A seed of 100 with delta 1 returns 101.
		return cluster.hincrBy(key, field, delta);
	}

	private String getRedisKey(String key) {
		return "{ERP}:".concat(key);
	}
}
