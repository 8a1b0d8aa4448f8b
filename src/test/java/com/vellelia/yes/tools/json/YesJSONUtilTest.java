/*
 * Converts a Document to its JSON form with convertJSON and back with convertValue, checking that
 * it is rebuilt as a Document with the same OID.
 */
package com.vellelia.yes.tools.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.struct.document.Document;

import org.junit.jupiter.api.Test;

class YesJSONUtilTest {

	@Test
	void documentRoundTripsAsDocument() throws Throwable {
		Object value = YesJSONUtil.convertValue(YesJSONUtil.convertJSON(new Document(null, 42L)));

		assertTrue(value instanceof Document);
		assertEquals(42L, ((Document) value).getOID());
	}
}
