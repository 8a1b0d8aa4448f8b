/*
 * Extends the user task mapping for audit nodes: after the user task fields it handles the deny
 * target key, the flag for denying to the last node, and a nested direct audit condition built or
 * rebuilt through BPMJSONHandlerUtil.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaDirectAuditCondition;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;

import org.json.JSONObject;

/**
 * Audit: the deny target and the direct audit condition besides the user task fields.
 */
public class MetaAuditJSONHandler<T extends MetaAudit> extends MetaUserTaskJSONHandler<T> {

	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		meta.setDenyNodeKey(json.optString("denyNodeKey"));
		meta.setDenyToLastNode(json.optBoolean("denyToLastNode"));
		// The condition is replaced only when an object is present; a missing or non-object value
		// keeps whatever the new instance already holds.
		JSONObject directAuditConditionJSON = json.optJSONObject("directAuditCondition");
		if (directAuditConditionJSON != null) {
			meta.setDirectAuditCondition(BPMJSONHandlerUtil.unbuild(MetaDirectAuditCondition.class, directAuditConditionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "denyNodeKey", meta.getDenyNodeKey());
		JSONHelper.writeToJSON(json, "denyToLastNode", meta.isDenyToLastNode());
		JSONHelper.writeToJSON(json, "directAuditCondition", BPMJSONHandlerUtil.build(meta.getDirectAuditCondition(), hook));
	}

	/**
	 * Unchecked cast: the object is always a plain MetaAudit, whatever type a subclass binds T to.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T newInstance() {
		return (T) new MetaAudit();
	}
}
