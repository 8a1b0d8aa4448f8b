/*
 * Declares a NoSQL connection as a two-level store: each operation names an outer key, and several
 * also a var inside it, with sizing, key listing, clearing and a numeric increment.
 */
package com.vellelia.yigo.mid.nosql;

import com.vellelia.yes.tools.cache.ICacheCallback;

import java.util.List;
import java.util.Set;

/**
 * nosql连接
 *
 */
public interface Connection {

	void setValue(String key, String var, Object value);

	Object getValue(String key, String var);

	boolean contains(String key, String var);

	void remove(String key, String var);

	void removeAll(String key, List<String> keys);

	long size(String key);

	Set<String> getKeys(String key);

	void clear(String key);

	long incr(String key, String var, long step, ICacheCallback callback);
}
