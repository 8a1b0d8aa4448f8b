package com.vellelia.yes.meta.json.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportDataField;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportDataTable;
import com.vellelia.yigo.meta.report.MetaReportDisplay;
import com.vellelia.yigo.meta.report.MetaReportFont;
import com.vellelia.yigo.meta.report.MetaReportFormat;
import com.vellelia.yigo.meta.report.MetaReportGrid;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;
import com.vellelia.yigo.meta.report.MetaReportGridColumns;
import com.vellelia.yigo.meta.report.MetaReportGridRow;
import com.vellelia.yigo.meta.report.MetaReportGridRows;
import com.vellelia.yigo.meta.report.MetaReportGridSection;
import com.vellelia.yigo.meta.report.embed.MetaReportChart;
import com.vellelia.yigo.meta.report.embed.MetaReportEmbed;
import com.vellelia.yigo.meta.report.embed.MetaReportText;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * A report template written to JSON (as NewReportTemplateCmd does) and read back (as the template IO
 * does) keeps its settings, data source, grid and embedded objects.
 */
public class MetaReportJSONHandlerTest {

	/**
	 * One context, made with null, serves every write in this class.
	 */
	private final SolutionSerializeContext context = new SolutionSerializeContext(null);

	@Test
	public void templateComesBackFromItsJSON() throws Throwable {
		MetaReport report = new MetaReport();
		report.setKey("SalesReport");
		report.setCaption("Sales");
		report.setFormKey("Customer");
		report.setPageWidth(800);
		report.setVirtualPage(true);

		MetaReportDataField field = new MetaReportDataField();
		field.setKey("Name");
		field.setCaption("Customer name");
		MetaReportDataTable table = new MetaReportDataTable();
		table.setKey("Head");
		table.add(field);
		MetaReportDataSource dataSource = new MetaReportDataSource();
		dataSource.setKey("DS");
		dataSource.add(table);
		report.setDataSource(dataSource);

		// Font and format sit two levels down, under the cell's display, so nested objects are
		// checked as well as flat fields.
		MetaReportFont font = new MetaReportFont();
		font.setName("Arial");
		font.setSize(12);
		font.setBold(true);
		MetaReportFormat format = new MetaReportFormat();
		format.setFormatString("#,##0.00");
		MetaReportDisplay display = new MetaReportDisplay();
		display.setFont(font);
		display.setFormat(format);
		MetaReportGridCell cell = new MetaReportGridCell();
		cell.setKey("C1");
		cell.setTableKey("Head");
		cell.setFieldKey("Name");
		cell.setDisplay(display);
		MetaReportGridRow row = new MetaReportGridRow();
		row.setHeight(20);
		row.add(cell);
		MetaReportGridRows rows = new MetaReportGridRows();
		rows.add(row);
		MetaReportGridColumn column = new MetaReportGridColumn();
		column.setWidth(120);
		MetaReportGridColumns columns = new MetaReportGridColumns();
		columns.add(column);
		MetaReportGridSection section = new MetaReportGridSection();
		section.setKey("Main");
		section.setColumns(columns);
		section.setRows(rows);
		MetaReportGrid grid = new MetaReportGrid();
		grid.add(section);
		report.setGrid(grid);

		// Separate handler instances write and read, so no state held by one handler can make the
		// round trip pass.
		JSONObject json = new MetaReportJSONHandler().toJSON(report, context);
		MetaReport back = new MetaReportJSONHandler().fromJSON(json);

		assertEquals("SalesReport", back.getKey());
		assertEquals("Customer", back.getFormKey());
		assertEquals(800, back.getPageWidth());
		assertTrue(back.isVirtualPage());
		assertEquals("Customer name", back.getDataSource().get("Head").get("Name").getCaption());
		// Section, column, row and cell are taken by index 0, as each list holds exactly one.
		MetaReportGridSection backSection = back.getGrid().get(0);
		assertEquals(120, backSection.getColumns().get(0).getWidth());
		MetaReportGridCell backCell = backSection.getRows().get(0).get(0);
		assertEquals("Name", backCell.getFieldKey());
		assertTrue(backCell.getDisplay().getFont().isBold());
		assertEquals(12, backCell.getDisplay().getFont().getSize());
		// The format string is compared as literal text, so "#,##0.00" must come back with its
		// separators unchanged.
		assertEquals("#,##0.00", backCell.getDisplay().getFormat().getFormatString());
		// Writing the read-back report gives the same JSON again.
		assertTrue(json.similar(new MetaReportJSONHandler().toJSON(back, context)));
	}

	@Test
	public void embeddedObjectsKeepTheirKinds() throws Throwable {
		MetaReportText text = new MetaReportText();
		text.setKey("Title");
		text.setCaption("Monthly sales");
		MetaReportChart chart = new MetaReportChart();
		chart.setKey("Trend");
		chart.setTitle("Trend");
		MetaReportEmbed embed = new MetaReportEmbed();
		embed.add(text);
		embed.add(chart);
		MetaReport report = new MetaReport();
		report.setKey("R");
		report.setEmbed(embed);

		// Written and read back in one step; only the embedded objects are checked.
		MetaReport back = new MetaReportJSONHandler().fromJSON(new MetaReportJSONHandler().toJSON(report, context));

		MetaReportEmbed backEmbed = back.getEmbed();
		assertEquals(2, backEmbed.size());
		// The casts check that each object reads back as its own kind, in the order added (text
		// first, then chart). A wrong kind fails with ClassCastException, not an assertion.
		assertEquals("Monthly sales", ((MetaReportText) backEmbed.get(0)).getCaption());
		assertEquals("Trend", ((MetaReportChart) backEmbed.get(1)).getTitle());
	}
}
