/*
 * Maps a service task node to and from JSON. On top of the node fields it handles an action held
 * as plain text in JSON and as a MetaBaseScript named "Action" on the model.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaServiceTask;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import org.json.JSONObject;

/**
 * Service task: the action script besides the node fields.
 */
public class MetaServiceTaskJSONHandler extends MetaNodeJSONHandler<MetaServiceTask> {

	@Override
	public void fromJSONImpl(MetaServiceTask meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// optString gives "" for a missing action; an empty action means no script object is made.
		String action = json.optString("action");
		if (!action.isEmpty()) {
			MetaBaseScript actionScript = new MetaBaseScript("Action");
			actionScript.setContent(action);
			meta.setAction(actionScript);
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaServiceTask meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		MetaBaseScript action = meta.getAction();
		// Nothing is written unless both the script and its content exist.
		if (action != null && action.getContent() != null) {
			// Trimming means surrounding whitespace in the script content does not survive a round
			// trip.
			JSONHelper.writeToJSON(json, "action", action.getContent().trim());
		}
	}

	@Override
	public MetaServiceTask newInstance() {
		return new MetaServiceTask();
	}
}
