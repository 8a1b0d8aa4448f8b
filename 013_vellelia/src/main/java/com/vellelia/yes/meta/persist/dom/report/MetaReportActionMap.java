/*
 * Registers the report element actions: each row of the lookup table pairs an XML tag name with
 * the action that loads and saves that element. The table covers the report itself, its data
 * sources, the grid structure, cell styling, and embedded text, images and charts. getInstance
 * hands out one shared map, and this map supplies no host table.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.report.embed.MetaReportChartAction;
import com.vellelia.yes.meta.persist.dom.report.embed.MetaReportEmbedAction;
import com.vellelia.yes.meta.persist.dom.report.embed.MetaReportImageAction;
import com.vellelia.yes.meta.persist.dom.report.embed.MetaReportTextAction;
import com.vellelia.yes.meta.persist.dom.report.embed.chart.MetaReportCategoryAction;
import com.vellelia.yes.meta.persist.dom.report.embed.chart.MetaReportChartDataSourceAction;
import com.vellelia.yes.meta.persist.dom.report.embed.chart.MetaReportSeriesAction;

public class MetaReportActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// A new array, with a new action object for each of the 29 tags, is built on every call,
		// so action objects are not the same across calls.
		return new Object[][] {
		{ "Report",				new MetaReportAction() }, 
		{ "DataSource",	new MetaReportDataSourceAction() }, 
		{ "Table",		new MetaReportDataTableAction() }, 
		{ "Field",		new MetaReportDataFieldAction() }, 
		{ "Waterprint",	new MetaReportWaterprintAction() }, 
		{ "Grid",				new MetaReportGridAction() }, 
		{ "Section",	    new MetaReportGridSectionAction() }, 
		{ "Columns",	    new MetaReportGridColumnsAction() }, 
		{ "Column",	    new MetaReportGridColumnAction() }, 
		{ "Rows",	    new MetaReportGridRowsAction() }, 
		{ "Row",	        new MetaReportGridRowAction() }, 
		{ "Cell",		new MetaReportGridCellAction() }, 
		{ "CellText",			new MetaReportCellTextAction() }, 
		{ "RowExpand",		new MetaReportRowExpandAction() }, 
		{ "ColumnExpand",	new MetaReportColumnExpandAction() }, 
		{ "RowGroup",			new MetaReportRowGroupAction() }, 
		{ "Display",			new MetaReportDisplayAction() }, 
		{ "Font",				new MetaReportFontAction() }, 
		{ "Format",				new MetaReportFormatAction() }, 
		{ "Border",				new MetaReportBorderAction() }, 
		{ "ImageStyle",		new MetaReportImageStyleAction() }, 
		{ "Embed",		   		   	new MetaReportEmbedAction() }, 
		{ "Text",		   			new MetaReportTextAction() }, 
		{ "Image",		   		    new MetaReportImageAction() }, 
		{ "Chart",		   		    new MetaReportChartAction() }, 
		{ "ChartDataSource",	  new MetaReportChartDataSourceAction() }, 
		{ "Series",		            new MetaReportSeriesAction() }, 
		{ "Category",		        new MetaReportCategoryAction() }, 
		{ "ListItem",		        new MetaReportListItemAction() }
	};
	}

	/**
	 * Null until the first getInstance call, which creates the map; later calls return that same
	 * object.
	 */
	private static MetaReportActionMap instance = null;
	
	public static MetaReportActionMap getInstance() {
		if (instance == null) {
			instance = new MetaReportActionMap();
		}
		return instance;
	}

	/**
	 * Returns null, so this map contributes no host tag table.
	 */
	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

}
