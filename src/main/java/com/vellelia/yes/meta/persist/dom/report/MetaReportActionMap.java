/*
 * Maps each element name of a report definition to the action that loads and saves it. This covers
 * the report itself, its data source tables and fields, and the grid with its sections, columns,
 * rows and cells. It also covers cell styling (display, font, format, border and image style) and
 * embedded text, images and charts with their chart data, series and categories. There is no host
 * table, and one shared instance is created on the first getInstance call.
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

    protected Object[][] getHostActionLookupTable() {
        return null;
    }

    /**
     * Keys are element tag names, and some differ from their action's name: Table and Field go to
     * the data table and data field actions, and Section to the grid section action. Each call
     * builds fresh action objects. Supporting a new element type means adding a name and action
     * pair here.
     */
    protected Object[][] getActionLookupTable() {
        return new Object[][] {
                {"Report", new MetaReportAction()},
                {"DataSource", new MetaReportDataSourceAction()},
                {"Table", new MetaReportDataTableAction()},
                {"Field", new MetaReportDataFieldAction()},
                {"Waterprint", new MetaReportWaterprintAction()},
                {"Grid", new MetaReportGridAction()},
                {"Section", new MetaReportGridSectionAction()},
                {"Columns", new MetaReportGridColumnsAction()},
                {"Column", new MetaReportGridColumnAction()},
                {"Rows", new MetaReportGridRowsAction()},
                {"Row", new MetaReportGridRowAction()},
                {"Cell", new MetaReportGridCellAction()},
                {"CellText", new MetaReportCellTextAction()},
                {"RowExpand", new MetaReportRowExpandAction()},
                {"ColumnExpand", new MetaReportColumnExpandAction()},
                {"RowGroup", new MetaReportRowGroupAction()},
                {"Display", new MetaReportDisplayAction()},
                {"Font", new MetaReportFontAction()},
                {"Format", new MetaReportFormatAction()},
                {"Border", new MetaReportBorderAction()},
                {"ImageStyle", new MetaReportImageStyleAction()},
                {"Embed", new MetaReportEmbedAction()},
                {"Text", new MetaReportTextAction()},
                {"Image", new MetaReportImageAction()},
                {"Chart", new MetaReportChartAction()},
                {"ChartDataSource", new MetaReportChartDataSourceAction()},
                {"Series", new MetaReportSeriesAction()},
                {"Category", new MetaReportCategoryAction()},
                {"ListItem", new MetaReportListItemAction()}
        };
    }

    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static MetaReportActionMap instance = null;

    public static MetaReportActionMap getInstance() {
        if (instance == null) {
            instance = new MetaReportActionMap();
        }

        return instance;
    }
}
