/*
 * Key-to-text map; putting an existing key replaces its value, and an unknown key returns null.
 */
package com.vellelia.yes.launcher.i18n;

import java.util.HashMap;

class StringTableCache {
	private HashMap<String, String> stringMap = null;

	public StringTableCache() {
		stringMap = new HashMap<String, String>();
	}   
	
	public void putString(String key, String content) {
        stringMap.put(key, content);
    }
	
	public String getString(String key) {
        return stringMap.get(key);
    }
}
