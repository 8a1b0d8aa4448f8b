/*
 * Stores cache entries in Redis hashes: memoID names the hash and key names a field inside it.
 * Every method borrows a pooled connection through getJedis and closes it in a finally block, so
 * the connection goes back to the pool even when the command fails. Values are serialized with
 * SerializeUtil and kept as Base64 text, and getValue reverses both steps.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.common.util.SerializeUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yes.tools.cache.ICacheDelegate;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Base64;
import java.util.List;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisDelegate implements ICacheDelegate {

	private JedisPool pool;
	/**
	 * Redis database number; 0 keeps whatever database the pool's connection is on, and any other
	 * value is selected on every borrow.
	 */
	private int dbIndex;
	
	public RedisDelegate(JedisPool pool, int dbIndex) {
		this.pool = pool;
		this.dbIndex = dbIndex;		
	}
	
	public Jedis getJedis() {
		Jedis jedis = null;
		if(pool != null) jedis = pool.getResource();
		if(this.dbIndex != 0) {
			jedis.select(this.dbIndex);
		}
		return jedis;
	}
	
	public void destroy() {
		if (this.pool != null)
			this.pool.destroy();
	}

	@Override
	public void setValue(String memoID, String key, Object value) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			// Base64 turns the serialized bytes into text so hset can store them as a string
			// field.
			byte[] bytes = SerializeUtil.serialize(value);
			jedis.hset(memoID, key, Base64.getEncoder().encodeToString(bytes));
		} finally {
			if (jedis != null)
				jedis.close();
		}
	}

	@Override
	public Object getValue(String memoID, String key) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			String value = jedis.hget(memoID, key);
			// A missing field and an empty stored string both read as null, so an empty value is
			// never deserialized.
			if (value == null || value.isEmpty())
				return null;
			return SerializeUtil.unSerialize(Base64.getDecoder().decode(value));
		} finally {
			if (jedis != null)
				jedis.close();
		}
	}

	@Override
	public boolean contains(String memoID, String key) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			return jedis.hexists(memoID, key);
		} finally {
			if (jedis != null)
				jedis.close();
		}
	}

	@Override
	public void remove(String memoID, String key) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			jedis.hdel(memoID, key);
		} finally {
			if (jedis != null)
				jedis.close();
		}

	}

	@Override
	public long size(String memoID) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			return jedis.hlen(memoID);
		} finally {
			if (jedis != null)
				jedis.close();
		}
	}

	@Override
	public void removeAll(String memoID, List<String> list) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			// Each key goes through its own remove call, so n keys issue n HDEL commands; an empty
			// list deletes nothing.
			for (String key : list) {
				this.remove(memoID, key);
			}
		} finally {
			if (jedis != null)
				jedis.close();
		}
	}

	@Override
	public Set<String> getKeys(String memoID) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			return jedis.hkeys(memoID);
		} finally {
			if (jedis != null)
				jedis.close();
		}
	}

	@Override
	public void clear(String memoID) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			jedis.del(memoID);
		} finally {
			if (jedis != null)
				jedis.close();
		}
	}

	/**
	 * 设置值递增
	 */
	@Override
	public long incr(String memoID, String key, long defaultValue, ICacheCallback callback) {
		Jedis jedis = null;
		try {
			jedis = this.getJedis();
			// Double-checked initialization: the unlocked hget skips locking when the field
			// exists, and the second hget under the lock stops two callers from both seeding it.
			if (jedis.hget(memoID, key) == null) { // 判断缓存是否存在
				// 缓存不存在时需要加锁初始化

				SimpleJedisLockTool sjlt = null;
				String lockKey = memoID + "_" + key + "_Lock";
				String identify = null;
				try {
					sjlt = new SimpleJedisLockTool(this.pool, dbIndex);
					identify = sjlt.lock(lockKey, 1800000, 30 * 1000);
					// 未获得锁则报错
					if (StringUtil.isBlankOrNull(identify)) {
						throw new RuntimeException("加锁失败. 加锁的 Key: " + lockKey);
					}
					if (jedis.hget(memoID, key) == null) { // 获得锁后，再查询一次
						if (callback != null) {
							// The callback value becomes the base; with no callback the field
							// stays absent and HINCRBY counts it as 0.
							Object initValue = callback.call();
							if (initValue == null) {
								throw new RuntimeException("初始值(" + initValue + ")不合法");
							}
							// 以初始值做为基数，再进行incr
							jedis.hset(memoID, key, TypeConvertor.toString(initValue));
						}
					}
				} catch (Throwable t) {
					throw new RuntimeException(t.getMessage(), t);
				} finally {
					if (sjlt != null) {
						sjlt.unLock(lockKey, identify);
					}
				}
			}
			// defaultValue is the increment step, not a start value: with a seeded 10 and
			// defaultValue 1 the call returns 11.
			return jedis.hincrBy(memoID, key, defaultValue);
		} finally {
			if (jedis != null)
				jedis.close();
		}
	}

}
