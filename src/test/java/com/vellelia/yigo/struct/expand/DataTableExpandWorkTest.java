/*
 * Builds a template table whose Amount field lies under two dimension fields, fills a data table
 * holding those dimensions as columns, derives the dimension tree from that data and runs both
 * expand works through one master. The checks cover both results: template columns moved and keyed
 * by leaf, and an expanded data table with amounts summed per leaf.
 */
package com.vellelia.yigo.struct.expand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.vellelia.yes.excel.cmd.stamp.expand.TemplateDimensionsCreator;
import com.vellelia.yes.excel.cmd.stamp.expand.work.ExcelTableDetailExpandWork;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.expand.processor.DimensionItem;
import com.vellelia.yigo.struct.expand.work.DataTableExpandWork;

/**
 * A detail table Material | Amount with Amount expanded by Year then Quarter (head rows 1 and 2
 * over the detail row 3), as the stamp export runs it: dimensions from the data, the template's
 * detail fields, then the data table.
 */
class DataTableExpandWorkTest {

	/**
	 * Only exposes doWorks, handing it the fixed field keys and the dimensions; the third argument
	 * is left null.
	 */
	private static class Master extends AbstractExpandMaster<ExcelTemplateField, ExcelTemplateField> {
		void run(ExcelTemplateTable table, List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> dims) throws Throwable {
			doWorks(table.getFixedFieldKeys(), dims, null);
		}
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void expandsTemplateAndDataByTwoDimensions() throws Throwable {
		ExcelTemplateTable table = new ExcelTemplateTable("Dtl", "Sheet1");
		table.setDtlTable(true);
		table.setStartDtlRowIndex(3);
		// Detail fields sit on row 3 in columns 0 to 2, while the dimension fields go in column 1
		// on rows 1 and 2, above Amount only.
		table.addField(ExcelTemplateField.create("Material", 3, 0, "Sheet1"));
		ExcelTemplateField amount = ExcelTemplateField.create("Amount", 3, 1, "Sheet1");
		table.addField(amount);
		ExcelTemplateField price = ExcelTemplateField.create("Price", 3, 2, "Sheet1");
		table.addField(price);
		table.addField(dimension("Year", 1));
		table.addField(dimension("Quarter", 2));
		// Hence Amount counts two dimensions, while Material and Price have none and are the fixed
		// fields.
		assertEquals(2, amount.getDimensionCount());
		assertEquals(Arrays.asList("Material", "Price"), table.getFixedFieldKeys());

		DataTable dt = new DataTable();
		dt.addColumn(new ColumnInfo("Material", DataType.STRING));
		dt.addColumn(new ColumnInfo("Year", DataType.INT));
		dt.addColumn(new ColumnInfo("Quarter", DataType.STRING));
		dt.addColumn(new ColumnInfo("Amount", DataType.NUMERIC));
		// M1's two rows share one year and Q1 (10 and 5); M2 has a Q2 row in that year and a Q1
		// row in the next.
		Object[][] rows = { { "M1", 2024, "Q1", "10" }, { "M1", 2024, "Q1", "5" }, { "M2", 2024, "Q2", "7" },
				{ "M2", 2025, "Q1", "3" } };
		for (Object[] r : rows) {
			int i = dt.append();
			dt.setObject(i, "Material", r[0]);
			dt.setObject(i, "Year", r[1]);
			dt.setObject(i, "Quarter", r[2]);
			dt.setObject(i, "Amount", new BigDecimal((String) r[3]));
		}
		Document doc = new Document(null, 1L);
		doc.add("Dtl", dt);

		List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> dims = new TemplateDimensionsCreator(dt, null, null)
				.createDimensions(table);
		assertEquals(1, dims.size());
		assertEquals(4, dims.get(0).getLeafCount()); // 2024 and 2025, each by Q1 and Q2
		Master master = new Master();
		master.addExpandWork(new ExcelTableDetailExpandWork(table));
		master.addExpandWork(new DataTableExpandWork(dt, doc));
		master.run(table, dims);

		// the template: Price moved right past the four leaf columns, which sit from Amount's column on
		assertEquals(5, price.getColIndex());
		// Leaf columns run from Amount's column 1 to 4, so Price at 2 is pushed to 1 + 4 = 5; a
		// leaf field's key is Amount, then the year and quarter, joined by underscores.
		assertEquals(4, table.getField("Amount_2025_Q2").getColIndex());
		// The table key gains the suffix _Expand, the same key under which the document holds the
		// expanded data.
		assertEquals("Dtl_Expand", table.getTableKey());

		// the data: one row a material, amounts of the same leaf added up, no value where no row fell
		DataTable out = doc.get("Dtl_Expand");
		assertEquals(2, out.size());
		// 10 + 5 from M1's two rows in the same leaf.
		assertEquals(0, new BigDecimal("15").compareTo((BigDecimal) out.getObject(0, "Amount_2024_Q1")));
		// No M1 row falls in that year's Q2, so the cell is null, not zero.
		assertNull(out.getObject(0, "Amount_2024_Q2"));
		assertEquals(0, new BigDecimal("7").compareTo((BigDecimal) out.getObject(1, "Amount_2024_Q2")));
		assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) out.getObject(1, "Amount_2025_Q1")));
	}

	/**
	 * Places a dimension field in column 1, over Amount, on the given head row.
	 */
	private static ExcelTemplateField dimension(String key, int row) {
		ExcelTemplateField f = ExcelTemplateField.create(key, row, 1, "Sheet1");
		f.setDimensionField(true);
		f.setExpandType(1);
		f.setSourceType(2);
		return f;
	}
}
