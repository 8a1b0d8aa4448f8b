/*
 * Keeps values in memory under string keys in a thread-safe ConcurrentHashMap, with one
 * independent map per instance.
 */
package com.vellelia.yes.mid.simple;

import com.vellelia.yigo.cache.ICache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleCache<V> implements ICache<V> {

    private final String key;
    private final ConcurrentHashMap<String, V> store;

    public SimpleCache(String key) {
        this.key = key;
        this.store = new ConcurrentHashMap();
    }

    public void put(String key, V value) {
        // ConcurrentHashMap rejects nulls, so a null key or value throws NullPointerException.
        this.store.put(key, value);
    }

    public V get(String key) {
        return this.store.get(key);
    }

    public boolean contains(String key) {
        return this.store.containsKey(key);
    }

    public void remove(String key) {
        this.store.remove(key);
    }

    public void removeAll(List<String> keys) {
        for (String key : keys) {
            this.remove(key);
        }
    }

    public Set<String> getKeys() {
        // Returns the map's live key view, so removing a key from it also removes the cached
        // entry.
        return this.store.keySet();
    }

    public void clear() {
        this.store.clear();
    }

    public long size() {
        return (long) this.store.size();
    }

    public boolean isEmpty() {
        return this.store.isEmpty();
    }

    public Map<String, V> getAll(List<String> keys) {
        // A null or empty key list yields null, not an empty map.
        if (null != keys && !keys.isEmpty()) {
            Map map = new HashMap();

            String key;

            // Absent keys still get an entry with a null value; keys [a, b] with only a cached
            // give {a=value, b=null}.
            for (Iterator iterator = keys.iterator(); iterator.hasNext(); map.put(key, this.store.get(key))) {
                key = (String) iterator.next();
            }

            return map;
        } else {
            return null;
        }
    }
}
