/*
 * Converts a report display format to and from JSON: data type, transformer, format string, item
 * key, field keys and an optional array of list items. The list items are read and written one by
 * one through ReportJSONHandlerUtil.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yigo.meta.report.MetaReportFormat;
import com.vellelia.yigo.meta.report.MetaReportListItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Format of a report display: data type, transformer, format string, dictionary item key, field keys and list items.
 */
public class MetaReportFormatJSONHandler extends AbstractJSONHandler<MetaReportFormat, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportFormat meta, JSONObject json) throws Throwable {
		// dataType becomes 0 and each string becomes empty when its key is missing. fieldKeys is
		// carried as a single string, not as an array.
		meta.setDataType(json.optInt("dataType"));
		meta.setTransformer(json.optString("transformer"));
		meta.setFormatString(json.optString("formatString"));
		meta.setItemKey(json.optString("itemKey"));
		meta.setFieldKeys(json.optString("fieldKeys"));
		// The list is replaced by a newly built list only when "listItems" is an array, and the
		// items are kept in array order. Otherwise the current list is kept.
		JSONArray listItemsJSON = json.optJSONArray("listItems");
		if (listItemsJSON != null) {
			meta.setListItems(ReportJSONHandlerUtil.unbuild(MetaReportListItem.class, listItemsJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportFormat meta, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(json, "dataType", meta.getDataType());
		JSONHelper.writeToJSON(json, "transformer", meta.getTransformer());
		JSONHelper.writeToJSON(json, "formatString", meta.getFormatString());
		JSONHelper.writeToJSON(json, "itemKey", meta.getItemKey());
		JSONHelper.writeToJSON(json, "fieldKeys", meta.getFieldKeys());
		// A null list writes no "listItems" key, and reading that JSON leaves the list untouched.
		// An empty list writes [] and reads back as an empty list.
		if (meta.getListItems() != null) {
			JSONHelper.writeToJSON(json, "listItems", ReportJSONHandlerUtil.buildNoKeyCollection(context, meta.getListItems()));
		}
	}

	@Override
	public MetaReportFormat newInstance() {
		return new MetaReportFormat();
	}
}
