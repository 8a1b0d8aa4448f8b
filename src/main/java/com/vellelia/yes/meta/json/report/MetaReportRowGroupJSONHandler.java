/*
 * Maps a report row group to and from JSON. It extends the script handler, whose fields are
 * written and read first, and then adds the row group's "tag" and "itemKey" strings.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.report.MetaReportRowGroup;

import org.json.JSONObject;

public class MetaReportRowGroupJSONHandler extends MetaBaseScriptJSONHandler<MetaReportRowGroup, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaReportRowGroup meta, SolutionSerializeContext hook) throws Throwable {
		// The parent call writes the inherited script fields before the row-group keys are added.
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "tag", meta.getTag());
		JSONHelper.writeToJSON(json, "itemKey", meta.getItemKey());
	}

	@Override
	public void fromJSONImpl(MetaReportRowGroup meta, JSONObject json) throws Throwable {
		// The parent fills the inherited script fields first, so only the two row-group keys are
		// read here.
		super.fromJSONImpl(meta, json);
		meta.setTag(json.optString("tag"));
		meta.setItemKey(json.optString("itemKey"));
	}

	@Override
	public MetaReportRowGroup newInstance() {
		return new MetaReportRowGroup();
	}
}
