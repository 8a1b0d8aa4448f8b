/*
 * Checks that MetaDataMigrationList indexes each added profile both under its source data object
 * key and under its target data object key, and gives null for a key with no profile.
 */
package com.vellelia.yigo.meta.datamigration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class MetaDataMigrationListTest {

	private static MetaDataMigrationProfile profile(String key, String src, String tgt) {
		MetaDataMigrationProfile p = new MetaDataMigrationProfile();
		p.setKey(key);
		p.setSrcDataObjectKey(src);
		p.setTgtDataObjectKey(tgt);
		return p;
	}

	private static List<String> keys(MetaDataMigrationSourceTree tree) {
		List<String> keys = new ArrayList<String>();
		// The tree is iterable over its profiles. The order collected here is the order the
		// assertions compare, and it matches the order the profiles were added.
		for (MetaDataMigrationProfile p : tree) {
			keys.add(p.getKey());
		}
		return keys;
	}

	@Test
	public void treesGroupMigrationsBySourceAndByTarget() {
		MetaDataMigrationList list = new MetaDataMigrationList();
		list.add(profile("M1", "Order", "Stock"));
		list.add(profile("M2", "Invoice", "Stock"));
		list.add(profile("M3", "Order", "Sales"));

		// Order is the source of M1 and M3 only, and Stock is the target of M1 and M2 only. Stock
		// as a source and Order as a target have no profiles, so those lookups return null, not
		// empty trees.
		assertEquals(List.of("M1", "M3"), keys(list.getTree("Order")));
		assertEquals(List.of("M1", "M2"), keys(list.getTgtTree("Stock")));
		assertNull(list.getTree("Stock"));
		assertNull(list.getTgtTree("Order"));
	}
}
