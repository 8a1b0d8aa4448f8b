/*
 * Builds a report cell whose format holds a list of value and text pairs plus a format string,
 * then transforms a raw value through ReportListDataTransformer.
 */
package com.vellelia.yes.report.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportFormat;
import com.vellelia.yes.report.template.ReportListItem;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ReportListDataTransformerTest {

	@Test
	void formatStringFormatsTheListText() {
		ReportFormat format = new ReportFormat();
		format.setDataType(3);
		format.setFormatString("[%s]");
		format.setListItems(Arrays.asList(new ReportListItem(1L, "Open"), new ReportListItem(2L, "Closed")));
		ReportDisplay display = new ReportDisplay();
		display.setFormat(format);
		ReportCell cell = new ReportCell();
		cell.setDisplay(display);

		// Value 2L matches the item keyed 2L, whose text Closed is put through the format string
		// [%s] to give [Closed].
		assertEquals("[Closed]", new ReportListDataTransformer().transform(cell, 2L));
	}
}
