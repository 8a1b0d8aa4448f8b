/*
 * Extends the node mapping for data output nodes with a nested data item collection and an action
 * script, the script kept in JSON as trimmed plain text and rebuilt as a script named Action when
 * reading.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItemCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataOutput;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import org.json.JSONObject;

/**
 * Data output: its data items and action besides the node fields.
 */
public class MetaDataOutputJSONHandler extends MetaNodeJSONHandler<MetaDataOutput> {

	@Override
	public void fromJSONImpl(MetaDataOutput meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// Only a JSON object replaces the collection; when it is absent the node keeps its own.
		JSONObject dataItemCollectionJSON = json.optJSONObject("dataItemCollection");
		if (dataItemCollectionJSON != null) {
			meta.setDataItemCollection(BPMJSONHandlerUtil.unbuild(MetaDataItemCollection.class, dataItemCollectionJSON));
		}
		String action = json.optString("action");
		// An empty or missing action leaves the node's action unset rather than creating an empty
		// script.
		if (!action.isEmpty()) {
			MetaBaseScript actionScript = new MetaBaseScript("Action");
			actionScript.setContent(action);
			meta.setAction(actionScript);
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDataOutput meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "dataItemCollection", BPMJSONHandlerUtil.build(meta.getDataItemCollection(), hook));
		MetaBaseScript action = meta.getAction();
		// Skipped when there is no script or no content; otherwise leading and trailing whitespace
		// is stripped before writing.
		if (action != null && action.getContent() != null) {
			JSONHelper.writeToJSON(json, "action", action.getContent().trim());
		}
	}

	@Override
	public MetaDataOutput newInstance() {
		return new MetaDataOutput();
	}
}
