/*
 * Checks that an Item whose OID exceeds the int range keeps that long value and its key through
 * toJSON and back.
 */
package com.vellelia.yigo.struct.dict;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ItemTest {

	@Test
	void itemKeepsAnOIDBeyondIntRangeThroughJSON() throws Throwable {
		Item item = new Item("Operator", 5000000001L);

		Item copy = new Item(item.toJSON());

		assertEquals(5000000001L, copy.getID());
		assertEquals("Operator", copy.getItemKey());
	}
}
