/*
 * Keeps values in memory under string keys in a single ConcurrentHashMap, so each put, get or
 * remove is atomic on its own. removeAll and getAll loop over separate map calls, so other threads
 * can change the cache between steps. The name given to the constructor is only stored.
 */
package com.vellelia.yes.mid.simple;

import com.vellelia.yigo.cache.ICache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleCache<V> implements ICache<V> {
    private final String key;

    private final ConcurrentHashMap<String, V> store;

    public SimpleCache(String key) {
        this.key = key;
        this.store = new ConcurrentHashMap<String, V>();
    }

    @Override
    public void put(String k, V v) {
        // ConcurrentHashMap rejects null keys and values, so a null k or v throws
        // NullPointerException here.
        this.store.put(k, v);

    }

    @Override
    public V get(String k) {
        return this.store.get(k);
    }

    public boolean contains(String k) {
        return this.store.containsKey(k);
    }

    public void remove(String k) {
        this.store.remove(k);
    }

    public void removeAll(List<String> list) {
        for (String k : list) {
            this.remove(k);
        }
    }

    public Set<String> getKeys() {
        // Returns the map's live key-set view, not a copy. Removing a key from it removes the
        // entry from the cache, and iterating it reflects concurrent changes without throwing.
        return this.store.keySet();
    }

    public void clear() {
        this.store.clear();
    }

    public long size() {
        return this.store.size();
    }

    public boolean isEmpty() {
        return this.store.isEmpty();
    }

    /**
     * Builds a fresh HashMap with one entry per requested key. A key missing from the cache maps
     * to null rather than being left out, and duplicate keys collapse to one entry. Null or empty
     * input returns null, not an empty map.
     */
    public Map<String, V> getAll(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return null;
        }

        HashMap<String, Object> m = new HashMap<String, Object>();
        for (String k : keys) {
            m.put(k, this.store.get(k));
        }
        return (Map<String, V>) m;
    }
}
