/*
 * Converts a report grid row between its meta object and a JSON object: toJSONImpl writes the
 * row's scalar settings and a "cells" array, and fromJSONImpl reads the same keys back.
 * newInstance supplies the empty row that fromJSONImpl fills. The key strings in the two methods
 * must stay identical for a row to survive a round trip.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridRow;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaReportGridRowJSONHandler extends AbstractJSONHandler<MetaReportGridRow, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaReportGridRow meta, SolutionSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "height", meta.getHeight());
		JSONHelper.writeToJSON(json, "type", meta.getType());
		JSONHelper.writeToJSON(json, "backColor", meta.getBackColor());
		JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey());
		JSONHelper.writeToJSON(json, "lineBreak", meta.isLineBreak());
		JSONHelper.writeToJSON(json, "groupKey", meta.getGroupKey());
		JSONHelper.writeToJSON(json, "groupLevel", meta.getGroupLevel());
		JSONHelper.writeToJSON(json, "filter", meta.getFilter());
		JSONHelper.writeToJSON(json, "dtlCountEveryPage", meta.getDtlCountEveryPage());
		// The whole row is handed to the utility, which returns the JSON array stored under
		// "cells"; fromJSONImpl rebuilds that array element by element.
		JSONArray array = ReportJSONHandlerUtil.buildNoKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "cells", array);
	}

	@Override
	public MetaReportGridRow newInstance() {
		return new MetaReportGridRow();
	}

	@Override
	public void fromJSONImpl(MetaReportGridRow meta, JSONObject json) throws Throwable {
		// Missing keys fall back to org.json's opt defaults (0 for optInt, false for optBoolean)
		// instead of throwing, so an absent key still overwrites the row's field.
		meta.setHeight(json.optInt("height"));
		meta.setType(json.optInt("type"));
		meta.setBackColor(json.optString("backColor"));
		meta.setTableKey(json.optString("tableKey"));
		meta.setLineBreak(json.optBoolean("lineBreak"));
		meta.setGroupKey(json.optString("groupKey"));
		meta.setGroupLevel(json.optInt("groupLevel"));
		meta.setFilter(json.optString("filter"));
		meta.setDtlCountEveryPage(json.optInt("dtlCountEveryPage"));
		JSONArray array = json.optJSONArray("cells");
		// optJSONArray yields null when "cells" is absent or not an array, and then the row's
		// cells are left untouched.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Each element is decoded as a grid cell and added in index order.
				meta.add(ReportJSONHandlerUtil.unbuild(MetaReportGridCell.class, array.optJSONObject(i)));
			}
		}
	}

}
