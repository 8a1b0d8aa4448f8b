package com.vellelia.yes.mid.cmd.attachmentPreview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * The HTML preview of a .xls workbook whose cell "1" links to a web page: the link wraps that
 * cell only, and the rest of the page (styles, class names) stays as the converter wrote it.
 */
class XlsAttachmentPreviewTest {

	@Test
	void linkWrapsOnlyItsCell() throws Throwable {
		byte[] xls;
		try (HSSFWorkbook wb = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			HSSFRow row = wb.createSheet("Sheet1").createRow(0);
			HSSFCell cell = row.createCell(0);
			cell.setCellValue("1");
			HSSFHyperlink link = wb.getCreationHelper().createHyperlink(HyperlinkType.URL);
			link.setAddress("http://example.com/");
			cell.setHyperlink(link);
			link.setLabel("1");
			// A second, plain cell shows the link stays on the first cell only.
			row.createCell(1).setCellValue("Total");
			wb.write(out);
			xls = out.toByteArray();
		}

		String html = new XlsAttachmentPreview().preview(xls);

		// Counts "<a " occurrences. With limit -1, split keeps trailing empty pieces, so pieces
		// minus one is the exact count, which must be 1.
		assertEquals(1, html.split("<a ", -1).length - 1);
		// The anchor sits inside the cell, right before its closing td, spaced exactly as the
		// preview writes it.
		assertTrue(html.contains("><a href = \"http://example.com/\" target=\"_blank\">1</a></td>"));
		assertTrue(html.contains("<td class=\"c1\">Total</td>"));
	}
}
