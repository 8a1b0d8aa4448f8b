/*
 * Keeps a process-wide table that maps report JSON tag names to the handlers that convert each
 * report element. The static initializer fills it once with one handler per built-in tag, and
 * register can add or replace entries afterwards. getHandler is the lookup side: it returns the
 * handler typed for AbstractMetaObject and ISerializeContext, or throws if the tag has no entry.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yes.meta.json.report.MetaReportBorderJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportCategoryJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportCellTextJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportChartDataSourceJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportChartJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportColumnExpandJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportDataFieldJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportDataSourceJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportDataTableJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportDisplayJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportEmbedJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportFontJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportFormatJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportGridCellJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportGridColumnJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportGridRowJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportGridSectionHandler;
import com.vellelia.yes.meta.json.report.MetaReportImageJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportImageStyleJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportListItemJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportRowExpandJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportRowGroupJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportSeriesJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportTextJSONHandler;
import com.vellelia.yes.meta.json.report.MetaReportWaterprintJSONHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;

public class ReportJSONHandlerMap {
	/**
	 * Keyed by tag name; each value is one handler instance that is returned to every caller
	 * asking for that tag.
	 */
	private static HashMap<String, AbstractJSONHandler> handlers = null;

	static {
		// A static initializer runs once, when the class is initialized and the field is still
		// null, so this test passes and every built-in tag is present before any static method
		// runs.
		if (handlers == null) {
			handlers = new HashMap<String, AbstractJSONHandler>();
			
			handlers.put("Border", new MetaReportBorderJSONHandler());
			handlers.put("Category", new MetaReportCategoryJSONHandler());
			handlers.put("ChartDataSource", new MetaReportChartDataSourceJSONHandler());
			handlers.put("Chart", new MetaReportChartJSONHandler());
			handlers.put("Field", new MetaReportDataFieldJSONHandler());
			handlers.put("DataSource", new MetaReportDataSourceJSONHandler());
			handlers.put("Table", new MetaReportDataTableJSONHandler());
			handlers.put("Display", new MetaReportDisplayJSONHandler());
			handlers.put("Embed", new MetaReportEmbedJSONHandler());
			handlers.put("Font", new MetaReportFontJSONHandler());
			handlers.put("Format", new MetaReportFormatJSONHandler());
			// Grid columns, rows, cells and sections use the short keys Column, Row, Cell and
			// Section, while data tables and data fields use Table and Field.
			handlers.put("Column", new MetaReportGridColumnJSONHandler());
			handlers.put("Row", new MetaReportGridRowJSONHandler());
			handlers.put("Section", new MetaReportGridSectionHandler());
			handlers.put("Image", new MetaReportImageJSONHandler());
			handlers.put("ImageStyle", new MetaReportImageStyleJSONHandler());
			handlers.put("Report", new MetaReportJSONHandler());
			handlers.put("ListItem", new MetaReportListItemJSONHandler());
			handlers.put("Series", new MetaReportSeriesJSONHandler());
			handlers.put("Text", new MetaReportTextJSONHandler());
			handlers.put("Waterprint", new MetaReportWaterprintJSONHandler());
			handlers.put("CellText", new MetaReportCellTextJSONHandler());
			handlers.put("ColumnExpand", new MetaReportColumnExpandJSONHandler());
			handlers.put("Cell", new MetaReportGridCellJSONHandler());
			handlers.put("RowExpand", new MetaReportRowExpandJSONHandler());
			handlers.put("RowGroup", new MetaReportRowGroupJSONHandler());
		}
	}

	/**
	 * Uses HashMap.put, so a tag that is already present, including a built-in one, is replaced by
	 * the new handler, and a null tag or handler is stored as given.
	 */
	public static void register(String tagName, AbstractJSONHandler handler) {
		handlers.put(tagName, handler);
	}

	@SuppressWarnings("unchecked")
	public static AbstractJSONHandler<AbstractMetaObject, ISerializeContext> getHandler(String tagName) {
		// The cast is unchecked because generic types are erased: the stored handler's real type
		// arguments are not verified here, so a mismatch shows up only where the handler is used.
		AbstractJSONHandler<AbstractMetaObject, ISerializeContext> handler = (AbstractJSONHandler<AbstractMetaObject, ISerializeContext>) handlers.get(tagName);
		if (handler != null) {
			return handler;
		}
		// Unknown tags, and a null tag that was never registered, fail fast with a
		// RuntimeException whose message includes the tag name, instead of returning null.
		throw new RuntimeException("报表类型: " + tagName + " 未定义json处理类");
	}

}
