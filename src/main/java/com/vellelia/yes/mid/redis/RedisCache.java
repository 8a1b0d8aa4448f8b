/*
 * Presents one Redis hash as a typed key-value cache. The cacheKey given at construction names the
 * hash, and each operation ends in a call on the Connection with that key, so several RedisCache
 * instances can share one connection and still keep separate entries. Group-id helpers build a
 * field name by concatenating a row of values and store or read Long ids under it.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.nosql.Connection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RedisCache<V> implements ICache<V> {

	private Connection connection;
	
	private String cacheKey = "";

	public RedisCache(String key, Connection connection) {
		this.cacheKey = key;
		this.connection = connection;
	}

	@Override
	public void put(String key, V value) {
		connection.setValue(cacheKey, key, value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public V get(String key) {
		return (V) connection.getValue(cacheKey, key);
	}

	@Override
	public boolean contains(String key) {
		return connection.contains(cacheKey, key);
	}

	@Override
	public void remove(String key) {
		connection.remove(cacheKey, key);
	}

	public void removeAll(List<String> keys) {
		connection.removeAll(cacheKey, keys);
	}

	@Override
	public Set<String> getKeys() {
		return connection.getKeys(cacheKey);
	}

	public void clear() {
		connection.clear(cacheKey);
	}

	@Override
	public long size() {
		return connection.size(cacheKey);
	}

	public boolean isEmpty() {
		if (this.size() == 0) {
			return true;
		}
		return false;
	}

	public Map<String, V> getAll(List<String> keys) {
		// Reads every field name of the hash through getKeys and fetches each value with its own
		// get call, so a hash of n fields costs n+1 connection calls.
		Set<String> set = getKeys();
		Map<String, V> dict = new HashMap<String, V>();
		for (String key : set) {
			dict.put(key, get(key));
		}
		return dict;
	}

	public Long[] findGroupIds(Object[][] groupValues) {
		Long[] array = new Long[groupValues.length];
		for (int i = 0; i < groupValues.length; i++) {
			Object[] objs = groupValues[i];
			StringBuffer sb = new StringBuffer();
			// The field name is the values concatenated in order with String.valueOf semantics,
			// e.g. {"A", 12} gives "A12", and a null element appends "null".
			for (int j = 0; j < objs.length; j++) {
				sb.append(objs[j]);
			}
			// Throws ClassCastException if the stored value is not a Long.
			array[i] = (Long) get(new String(sb)); 
		}
		return array;
	}

	@SuppressWarnings("unchecked")
	public Boolean insertGroupIds(Object[][] groupValues, Long[] groupIds) {
		try {
			for (int i = 0; i < groupValues.length; i++) {
				Object[] objs = groupValues[i];
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < objs.length; j++) {
					sb.append(objs[j]);
				}
				// A groupIds array shorter than groupValues throws inside the loop and returns
				// FALSE, and the fields already written stay in place.
				put(new String(sb), (V) groupIds[i]);
			}//end for i
			return Boolean.TRUE;
		} catch (Exception e) {
			return Boolean.FALSE;
		}
	}

	public long incr(String key, long increment, ICacheCallback callback) {
		return connection.incr(cacheKey, key, increment, callback);
	}
}
