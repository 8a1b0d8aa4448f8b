/*
 * One section's keys mapped to text; a repeated key replaces the earlier value and a missing key
 * returns null.
 */
package com.vellelia.yes.launcher.i18n;

import java.util.HashMap;

class StringSection {
	private HashMap<String, String> stringMap = null;

	public StringSection() {
		stringMap = new HashMap<String, String>();
	}   
	
	public void putString(String key, String content) {
        stringMap.put(key, content);
    }
	
	public String getString(String key) {
        return stringMap.get(key);
    }
}
