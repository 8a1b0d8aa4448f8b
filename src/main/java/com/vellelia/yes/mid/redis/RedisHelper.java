/*
 * Wraps a Jedis connection pool to store, read, test and delete serialized Java objects in
 * numbered Redis databases. Each data operation borrows a connection through getJedis, which
 * authenticates it when a password is set. It then selects the requested database index, except in
 * flushAll, which spans all databases, and returns the connection to the pool in a finally block.
 * Keys that are strings, numbers or dates are stored under their string form, while any other key
 * object is serialized to bytes. Values are serialized and unserialized through SerializeUtil, and
 * destroy shuts the owned pool down.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.common.util.SerializeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

public class RedisHelper {

	private JedisPool pool;
	/**
	 * Password sent with AUTH on each borrowed connection; a null or empty value skips
	 * authentication.
	 */
	private String pwd;

	public RedisHelper(JedisPool pool, String pwd) {
		this.pool = pool;
		this.pwd = pwd;
	}

	/**
	 * Borrows a connection and authenticates it when a password is set. If AUTH fails, the
	 * connection is closed, which hands it back to the pool, and the exception is rethrown, so a
	 * caller never holds an unauthenticated connection. Callers must close what they get.
	 */
	public Jedis getJedis() {
		Jedis jedis = null;

		if (this.pool != null) {
			jedis = this.pool.getResource();
		}

		if (null != pwd && !pwd.isEmpty()) {
			try {
				jedis.auth(pwd);
			} catch (RuntimeException e) {
				jedis.close();
				throw e;
			}
		}

		return jedis;
	}

	/**
	 * Shuts the pool down, so no further connections can be borrowed after this call.
	 */
	public void destroy() {
		if (this.pool != null) {
			this.pool.destroy();
		}
	}

	/**
	 * String, Number and Date keys go to the private String overload, so the key 42 and the key
	 * "42" address the same Redis key. Date keys use Date.toString, whose text depends on the
	 * default time zone. Any other key is serialized and used as a binary key.
	 */
	public void setObject(int index, Object key, Object value) {
		if (key instanceof String) {
			this.setObject(index, (String) key, value);
			return;
		}
		if (key instanceof Number) {
			this.setObject(index, String.valueOf(key), value);
			return;
		}
		if (key instanceof Date) {
			this.setObject(index, String.valueOf(key), value);
			return;
		}

		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);
			jedis.set(SerializeUtil.serialize(key), SerializeUtil.serialize(value));
		} finally {
			jedis.close();
		}
	}

	/**
	 * Uses the same key mapping as setObject, so a String, Number or Date key reads its text key
	 * and any other object reads its serialized bytes.
	 */
	public Object getObject(int index, Object key) {
		if (key instanceof String) {
			return this.getObject(index, String.valueOf(key));
		}
		if (key instanceof Number) {
			return this.getObject(index, String.valueOf(key));
		}
		if (key instanceof Date) {
			return this.getObject(index, String.valueOf(key));
		}

		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);
			Object obj = SerializeUtil.unSerialize(jedis
					.get(SerializeUtil.serialize(key)));
			return obj;
		} finally {
			jedis.close();
		}
	}

	/**
	 * The key text is encoded with the platform default charset through getBytes.
	 */
	private void setObject(int index, String key, Object value) {
		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);
			jedis.set(key.getBytes(), SerializeUtil.serialize(value));
		} finally {
			jedis.close();
		}
	}

	private Object getObject(int index, String key) {
		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);
			Object obj = SerializeUtil.unSerialize(jedis.get(key.getBytes()));
			return obj;
		} finally {
			jedis.close();
		}
	}

	public boolean contains(int index, String key) {
		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);

			boolean result = jedis.exists(key);
			return result;
		} finally {
			jedis.close();
		}
	}

	/**
	 * Applies the same key mapping as setObject, so this answers for keys written there.
	 */
	public boolean contains(int index, Object key) {
		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);

			boolean result = false;
			if (key instanceof String) {
				result = jedis.exists((String) key);
			} else if (key instanceof Number) {
				result = jedis.exists(String.valueOf(key));
			} else if (key instanceof Date) {
				result = jedis.exists(String.valueOf((Date)key));
			} else {
				result = jedis.exists(SerializeUtil.serialize(key));
			}

			return result;
		} finally {
			jedis.close();
		}
	}

	/**
	 * Deletes one key using the same mapping as setObject; deleting an absent key changes nothing.
	 */
	public void remove(int index, Object key) {
		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);

			if (key instanceof String) {
				jedis.del((String) key);
			} else if (key instanceof Number) {
				jedis.del(String.valueOf(key));
			} else if (key instanceof Date) {
				jedis.del(String.valueOf(key));
			} else {
				jedis.del(SerializeUtil.serialize(key));
			}
		} finally {
			jedis.close();
		}
	}

	/**
	 * Lists every key in the selected database with KEYS *, with Jedis decoding binary keys to
	 * strings.
	 */
	public List<String> getKeys(int index) {
		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);
			Set<String> keys = jedis.keys("*");
			return new ArrayList<String>(keys);
		} finally {
			jedis.close();
		}
	}

	/**
	 * Fetches every value in one round trip. A GET for each key is queued on a pipeline, sync
	 * sends them and waits, and only after that can each Response be read.
	 */
	public List<Object> getValues(int index) {
		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);
			Set<byte[]> keys = jedis.keys("*".getBytes());
			Pipeline pipe = jedis.pipelined();
			// byte[] keys hash by identity, so each array is its own entry and the values come
			// back in HashMap iteration order, not key order.
			Map<byte[], Response<byte[]>> map = new HashMap<byte[], Response<byte[]>>();
			for (byte[] key : keys) {
				map.put(key, pipe.get(key));
			}
			pipe.sync();

			List<Object> values = new ArrayList<Object>();
			for (Map.Entry<byte[], Response<byte[]>> entry : map.entrySet()) {
				values.add(SerializeUtil.unSerialize(entry.getValue()
						.get()));
			}
			return values;
		} finally {
			jedis.close();
		}
	}

	public void flushDB(int index) {
		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);
			// Empties only the database at index.
			jedis.flushDB();
		} finally {
			jedis.close();
		}
	}

	/**
	 * Empties every database on the server, not just one index, so no select is needed.
	 */
	public void flushAll() {
		Jedis jedis = this.getJedis();
		try {
			jedis.flushAll();
		} finally {
			jedis.close();
		}
	}

	/**
	 * Sends one DEL per key over a single connection, using the same mapping as remove; an empty
	 * list only selects the database.
	 */
	public void removeAll(int index, List<Object> keys) {
		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);
			for (Object key : keys) {
				if (key instanceof String) {
					jedis.del((String) key);
				} else if (key instanceof Number) {
					jedis.del(String.valueOf(key));
				} else if (key instanceof Date) {
					jedis.del(String.valueOf(key));
				} else {
					jedis.del(SerializeUtil.serialize(key));
				}
			}
		} finally {
			jedis.close();
		}
	}

	public Long size(int index) {
		Jedis jedis = this.getJedis();
		try {
			jedis.select(index);
			// Key count of the selected database, taken from DBSIZE.
			Long ret = jedis.dbSize();
			return ret;
		} finally {
			jedis.close();
		}
	}
}
