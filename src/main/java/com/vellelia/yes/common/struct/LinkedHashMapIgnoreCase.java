package com.vellelia.yes.common.struct;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An insertion-ordered map whose string keys match ignoring case. The keys keep the case of
 * their first put; get, containsKey, put and remove find an entry under any case of its key.
 */
public class LinkedHashMapIgnoreCase<V> extends LinkedHashMap<String, V> {

	private static final long serialVersionUID = 1L;

	/** Key in lower case to the key as stored. */
	private final java.util.HashMap<String, String> keys = new java.util.HashMap<String, String>();

	public LinkedHashMapIgnoreCase() {
		super();
	}

	public LinkedHashMapIgnoreCase(Map<String, ? extends V> map) {
		super();
		// Filling through putAll instead of super(map) puts every key into the case index, in the
		// map's iteration order.
		putAll(map);
	}

	private static String lower(Object key) {
		// Locale.ROOT folds the same way under every default locale.
		return key == null ? null : key.toString().toLowerCase(Locale.ROOT);
	}

	private String storedKey(Object key) {
		return keys.get(lower(key));
	}

	@Override
	public V get(Object key) {
		String stored = storedKey(key);
		// A null key maps to a null stored key, so it is looked up directly.
		return stored == null && key != null ? null : super.get(stored);
	}

	@Override
	public V getOrDefault(Object key, V defaultValue) {
		// A key present with a null value gives null, not the default.
		return containsKey(key) ? get(key) : defaultValue;
	}

	@Override
	public boolean containsKey(Object key) {
		String lower = lower(key);
		// an entry removed through the key set or an iterator leaves its index behind
		return keys.containsKey(lower) && super.containsKey(keys.get(lower));
	}

	@Override
	public V put(String key, V value) {
		String lower = lower(key);
		String stored = keys.get(lower);
		// An index entry left over from removal through the key set keeps its first case. The
		// containsKey test stops a null key from being indexed twice.
		if (stored == null && !keys.containsKey(lower)) {
			keys.put(lower, key);
			stored = key;
		}
		// Reusing the stored key keeps the entry in its first place in the order.
		return super.put(stored, value);
	}

	@Override
	public void putAll(Map<? extends String, ? extends V> map) {
		for (Map.Entry<? extends String, ? extends V> entry : map.entrySet()) {
			// Keys differing only in case collapse into one entry, kept at the first one's place.
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public V remove(Object key) {
		String lower = lower(key);
		if (!keys.containsKey(lower)) {
			return null;
		}
		// Removes the index entry with the value, so a later put goes to the end under its own
		// case.
		return super.remove(keys.remove(lower));
	}

	@Override
	public void clear() {
		keys.clear();
		super.clear();
	}
}
