/*
 * Converts a relation node to and from JSON. It holds a numeric id, caption, data object key,
 * relation key, x and y coordinates and an optional nested line collection. The JSON names are
 * camelCase, such as dataObjectKey, relationKey and lineCollection, while the model accessors are
 * all lowercase after the verb, so each field name and accessor pair must be kept matched by hand.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaLineCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationNode;

import org.json.JSONObject;

/**
 * Relation node: id, caption, data object and relation keys, position and lines.
 */
public class MetaRelationNodeJSONHandler extends AbstractJSONHandler<MetaRelationNode, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaRelationNode meta, JSONObject json) throws Throwable {
		// id, x and y fall back to 0 through optInt when missing, so a node without coordinates
		// reads as placed at (0, 0).
		meta.setId(json.optInt("id"));
		meta.setCaption(json.optString("caption"));
		// The JSON key dataObjectKey maps to setDataobjectkey, and relationKey to setRelationkey.
		meta.setDataobjectkey(json.optString("dataObjectKey"));
		meta.setRelationkey(json.optString("relationKey"));
		meta.setX(json.optInt("x"));
		meta.setY(json.optInt("y"));
		JSONObject linecollectionJSON = json.optJSONObject("lineCollection");
		// The line collection is set only when lineCollection is a JSON object.
		if (linecollectionJSON != null) {
			meta.setLinecollection(BPMJSONHandlerUtil.unbuild(MetaLineCollection.class, linecollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaRelationNode meta, BPMSerializeContext hook) throws Throwable {
		// Fields are written in the same order they are read, with tagName added first.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "id", meta.getId());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "dataObjectKey", meta.getDataobjectkey());
		JSONHelper.writeToJSON(json, "relationKey", meta.getRelationkey());
		JSONHelper.writeToJSON(json, "x", meta.getX());
		JSONHelper.writeToJSON(json, "y", meta.getY());
		JSONHelper.writeToJSON(json, "lineCollection", BPMJSONHandlerUtil.build(meta.getLinecollection(), hook));
	}

	@Override
	public MetaRelationNode newInstance() {
		return new MetaRelationNode();
	}
}
