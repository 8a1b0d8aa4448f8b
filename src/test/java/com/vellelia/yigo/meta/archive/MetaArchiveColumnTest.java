package com.vellelia.yigo.meta.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The archive column's comparison type as it is written by name and read back.
 */
public class MetaArchiveColumnTest {

	@Test
	public void lessEqualTypeSurvivesWritingAndReading() {
		// The constant is turned into its name and the name back into the same constant.
		assertEquals(MetaArchiveColumn.LESS_EQUAL, MetaArchiveColumn.parse(MetaArchiveColumn.parse(MetaArchiveColumn.LESS_EQUAL)));
	}
}
