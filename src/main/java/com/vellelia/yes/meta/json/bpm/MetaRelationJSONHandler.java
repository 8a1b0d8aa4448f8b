/*
 * Converts a relation participator to and from JSON. It holds a script string and an optional
 * nested collection of relation nodes. BPMJSONHandlerUtil converts that collection, which the
 * relation node handler in turn maps node by node.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelation;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationNodeCollection;

import org.json.JSONObject;

/**
 * Relation participator: the script and the relation nodes.
 */
public class MetaRelationJSONHandler extends AbstractJSONHandler<MetaRelation, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaRelation meta, JSONObject json) throws Throwable {
		// A missing script becomes an empty string.
		meta.setScript(json.optString("script"));
		JSONObject nodeCollectionJSON = json.optJSONObject("nodeCollection");
		// The node collection setter runs only when nodeCollection is a JSON object.
		if (nodeCollectionJSON != null) {
			meta.setNodeCollection(BPMJSONHandlerUtil.unbuild(MetaRelationNodeCollection.class, nodeCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaRelation meta, BPMSerializeContext hook) throws Throwable {
		// tagName is written first and is not consumed when reading.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "script", meta.getScript());
		JSONHelper.writeToJSON(json, "nodeCollection", BPMJSONHandlerUtil.build(meta.getNodeCollection(), hook));
	}

	@Override
	public MetaRelation newInstance() {
		return new MetaRelation();
	}
}
