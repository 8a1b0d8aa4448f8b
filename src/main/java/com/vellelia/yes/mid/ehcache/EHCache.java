/*
 * Adapts one Ehcache Cache to the ICache interface by wrapping each value in an Element under its
 * string key and unwrapping it on reads. On top of plain get and put, it builds composite keys for
 * group id lookups and keeps a read-then-write counter.
 */
package com.vellelia.yes.mid.ehcache;

import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yigo.cache.ICache;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

public class EHCache<V> implements ICache<V> {
	private Cache cache = null;

	public EHCache(String name, Cache cache) {
		super();
		this.cache = cache;
	}

	public void put(String key, V value) {
		Element e = new Element(key, value);
		this.cache.put(e);
	}

	public V get(String key) {
		Element e = this.cache.get(key);
		if (e == null){
			return null;
		} else {
			return (V) e.getObjectValue();
		}
	}

	public boolean contains(String key) {
		Element e = this.cache.get(key);
		if (e != null) {
			return true;
		}else{
			return false;
		}
	}

	public void remove(String key) {
		this.cache.remove(key);
	}

	public void removeAll(List<String> keys) {
		this.cache.removeAll(keys);
	}

	@SuppressWarnings({ "unchecked" })
	public Set<String> getKeys() {
		// The keys are copied into a new set, so later changes to the cache do not alter the
		// returned set.
		return new HashSet<String>(cache.getKeys());
	}

	public void clear() {
		cache.removeAll();
	}

	public long size() {
		return cache.getSize();
	}

	public boolean isEmpty() {
		if (cache.getSize() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Keys absent from the cache yield entries with null Element values, which are skipped here.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, V> getAll(List<String> keys) {
		Map<Object, Element> map = cache.getAll(keys);
		if (map == null) {
			return null;
		}
		else{
			Collection<Element> list = map.values();
			Map<String, V> map2 = new HashMap<String, V>();
			for (Element ele : list) {
				if (ele == null) {
					continue;
				}
				// Result keys come from each Element's own key, so they must be strings.
				map2.put((String) ele.getObjectKey(), (V) ele.getObjectValue());
			}
			return map2;
		}
	}

	@SuppressWarnings("unchecked")
	public Long[] findGroupIds(Object[][] groupValues){
		Long[] ret = new Long[groupValues.length];
		for (int i=0;i<groupValues.length;i++){
			Object[] groupValue = groupValues[i];
			// The key is the group's values joined with no separator, so {"A", 12} gives "A12";
			// insertGroupIds builds the same key, which keeps the two methods paired.
			StringBuffer key = new StringBuffer();
			for (int j=0;j<groupValue.length;j++){
				key.append(groupValue[j]);
			}
			// A group with no stored id leaves null in its slot.
			ret[i] = (Long) this.get(new String(key));
		}
		return ret;
	}

	@SuppressWarnings("unchecked")
	public Boolean insertGroupIds(Object[][] groupValues, Long[] groupIds){
		try {
			for (int i=0;i<groupValues.length;i++){
				Object[] oaGroupValue = groupValues[i];
				StringBuffer key = new StringBuffer();
				for (int j=0;j<oaGroupValue.length;j++){
					key.append(oaGroupValue[j]);
				}
				// groupIds must be at least as long as groupValues; a failure partway returns
				// FALSE but keeps the ids already put.
				this.put(new String(key), (V) groupIds[i]);
			}
		} catch (Exception e) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	@SuppressWarnings("unchecked")
	public long incr(String key, long step,ICacheCallback callback) {
		long result = 0;

		// The count before the step is returned: a stored 5 with step 2 stores 7 and returns 5,
		// and a missing key starts from 0.
		Object oCount = this.get(key);
		if(oCount != null){
			result = (Long)oCount;
		}
		this.put(key,(V) (Long)(result + step));
		return result;
	}
}
