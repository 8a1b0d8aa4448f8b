/*
 * Keeps cache entries in a concurrent in-memory map keyed by string, with plain get and put
 * access, a counter, and helpers that build keys from rows of objects. findGroupIds and
 * insertGroupIds derive each key the same way, so ids written by one are read back by the other.
 */
package com.vellelia.yes.mid.simple;

import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yigo.cache.ICache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache backed by one ConcurrentHashMap; single operations and incr are atomic but compound
 * ones such as removeAll are not.
 */
public class SimpleCache<V> implements ICache<V> {

    private final String key;
    private final ConcurrentHashMap<String, V> store;

    public SimpleCache(String p_name) {
        key = p_name;
        store = new ConcurrentHashMap<String, V>();
    }

    @Override
    public void put(String p_key, V p_value) {
        store.put(p_key, p_value);
    }

    @Override
    public V get(String p_key) {
        return store.get(p_key);
    }

    @Override
    public boolean contains(String p_key) {
        return store.containsKey(p_key);
    }

    @Override
    public void remove(String p_key) {
        store.remove(p_key);
    }

    public void removeAll(List<String> keys) {
        for (String k : keys) {
            remove(k);
        }
    }

    @Override
    public Set<String> getKeys() {
        // Returns the map's live key view, so keys removed through it leave the cache and later
        // puts show up in it.
        return store.keySet();
    }

    public void clear() {
        store.clear();
    }

    @Override
    public long size() {
        int len = store.size();
        return len;
    }

    public boolean isEmpty() {
        return store.isEmpty();
    }

    public Map<String, V> getAll(List<String> keys) {
        // A null or empty list gives null rather than an empty map; keys not in the cache map to
        // null, and a repeated key appears once.
        if (keys == null || keys.isEmpty()) {
            return null;
        }

        Map<String, V> res = new HashMap<String, V>();
        for (String k : keys) {
            res.put(k, store.get(k));
        }

        return res;
    }

    public Long[] findGroupIds(Object[][] svts) {
        Long[] result = new Long[svts.length];
        for (int i = 0; i < svts.length; i++) {
            Object[] object = svts[i];
            // Each element is appended as its string form with no separator, so {7, "A"} becomes
            // the key "7A".
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < object.length; j++) {
                sb.append(object[j]);
            }
            // The cast throws ClassCastException if the stored value is not a Long; a missing key
            // leaves null in that slot.
            result[i] = (Long) get(new String(sb));
        }
        return result;
    }

    public Boolean insertGroupIds(Object[][] svts, Long[] result) {
        try {
            for (int i = 0; i < svts.length; i++) {
                Object[] object = svts[i];
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < object.length; j++) {
                    sb.append(object[j]);
                }
                // The (V) cast is unchecked, so a Long is stored whatever V is.
                put(new String(sb), (V) result[i]);
            }
        } catch (Exception e) {
            // Any failure, such as result being shorter than svts or a null id (which
            // ConcurrentHashMap rejects), returns FALSE; entries already written stay.
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }

    /**
     * The write only succeeds if the value read is still stored, otherwise it is retried;
     * p_callback is not used.
     */
    public long incr(String key, long interval, ICacheCallback p_callback) {
        long val;
        while (true) {
            // Reset on each retry; val ends as the value before the increment: with 5 stored and
            // interval 3, 8 is written and 5 returned; with nothing stored, interval is written
            // and 0 returned.
            val = 0;
            Object cur = get(key);
            if (cur != null) {
                val = (long) cur;
                if (store.replace(key, (V) cur, (V) (Long) (val + interval))) {
                    break;
                }
            } else if (store.putIfAbsent(key, (V) (Long) (val + interval)) == null) {
                break;
            }
        }
        return val;
    }

}
