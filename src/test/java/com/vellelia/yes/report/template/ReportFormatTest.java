/*
 * Checks that clone carries over the comma-separated keys given to setFieldKeys, as
 * getFieldKeyList returns them split.
 */
package com.vellelia.yes.report.template;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class ReportFormatTest {

	@Test
	void cloneKeepsFieldKeys() {
		ReportFormat format = new ReportFormat();
		format.setFieldKeys("Code,Name");

		assertArrayEquals(new String[] { "Code", "Name" }, format.clone().getFieldKeyList());
	}
}
