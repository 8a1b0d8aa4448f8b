/*
 * Reads and writes the initiator permission collection as a JSON object whose items array lists
 * MetaPerm entries. Writing uses the no-key collection helper rather than the keyed one used for
 * audit conditions and enable permissions, and passes the serialize context through.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaInitiatorPermCollection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流程发起人权限集合的json序列化处理器
 */
public class MetaInitiatorPermCollectionJSONHandler extends
		AbstractJSONHandler<MetaInitiatorPermCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaInitiatorPermCollection meta, JSONObject json)
			throws Throwable {
		JSONArray arr = json.optJSONArray("items");
		if (arr != null) {
			// Inserting at index 0 puts the parsed permissions, in array order, ahead of any
			// entries already in the collection. With no items array nothing is added.
			meta.addAll(0, BPMJSONHandlerUtil.unbuild(MetaPerm.class, arr));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaInitiatorPermCollection meta,
			BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONArray jsonArr = BPMJSONHandlerUtil.buildNoKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", jsonArr);
	}

	@Override
	public MetaInitiatorPermCollection newInstance() {
		return new MetaInitiatorPermCollection();
	}

}
