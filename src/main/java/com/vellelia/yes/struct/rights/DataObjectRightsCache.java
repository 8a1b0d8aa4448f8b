/*
 * Keeps DataObjectRights per data object key in a HashMap, where put replaces any earlier entry
 * for that key. get returns null for an absent key, so containRights is the way to tell a missing
 * key from one stored with a null value.
 */
package com.vellelia.yes.struct.rights;

import java.util.HashMap;
import java.util.Map;

public class DataObjectRightsCache {

	private Map<String, DataObjectRights> caches = new HashMap<String, DataObjectRights>();

	public DataObjectRights getDataObjectRights(String dataObjectKey) {
		return caches.get(dataObjectKey);
	}

	public boolean containRights(String dataObjectKey) {
		return caches.containsKey(dataObjectKey);
	}

	public void put(String dataObjectKey, DataObjectRights rights) {
		caches.put(dataObjectKey, rights);
	}

	public void remove(String dataObjectKey) {
		if (caches.containsKey(dataObjectKey)) {
			caches.remove(dataObjectKey);
		}
	}

}
