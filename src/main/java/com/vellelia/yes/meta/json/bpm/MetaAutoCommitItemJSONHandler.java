/*
 * Maps one auto-commit item, a condition paired with an audit parameter, between its metadata
 * object and a flat JSON object that also carries its tag name.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoCommitItem;

import org.json.JSONObject;

public class MetaAutoCommitItemJSONHandler extends AbstractJSONHandler<MetaAutoCommitItem, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaAutoCommitItem meta, JSONObject json) throws Throwable {
		// Missing condition or auditPara fields are set as empty strings, not null, because
		// optString supplies "" for absent keys.
		meta.setCondition(json.optString("condition"));
		meta.setAuditPara(json.optString("auditPara"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaAutoCommitItem meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "condition", meta.getCondition());
		JSONHelper.writeToJSON(json, "auditPara", meta.getAuditPara());
	}

	@Override
	public MetaAutoCommitItem newInstance() {
		return new MetaAutoCommitItem();
	}

}
