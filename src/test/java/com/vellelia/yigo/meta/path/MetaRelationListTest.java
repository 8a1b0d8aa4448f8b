/*
 * Fills a relation list with three profiles and checks that getKey finds each path key from the
 * type, form key and target key, giving null when no profile matches.
 */
package com.vellelia.yigo.meta.path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The relation proxy asks which path guards a data object (1), a form's script (2) or a service (3).
 */
class MetaRelationListTest {

	/**
	 * Builds a profile holding the key, type, form key and target key that getKey compares
	 * against.
	 */
	private static MetaRelationProfile profile(String key, int type, String formKey, String targetKey) {
		MetaRelationProfile profile = new MetaRelationProfile();
		profile.setKey(key);
		profile.setType(type);
		profile.setFormkey(formKey);
		profile.setTargetkey(targetKey);
		return profile;
	}

	@Test
	void findsThePathByTargetTypeKeyAndScriptForm() {
		MetaRelationList list = new MetaRelationList();
		list.add(profile("SOPath", 1, "", "SaleOrder"));
		list.add(profile("ScriptPath", 2, "SaleOrderForm", "Approve"));
		list.add(profile("ServicePath", 3, "", "Approve"));

		assertEquals("SOPath", list.getKey(1, "", "SaleOrder"));
		assertEquals("ScriptPath", list.getKey(2, "SaleOrderForm", "Approve"));
		// A script relation matches only with its own form key, so the same target under another
		// form gives null.
		assertNull(list.getKey(2, "OtherForm", "Approve"));
		assertEquals("ServicePath", list.getKey(3, "", "Approve"));
		// An unknown target key of a known type also gives null.
		assertNull(list.getKey(1, "", "Customer"));
	}
}
