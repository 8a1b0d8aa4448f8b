/*
 * Keeps FormRights by form key in a HashMap with no locking. getFormRights returns null for an
 * unknown key, and put replaces any earlier entry for that key.
 */
package com.vellelia.yigo.struct.rights;

import java.util.HashMap;
import java.util.Map;

public class FormRightsCache {

	private Map<String, FormRights> caches = new HashMap<String, FormRights>();

	public FormRights getFormRights(String formKey) {
		return caches.get(formKey);
	}

	public boolean containsKey(String formKey) {
		return caches.containsKey(formKey);
	}

	public void put(String formKey, FormRights formRights) {
		caches.put(formKey, formRights);
	}

	public void remove(String formKey) {
		if (caches.containsKey(formKey)) {
			caches.remove(formKey);
		}
	}

}
