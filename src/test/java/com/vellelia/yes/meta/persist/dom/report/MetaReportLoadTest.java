package com.vellelia.yes.meta.persist.dom.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yigo.meta.base.MetaException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * A report file whose root holds a tag the report does not know fails with UNSUPPORTED_TAG_NAME.
 */
public class MetaReportLoadTest {

	@Test
	public void unknownTagFailsTheLoad() {
		// NoSuchPart is a child the report does not know.
		String xml = "<Report Key=\"R\" Caption=\"R\"><NoSuchPart/></Report>";
		MetaReportLoad load = new MetaReportLoad(1);
		// The failure must come from load itself, not from reading the root object afterwards.
		MetaException e = assertThrows(MetaException.class,
				() -> load.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		assertEquals(MetaException.UNSUPPORTED_TAG_NAME, e.getSubCode());
	}
}
