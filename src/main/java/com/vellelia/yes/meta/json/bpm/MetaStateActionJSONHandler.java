/*
 * Maps a state action node to and from JSON. Beyond the node fields it handles a deny node key,
 * two operation objects and a participator collection. The operation and batchOperation fields are
 * both MetaBPMOperation and go through the same unbuild and build path, differing only by JSON
 * name and setter. Reading applies each nested part only when its JSON object exists. Writing
 * emits every part after the parent's fields, with the serialize context passed to each build
 * call.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

import org.json.JSONObject;

/**
 * State action: the deny target, operations and participators besides the node fields.
 */
public class MetaStateActionJSONHandler extends MetaNodeJSONHandler<MetaStateAction> {

	@Override
	public void fromJSONImpl(MetaStateAction meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// Missing denyNodeKey reads as an empty string.
		meta.setDenyNodeKey(json.optString("denyNodeKey"));
		JSONObject operationJSON = json.optJSONObject("operation");
		// The single and batch operations are parsed separately, so JSON may carry one without the
		// other.
		if (operationJSON != null) {
			meta.setOperation(BPMJSONHandlerUtil.unbuild(MetaBPMOperation.class, operationJSON));
		}
		JSONObject batchOperationJSON = json.optJSONObject("batchOperation");
		if (batchOperationJSON != null) {
			meta.setBatchOperation(BPMJSONHandlerUtil.unbuild(MetaBPMOperation.class, batchOperationJSON));
		}
		JSONObject participatorCollectionJSON = json.optJSONObject("participatorCollection");
		// Without a participatorCollection object the setter is skipped and the new instance's
		// value stays.
		if (participatorCollectionJSON != null) {
			meta.setParticipatorCollection(BPMJSONHandlerUtil.unbuild(MetaParticipatorCollection.class, participatorCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaStateAction meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		// The write order matches the read order: deny key, operation, batch operation, then
		// participators.
		JSONHelper.writeToJSON(json, "denyNodeKey", meta.getDenyNodeKey());
		JSONHelper.writeToJSON(json, "operation", BPMJSONHandlerUtil.build(meta.getOperation(), hook));
		JSONHelper.writeToJSON(json, "batchOperation", BPMJSONHandlerUtil.build(meta.getBatchOperation(), hook));
		JSONHelper.writeToJSON(json, "participatorCollection", BPMJSONHandlerUtil.build(meta.getParticipatorCollection(), hook));
	}

	@Override
	public MetaStateAction newInstance() {
		return new MetaStateAction();
	}
}
