/*
 * Maps a report cell's text content to and from one JSON key, "content".
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.MetaReportCellText;

import org.json.JSONObject;

/**
 * Text content of a report cell.
 */
public class MetaReportCellTextJSONHandler extends AbstractJSONHandler<MetaReportCellText, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportCellText meta, JSONObject json) throws Throwable {
		// A missing "content" sets an empty string rather than null, overwriting any content held.
		meta.setContent(json.optString("content"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportCellText meta, SolutionSerializeContext context) throws Throwable {
		// The context is not consulted; the content goes out as held.
		JSONHelper.writeToJSON(json, "content", meta.getContent());
	}

	@Override
	public MetaReportCellText newInstance() {
		return new MetaReportCellText();
	}
}
