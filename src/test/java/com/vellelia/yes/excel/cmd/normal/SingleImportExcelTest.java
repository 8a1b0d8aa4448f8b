package com.vellelia.yes.excel.cmd.normal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * A single-document import of the sample Customer whose sheet names a column the table does not
 * define is refused with the import's own error (IMPORT_COLUMN_UNDEFINED, naming the column).
 */
class SingleImportExcelTest {

	@Test
	void sheetNamingAColumnTheTableLacksIsRefused() throws Throwable {
		// The sample solution is read from the directory holding Solution.xml, found on the test
		// class path.
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		MetaDataObject customer = factory.getDataObject("Customer");
		try (Workbook workbook = new XSSFWorkbook()) {
			// the head sheet: field keys in row 0 after the label column, data in row 2
			Sheet sheet = workbook.createSheet("Customer");
			sheet.createRow(0).createCell(1).setCellValue("Code");
			// "Nickname" is the key the Customer table lacks, and the error must name it; "Code"
			// stands beside it as an ordinary column.
			sheet.getRow(0).createCell(2).setCellValue("Nickname");
			sheet.createRow(2).createCell(1).setCellValue("C001");
			sheet.getRow(2).createCell(2).setCellValue("Ace");
			SingleImportExcel importer = new SingleImportExcel("Customer", null, customer, workbook,
					DocumentUtil.newDocument(customer), false, null);
			// An undefined column must fail with this sub-code rather than some other error, so
			// the test checks both the sub-code and the message.
			MidCoreException e = assertThrows(MidCoreException.class, importer::importData);
			assertEquals(MidCoreException.IMPORT_COLUMN_UNDEFINED, e.getSubCode());
			// The message is passed as the assertion text, so a failure shows what was actually
			// raised.
			assertTrue(e.getMessage().contains("Nickname"), e.getMessage());
		}
	}
}
