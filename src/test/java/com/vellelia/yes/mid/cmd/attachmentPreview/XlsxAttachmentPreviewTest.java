/*
 * Builds a one-cell workbook in memory, previews it with XlsxAttachmentPreview, and checks that
 * the HTML holds the cell's text and that POI's allocation check still refuses a near-maximum
 * length afterwards.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.apache.poi.util.IOUtils;
import org.apache.poi.util.RecordFormatException;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class XlsxAttachmentPreviewTest {

	@Test
	void previewKeepsAFiniteAllocationLimit() throws Throwable {
		byte[] xlsx;
		try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			wb.createSheet("Sheet1").createRow(0).createCell(0).setCellValue("Total");
			wb.write(out);
			xlsx = out.toByteArray();
		}

		String html = new XlsxAttachmentPreview().preview(xlsx);

		assertTrue(html.contains("Total"));
		// The length is below the maximum passed here, so the exception can only come from a
		// process-wide limit that is still in force after the preview.
		assertThrows(RecordFormatException.class, () -> IOUtils.safelyAllocateCheck(Integer.MAX_VALUE - 1L, Integer.MAX_VALUE));
	}
}
