/*
 * ExpandRowBkmk files detail row bookmarks under an area index and a cross value key. The tests
 * check that walking by position goes area by area and by key order within an area, that remove
 * needs the very row filed, and that the custom form gathers several rows per key.
 */
package com.vellelia.yigo.view.model.component.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;

class ExpandRowBkmkTest {

	/**
	 * Equal strings give keys that find the same entry, as lookups with a fresh key show.
	 */
	private static MultiKey key(String value) {
		MultiKey key = new MultiKey();
		key.addValue(new MultiKeyNode(2, value));
		return key;
	}

	@Test
	void rowsOfExpandedCellsAreWalkedAreaByAreaInCrossValueOrder() {
		ExpandRowBkmk row = new ExpandRowBkmk(2);
		DetailRowBkmk b = new DetailRowBkmk(20);
		DetailRowBkmk a = new DetailRowBkmk(10);
		DetailRowBkmk c = new DetailRowBkmk(30);
		row.add(0, key("b"), b);
		row.add(0, key("a"), a);
		row.add(1, key("a"), c);

		assertEquals(3, row.size());
		assertSame(a, row.get(0));
		assertSame(b, row.get(1));
		assertSame(c, row.get(2));
		// This is a's 10, the first row in walking order.
		assertEquals(10, row.getBookmark());
		assertSame(b, row.get(0, key("b")));
	}

	@Test
	void removeDropsTheRowOnlyWhenItIsTheOneOfTheCrossValue() {
		ExpandRowBkmk row = new ExpandRowBkmk(1);
		DetailRowBkmk a = new DetailRowBkmk(10);
		row.add(0, key("a"), a);
		row.remove(0, key("a"), new DetailRowBkmk(10));
		assertSame(a, row.get(0, key("a")));
		row.remove(0, key("a"), a);
		assertNull(row.get(0, key("a")));
	}

	@Test
	void customExpandRowGathersTheTableRowsOfEachCrossValue() {
		CustomExpandRowBkmk row = new CustomExpandRowBkmk(1);
		row.ensureCustomDetailRowBkmk(0, key("x"));
		row.add(0, key("y"), new DetailRowBkmk(5));
		row.add(0, key("y"), new DetailRowBkmk(6));

		// The ensured x group is empty and adds nothing to size; y's group holds 5 then 6 and
		// reports its first row's bookmark.
		assertEquals(0, row.get(0, key("x")).size());
		assertEquals(2, row.size());
		assertEquals(6, row.get(1).getBookmark());
		assertEquals(5, row.get(0, key("y")).getBookmark());
	}
}
