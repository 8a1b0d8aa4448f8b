/*
 * Converts a report cell's column expansion to and from a JSON object with the keys content,
 * expandType, sourceType and columnKey. fromJSONImpl fills a given object from JSON, and
 * toJSONImpl writes the same four keys back.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.MetaReportColumnExpand;

import org.json.JSONObject;

/**
 * Column expansion of a report cell: the script content, expand type, source type and column key.
 */
public class MetaReportColumnExpandJSONHandler extends AbstractJSONHandler<MetaReportColumnExpand, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportColumnExpand meta, JSONObject json) throws Throwable {
		meta.setContent(json.optString("content"));
		// expandType and sourceType are set only when their key is present, so a missing key keeps
		// the object's current value rather than the 0 that optInt would give; content and
		// columnKey become empty strings when missing.
		if (json.has("expandType")) {
			meta.setExpandType(json.optInt("expandType"));
		}
		if (json.has("sourceType")) {
			meta.setSourceType(json.optInt("sourceType"));
		}
		meta.setColumnKey(json.optString("columnKey"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportColumnExpand meta, SolutionSerializeContext context) throws Throwable {
		// Content is trimmed on write, so leading and trailing whitespace do not survive a round
		// trip; a null content skips the call and no content key is written.
		if (meta.getContent() != null) {
			JSONHelper.writeToJSON(json, "content", meta.getContent().trim());
		}
		JSONHelper.writeToJSON(json, "expandType", meta.getExpandType());
		JSONHelper.writeToJSON(json, "sourceType", meta.getSourceType());
		JSONHelper.writeToJSON(json, "columnKey", meta.getColumnKey());
	}

	@Override
	public MetaReportColumnExpand newInstance() {
		return new MetaReportColumnExpand();
	}
}
