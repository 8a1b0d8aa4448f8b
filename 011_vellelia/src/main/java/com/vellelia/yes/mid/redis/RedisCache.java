/*
 * Presents one named Redis hash as a typed ICache. Every call goes to the shared ICacheDelegate,
 * with cacheKey as the outer key and the caller's key as the field inside it. Values read back are
 * cast to V without a check. Two helpers store and look up group ids under keys built by joining a
 * row's values end to end.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yes.tools.cache.ICacheDelegate;
import com.vellelia.yigo.cache.ICache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RedisCache<V> implements ICache<V> {

	private ICacheDelegate delegate;

	private String cacheKey = "";

	public RedisCache(String cacheKey, ICacheDelegate cacheDelegate) {
		this.cacheKey = cacheKey;
		this.delegate = cacheDelegate;
	}

	@Override
	public void put(String key, V value) {
		delegate.setValue(this.cacheKey, key, value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public V get(String key) {
		// The cast is unchecked. A value of another type fails with ClassCastException only where
		// the caller uses it as V.
		return (V) delegate.getValue(this.cacheKey, key);
	}

	@Override
	public boolean contains(String key) {
		return delegate.contains(this.cacheKey, key);
	}

	@Override
	public void remove(String key) {
		delegate.remove(this.cacheKey, key);
	}

	public void removeAll(List<String> keys) {
		delegate.removeAll(this.cacheKey, keys);
	}

	@Override
	public Set<String> getKeys() {
		return delegate.getKeys(this.cacheKey);
	}

	public void clear() {
		delegate.clear(this.cacheKey);
	}

	@Override
	public long size() {
		return delegate.size(this.cacheKey);
	}

	public boolean isEmpty() {
		if (this.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds the map from every key that getKeys reports, fetching each one with its own get call.
	 * Each key in the result comes from the hash itself.
	 */
	public Map<String, V> getAll(List<String> keys) {
		Set<String> keySet = this.getKeys();
		Iterator<String> it = keySet.iterator();
		Map<String, V> map = new HashMap<String, V>();
		String key = "";
		while (it.hasNext()) {
			key = it.next();
			map.put(key, this.get(key));
		}
		return map;
	}

	/**
	 * The key for row i is the string forms of its values joined with no separator, so {"A", 7}
	 * gives "A7". A key that is not stored leaves null in that slot, and a stored value that is
	 * not a Long fails the cast.
	 */
	public Long[] findGroupIds(Object[][] values) {
		Long[] groupId = new Long[values.length];
		for (int i = 0; i < values.length; i++) {
			Object[] oo = values[i];
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < oo.length; j++) {
				sb.append(oo[j]);
			}
			groupId[i] = (Long) this.get(new String(sb));
		}
		return groupId;
	}

	/**
	 * Keys are built exactly as findGroupIds builds them, so ids written here can be read back
	 * there. Any exception returns false, for example when groupIds is shorter than values, but
	 * rows already put stay stored.
	 */
	public Boolean insertGroupIds(Object[][] values, Long[] groupIds) {
		try {
			for (int i = 0; i < values.length; i++) {
				Object[] oo = values[i];
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < oo.length; j++) {
					sb.append(oo[j]);
				}
				@SuppressWarnings("unchecked")
				V v = (V) groupIds[i];
				this.put(new String(sb), v);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * The callback is handed to the delegate unchanged, which uses it to seed a missing counter.
	 */
	public long incr(String key, long delta, ICacheCallback callback) {
		return delegate.incr(this.cacheKey, key, delta, callback);
	}
}
