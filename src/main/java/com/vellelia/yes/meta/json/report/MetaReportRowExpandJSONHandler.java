/*
 * Converts a report cell's row expansion to and from JSON with the keys content, dataType, tag and
 * itemKey.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.MetaReportRowExpand;

import org.json.JSONObject;

/**
 * Row expansion of a report cell: the script content, data type, tag and item key.
 */
public class MetaReportRowExpandJSONHandler extends AbstractJSONHandler<MetaReportRowExpand, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportRowExpand meta, JSONObject json) throws Throwable {
		meta.setContent(json.optString("content"));
		// Only dataType is checked with has(), so a missing dataType keeps the object's current
		// value. A missing content, tag or itemKey becomes an empty string.
		if (json.has("dataType")) {
			meta.setDataType(json.optInt("dataType"));
		}
		meta.setTag(json.optString("tag"));
		meta.setItemKey(json.optString("itemKey"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportRowExpand meta, SolutionSerializeContext context) throws Throwable {
		// Content is trimmed on write, so surrounding whitespace is lost across a round trip. A
		// null content writes no "content" key.
		if (meta.getContent() != null) {
			JSONHelper.writeToJSON(json, "content", meta.getContent().trim());
		}
		JSONHelper.writeToJSON(json, "dataType", meta.getDataType());
		JSONHelper.writeToJSON(json, "tag", meta.getTag());
		JSONHelper.writeToJSON(json, "itemKey", meta.getItemKey());
	}

	@Override
	public MetaReportRowExpand newInstance() {
		return new MetaReportRowExpand();
	}
}
