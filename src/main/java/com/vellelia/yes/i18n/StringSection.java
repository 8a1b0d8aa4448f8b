package com.vellelia.yes.i18n;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One section's key-to-text map, in the order the keys were put; a repeated key keeps the last text.
 */
public class StringSection implements Serializable {
	/**
	 * Insertion order is kept, and save writes entries in this order.
	 */
	private Map<String, String> stringMap = new LinkedHashMap<String, String>();

	public void putString(String key, String content) {
		// A null content is stored as it is; getString then gives null, as for an absent key.
		stringMap.put(key, content);
	}

	public String getString(String key) {
		return stringMap.get(key);
	}

	public void removeString(String key) {
		stringMap.remove(key);
	}

	/** The number of keys. */
	public int size() {
		return stringMap.size();
	}

	/**
	 * The live map, so changes made through it change this section.
	 */
	public Map<String, String> getStringMap() {
		return stringMap;
	}
}
