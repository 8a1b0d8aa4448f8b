/*
 * Checks how SheetDimensionCreator turns a sheet's head row into dimension items. Material and
 * Amount are fields of row 2, and Year is a dimension field in row 1 over the Amount column. The
 * POI sheet's row 1 holds Material, 2024, 2025, a blank cell and 2024 again. One root must come
 * back whose leaves, in order, carry the values 2024 and 2025 as both value and caption. So the
 * blank cell and the repeated year give no items.
 */
package com.vellelia.yes.excel.cmd.stamp.expand;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReader;
import com.vellelia.yes.excel.cmd.stamp.input.reader.SheetReader;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.struct.expand.processor.DimensionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * A sheet whose head row 1 holds the years over the expanded Amount column (row 2): each distinct
 * year becomes one dimension item, keyed by the year itself.
 */
class SheetDimensionCreatorTest {

	@Test
	void dimensionItemsAreKeyedByTheSheetValues() throws Throwable {
		ExcelTemplateTable table = new ExcelTemplateTable("Dtl", "Sheet1");
		table.addField(ExcelTemplateField.create("Material", 2, 0, "Sheet1"));
		table.addField(ExcelTemplateField.create("Amount", 2, 1, "Sheet1"));
		// The creator reads the dimension from this field's place, row 1 over Amount's column 1.
		ExcelTemplateField year = ExcelTemplateField.create("Year", 1, 1, "Sheet1");
		year.setDimensionField(true);
		year.setExpandType(1);
		year.setSourceType(2);
		table.addField(year);

		XSSFWorkbook workbook = new XSSFWorkbook();
		// Only row 1 is filled; row 2, where the data fields sit, stays empty in the sheet.
		Row head = workbook.createSheet("Sheet1").createRow(1);
		String[] headRow = { "Material", "2024", "2025", "", "2024" };
		for (int i = 0; i < headRow.length; i++) {
			head.createCell(i).setCellValue(headRow[i]);
		}
		IInputReader reader = new SheetReader(workbook.getSheetAt(0), null);

		// The table is passed both to the constructor and to createDimensions.
		List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> roots = new SheetDimensionCreator(table, reader)
				.createDimensions(table);
		assertEquals(1, roots.size());
		List<Object> values = new ArrayList<Object>();
		List<String> captions = new ArrayList<String>();
		// getAllLeafs yields the items in the order asserted below.
		for (DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> leaf : roots.get(0).getAllLeafs()) {
			values.add(leaf.getData().getValue());
			captions.add(leaf.getData().getCaption());
		}
		assertEquals(Arrays.asList("2024", "2025"), values);
		assertEquals(Arrays.asList("2024", "2025"), captions);
	}
}
