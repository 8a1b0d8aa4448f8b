/*
 * Maps a message receive node to and from JSON. After the parent's node fields it handles a
 * condition, a message count and an optional action. The action is stored as plain text in JSON
 * but as a MetaBaseScript named "Action" on the model, and each direction converts between the
 * two.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageReceive;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import org.json.JSONObject;

/**
 * Message receive: the condition, message count and action besides the node fields.
 */
public class MetaMessageReceiveJSONHandler extends MetaNodeJSONHandler<MetaMessageReceive> {

	@Override
	public void fromJSONImpl(MetaMessageReceive meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		meta.setCondition(json.optString("condition"));
		// When messageCount is absent or not numeric, optInt gives 0.
		meta.setMessageCount(json.optInt("messageCount"));
		String action = json.optString("action");
		// A missing action reads as "", so no script object is created and the model's action is
		// left untouched.
		if (!action.isEmpty()) {
			MetaBaseScript actionScript = new MetaBaseScript("Action");
			actionScript.setContent(action);
			meta.setAction(actionScript);
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaMessageReceive meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "condition", meta.getCondition());
		JSONHelper.writeToJSON(json, "messageCount", meta.getMessageCount());
		MetaBaseScript action = meta.getAction();
		// Both the script and its content must be present; otherwise no action field is written at
		// all.
		if (action != null && action.getContent() != null) {
			// Content is trimmed on output, so "  doIt()  " round-trips as "doIt()".
			JSONHelper.writeToJSON(json, "action", action.getContent().trim());
		}
	}

	@Override
	public MetaMessageReceive newInstance() {
		return new MetaMessageReceive();
	}
}
