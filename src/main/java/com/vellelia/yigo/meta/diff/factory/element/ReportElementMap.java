/*
 * Builds, on first use of getInstance, one shared ElementMap pairing twenty-eight short names with
 * an instance of each report meta class. These cover embedded chart, image and text parts; the
 * grid with its sections, rows, columns and cells; data sources, tables and fields; and formatting
 * pieces such as font, border and display. The puts run once inside the nested holder's static
 * initializer, which the JVM guards, so concurrent first calls all see the same filled map.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportBorder;
import com.vellelia.yigo.meta.report.MetaReportCellText;
import com.vellelia.yigo.meta.report.MetaReportCluster;
import com.vellelia.yigo.meta.report.MetaReportColumnExpand;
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
import com.vellelia.yigo.meta.report.MetaReportGroup;
import com.vellelia.yigo.meta.report.MetaReportImageStyle;
import com.vellelia.yigo.meta.report.MetaReportListItem;
import com.vellelia.yigo.meta.report.MetaReportRowExpand;
import com.vellelia.yigo.meta.report.MetaReportRowGroup;
import com.vellelia.yigo.meta.report.MetaReportWaterprint;
import com.vellelia.yigo.meta.report.embed.MetaReportChart;
import com.vellelia.yigo.meta.report.embed.MetaReportEmbed;
import com.vellelia.yigo.meta.report.embed.MetaReportImage;
import com.vellelia.yigo.meta.report.embed.MetaReportText;

public class ReportElementMap {

	/**
	 * Returns the same object on every call, so any change a caller makes to it affects all other
	 * callers.
	 */
	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}

	private static class SingletonHolder {
		private static ElementMap mapMetaElem;
		static {
			mapMetaElem =  new ElementMap();
			
			// No key repeats in this map, so each of the twenty-eight names holds one class
			// whatever ElementMap.put does with existing keys.
			mapMetaElem.put("Chart", new MetaReportChart());
			mapMetaElem.put("Embed", new MetaReportEmbed());
			mapMetaElem.put("Image",  new MetaReportImage());
			mapMetaElem.put("Text", new MetaReportText());
			mapMetaElem.put("Report", new MetaReport());
			mapMetaElem.put("Border", new MetaReportBorder());
			mapMetaElem.put("CellText",  new MetaReportCellText());
			mapMetaElem.put("ReportCluster", new MetaReportCluster());
			mapMetaElem.put("ColumnExpand", new MetaReportColumnExpand());
			// Field and Table here name the report data field and table. The setting registry uses
			// Table for a different class, which does not clash because each registry is a
			// separate map.
			mapMetaElem.put("Field", new MetaReportDataField());
			mapMetaElem.put("DataSource",  new MetaReportDataSource());
			mapMetaElem.put("Table", new MetaReportDataTable());
			mapMetaElem.put("Display", new MetaReportDisplay());
			mapMetaElem.put("Font", new MetaReportFont());
			mapMetaElem.put("Format",  new MetaReportFormat());
			mapMetaElem.put("Grid", new MetaReportGrid());
			// Grid parts are registered under plain keys such as Cell, Column and Row, the same
			// keys the Excel registry uses for its own classes.
			mapMetaElem.put("Cell", new MetaReportGridCell());
			mapMetaElem.put("Column", new MetaReportGridColumn());
			mapMetaElem.put("Columns",  new MetaReportGridColumns());
			mapMetaElem.put("Row", new MetaReportGridRow());
			mapMetaElem.put("Rows", new MetaReportGridRows());
			mapMetaElem.put("Section", new MetaReportGridSection());
			mapMetaElem.put("ReportGroup", new MetaReportGroup());
			mapMetaElem.put("ImageStyle", new MetaReportImageStyle());
			mapMetaElem.put("ListItem", new MetaReportListItem());
			mapMetaElem.put("RowExpand", new MetaReportRowExpand());
			mapMetaElem.put("RowGroup", new MetaReportRowGroup());
			mapMetaElem.put("Waterprint", new MetaReportWaterprint());
		}
	}


}
