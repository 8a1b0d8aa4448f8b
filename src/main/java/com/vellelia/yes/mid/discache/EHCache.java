/*
 * Adapts an Ehcache Cache to the ICache interface and adds bulk and maintenance helpers. Writes
 * wrap each key and value in an Element, and reads unwrap it again. The wrapper keeps no state of
 * its own, so every call acts directly on the shared underlying cache.
 */
package com.vellelia.yes.mid.discache;

import com.vellelia.yes.tools.cache.ICache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

public class EHCache<K,V> implements ICache<K,V> {

	private Cache cache = null;
	
	public EHCache(Cache cache) {
		this.cache = cache;
	}
	
	@Override
	public void put(K key, V value) {
		Element element = new Element(key, value);
		cache.put(element);
	}

	@SuppressWarnings("unchecked")
	@Override
	public V get(K key) {
		// A null return means the cache holds no element for the key; it cannot be told apart from
		// a stored null value.
		Element element = cache.get(key);
		if (element == null) {
			return null;
		}
		return (V)element.getObjectValue();
	}
	
	@Override
	public boolean contains(K key) {
		// Presence is tested with a full get rather than a key lookup.
		if (cache.get(key) != null) {
			return true;
		}	
		return false;
	}

	@Override
	public void remove(K key) {
		cache.remove(key);
	}
	
	public void removeAll(List<K> list) {
		cache.removeAll(list);
	}

	public void evictExpiredElements() {
		cache.evictExpiredElements();
	}
	
	public List<K> getKeys(){
		return cache.getKeys();
	}

	public void clear() {
		cache.removeAll();
	}
	
	public String getName() {
		return cache.getName();
	}
	
	public int size() {
		return cache.getSize();
	}
	
	public boolean isEmpty() {
		if (cache.getSize() == 0) {
			return true;
		}
		return false;
	}
	
	public void flush() {
		cache.flush();
	}

	@SuppressWarnings("unchecked")
	public Map<K, V> getAll(List<K> list) {
		// Rebuilds a typed map from each element's own key and value.
		Map<Object, Element> elementMap = cache.getAll(list);
		if (elementMap == null) {
			return null;
		}
		Collection<Element> elements = elementMap.values();
		Map<K, V> ret = new HashMap<K,V>();
		for (Element e: elements) {
			ret.put((K)e.getObjectKey(), (V)e.getObjectValue());
		}
		return ret;
	}

	/**
	 * Returns a fixed type of 1, and check below always answers false.
	 */
	public int getType() {
		return 1;
	}

	public boolean check(int type, String key) {
		return false;
	}

	@SuppressWarnings("unchecked")
	public List<V> getValues() {
		// Collects every key, then fetches them in one call; a null or empty result yields an
		// empty list, never null, unlike getAll.
		List<K> keys = cache.getKeys();
		List<V> values = new ArrayList<V>();
		Map<Object, Element> resultMap = cache.getAll(keys);
		if (resultMap == null || resultMap.isEmpty()) {
			return values;
		}
		Collection<Element> mapValues = resultMap.values();
		for (Element e : mapValues) {
			values.add((V)e.getObjectValue());
		}
		return values;
	}

}
