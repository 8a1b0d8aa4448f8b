package com.vellelia.yes.struct.rights;

import java.util.HashMap;
import java.util.Map;

/**
 * The dictionary rights already loaded for one user or role, by dictionary key.
 */
public class DictRightsCache {

	/**
	 * Not synchronized; concurrent use needs outside locking.
	 */
	private Map<String, DictRights> caches = new HashMap<String, DictRights>();

	/**
	 * The result is null both for a key never stored and for one stored with null; containsKey
	 * tells the two apart.
	 */
	public DictRights getDictRights(String itemKey) {
		return caches.get(itemKey);
	}

	public boolean containsKey(String itemKey) {
		return caches.containsKey(itemKey);
	}

	public void put(String itemKey, DictRights dictRights) {
		caches.put(itemKey, dictRights);
	}

	public void remove(String itemKey) {
		caches.remove(itemKey);
	}
}
