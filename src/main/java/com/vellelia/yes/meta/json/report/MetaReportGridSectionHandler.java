/*
 * Converts one section of a report grid to and from JSON: its key, caption, type, fill and
 * page-break settings, and arrays of columns and rows. Columns and rows are wrapped in their own
 * container types. Each element goes through ReportJSONHandlerUtil, so it is handled by the
 * handler of its own tag name.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;
import com.vellelia.yigo.meta.report.MetaReportGridColumns;
import com.vellelia.yigo.meta.report.MetaReportGridRow;
import com.vellelia.yigo.meta.report.MetaReportGridRows;
import com.vellelia.yigo.meta.report.MetaReportGridSection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Section of a report grid: key, caption, type, fill and page break settings, columns and rows.
 */
public class MetaReportGridSectionHandler extends AbstractJSONHandler<MetaReportGridSection, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportGridSection meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		// type, minFillRowCount and pageBreakPolicy become 0, and splitRow becomes false, when
		// their keys are missing. There is no has() guard.
		meta.setType(json.optInt("type"));
		meta.setMinFillRowCount(json.optInt("minFillRowCount"));
		meta.setPageBreakPolicy(json.optInt("pageBreakPolicy"));
		meta.setSplitRow(json.optBoolean("splitRow"));
		// A new MetaReportGridColumns is built and set only when "columns" is an array, with
		// elements in array order. A missing key keeps the current columns, and [] gives an empty
		// container.
		JSONArray columnsJSON = json.optJSONArray("columns");
		if (columnsJSON != null) {
			MetaReportGridColumns columns = new MetaReportGridColumns();
			columns.addAll(ReportJSONHandlerUtil.unbuild(MetaReportGridColumn.class, columnsJSON));
			meta.setColumns(columns);
		}
		// Rows follow the same rule as columns: a new MetaReportGridRows is built only when "rows"
		// is an array.
		JSONArray rowsJSON = json.optJSONArray("rows");
		if (rowsJSON != null) {
			MetaReportGridRows rows = new MetaReportGridRows();
			rows.addAll(ReportJSONHandlerUtil.unbuild(MetaReportGridRow.class, rowsJSON));
			meta.setRows(rows);
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportGridSection meta, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "type", meta.getType());
		JSONHelper.writeToJSON(json, "minFillRowCount", meta.getMinFillRowCount());
		JSONHelper.writeToJSON(json, "pageBreakPolicy", meta.getPageBreakPolicy());
		JSONHelper.writeToJSON(json, "splitRow", meta.isSplitRow());
		// Null containers write no key, so they read back as unset rather than as empty
		// containers. This keeps null and empty distinct across a round trip.
		if (meta.getColumns() != null) {
			JSONHelper.writeToJSON(json, "columns", ReportJSONHandlerUtil.buildNoKeyCollection(context, meta.getColumns()));
		}
		if (meta.getRows() != null) {
			JSONHelper.writeToJSON(json, "rows", ReportJSONHandlerUtil.buildNoKeyCollection(context, meta.getRows()));
		}
	}

	@Override
	public MetaReportGridSection newInstance() {
		return new MetaReportGridSection();
	}
}
