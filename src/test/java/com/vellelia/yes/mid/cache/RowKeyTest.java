package com.vellelia.yes.mid.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.bpm.engine.data.row.RAttachment;
import com.vellelia.yes.bpm.engine.data.table.TAttachment;

import org.junit.jupiter.api.Test;

/**
 * Rows of a cache table keyed through RowKey: two attachments of one instance whose keys differ but
 * share a hash code ("Aa" and "BB") are both kept, and each is found by its own key.
 */
class RowKeyTest {

	private static RAttachment attachment(String key) {
		RAttachment row = new RAttachment(1L);
		row.setAttachmentKey(key);
		row.createKey();
		return row;
	}

	@Test
	void keysWithEqualHashCodesStayApart() {
		RAttachment aa = attachment("Aa");
		RAttachment bb = attachment("BB");
		assertEquals("Aa".hashCode(), "BB".hashCode());
		TAttachment table = new TAttachment(1L, null);

		assertTrue(table.addRow(aa));
		assertTrue(table.addRow(bb));
		assertSame(aa, table.getRow(attachment("Aa").getKey()));
		assertSame(bb, table.getRow(attachment("BB").getKey()));
	}
}
