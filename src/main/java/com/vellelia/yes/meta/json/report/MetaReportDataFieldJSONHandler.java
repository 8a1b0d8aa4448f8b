/*
 * Converts a report data-table field to and from JSON under the keys key, caption, description and
 * dbFieldKey, all plain strings.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.MetaReportDataField;

import org.json.JSONObject;

/**
 * Field of a report data table: key, caption, description and database field key.
 */
public class MetaReportDataFieldJSONHandler extends AbstractJSONHandler<MetaReportDataField, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportDataField meta, JSONObject json) throws Throwable {
		// No key is guarded with has(), so every missing key sets an empty string, because
		// optString defaults to one; for example {"key":"A"} leaves caption, description and
		// DBFieldKey empty.
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		meta.setDescription(json.optString("description"));
		meta.setDBFieldKey(json.optString("dbFieldKey"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportDataField meta, SolutionSerializeContext context) throws Throwable {
		// The keys written here are the ones read above, so the four strings round-trip unchanged.
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "description", meta.getDescription());
		JSONHelper.writeToJSON(json, "dbFieldKey", meta.getDBFieldKey());
	}

	@Override
	public MetaReportDataField newInstance() {
		return new MetaReportDataField();
	}
}
