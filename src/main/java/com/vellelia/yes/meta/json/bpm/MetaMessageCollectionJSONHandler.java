/*
 * Reads and writes a MetaMessageCollection as a JSON object whose items array lists MetaMessage
 * entries. Parsing turns the array back into messages. Writing emits the tag name and builds the
 * array with the no-key collection helper, passing the serialize context along.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessage;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessageCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaMessageCollectionJSONHandler extends
		AbstractJSONHandler<MetaMessageCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaMessageCollection meta, JSONObject json)
			throws Throwable {
		JSONArray arr = json.optJSONArray("items");
		if (arr != null) {
			// Index 0 places the parsed messages, in their array order, before anything the
			// collection already holds. A missing items array adds nothing.
			meta.addAll(0, BPMJSONHandlerUtil.unbuild(MetaMessage.class, arr));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaMessageCollection meta,
			BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONArray jsonArr = BPMJSONHandlerUtil.buildNoKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", jsonArr);
	}

	@Override
	public MetaMessageCollection newInstance() {
		return new MetaMessageCollection();
	}

}
