/*
 * Maps a message send node to and from JSON. On top of the node fields it handles the receiver
 * node's numeric id and an optional nested message collection, which BPMJSONHandlerUtil converts.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessageCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageSend;

import org.json.JSONObject;

/**
 * Message send: the receiver node id and the messages besides the node fields.
 */
public class MetaMessageSendJSONHandler extends MetaNodeJSONHandler<MetaMessageSend> {

	@Override
	public void fromJSONImpl(MetaMessageSend meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// An absent or non-numeric receiverID becomes 0.
		meta.setReceiverID(json.optInt("receiverID"));
		JSONObject messageCollectionJSON = json.optJSONObject("messageCollection");
		// The collection setter only runs when messageCollection is a JSON object, so the new
		// instance's own value stays otherwise.
		if (messageCollectionJSON != null) {
			meta.setMessageCollection(BPMJSONHandlerUtil.unbuild(MetaMessageCollection.class, messageCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaMessageSend meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "receiverID", meta.getReceiverID());
		// The message collection is written after receiverID, and its conversion is delegated
		// together with the serialize context.
		JSONHelper.writeToJSON(json, "messageCollection", BPMJSONHandlerUtil.build(meta.getMessageCollection(), hook));
	}

	@Override
	public MetaMessageSend newInstance() {
		return new MetaMessageSend();
	}
}
