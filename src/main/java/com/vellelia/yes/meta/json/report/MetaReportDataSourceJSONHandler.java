/*
 * Converts a report data source to and from JSON: its key plus an "items" array that holds its
 * tables. Each table is read and written through ReportJSONHandlerUtil, which looks up the table's
 * own handler by tag name.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data source of a report: its key and its tables.
 */
public class MetaReportDataSourceJSONHandler extends AbstractJSONHandler<MetaReportDataSource, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportDataSource meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		// Tables are read from "items" as MetaReportDataTable and appended with addAll to whatever
		// the source already holds; a missing or non-array items value leaves the source
		// unchanged.
		JSONArray items = json.optJSONArray("items");
		if (items != null) {
			meta.addAll(ReportJSONHandlerUtil.unbuild(MetaReportDataTable.class, items));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportDataSource meta, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		// The source itself is iterated as the table collection, and each table is written by its
		// handler with a "tagName" added, in iteration order.
		JSONHelper.writeToJSON(json, "items", ReportJSONHandlerUtil.buildKeyWithKeyCollection(context, meta));
	}

	@Override
	public MetaReportDataSource newInstance() {
		return new MetaReportDataSource();
	}
}
