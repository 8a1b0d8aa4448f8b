/*
 * Converts an item of a report format list to and from JSON as a value/text pair of strings. A
 * missing key reads as an empty string.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.MetaReportListItem;

import org.json.JSONObject;

/**
 * Item of a report format list: value and text.
 */
public class MetaReportListItemJSONHandler extends AbstractJSONHandler<MetaReportListItem, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportListItem meta, JSONObject json) throws Throwable {
		// Both fields are always overwritten, with an empty string when their key is missing.
		meta.setValue(json.optString("value"));
		meta.setText(json.optString("text"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportListItem meta, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(json, "value", meta.getValue());
		JSONHelper.writeToJSON(json, "text", meta.getText());
	}

	@Override
	public MetaReportListItem newInstance() {
		return new MetaReportListItem();
	}
}
