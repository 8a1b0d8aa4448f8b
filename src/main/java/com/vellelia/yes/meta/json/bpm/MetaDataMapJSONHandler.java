package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfoCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataMap;

import org.json.JSONObject;

/**
 * Data map node: the map condition, mode and bill data maps besides the node fields.
 */
public class MetaDataMapJSONHandler extends MetaNodeJSONHandler<MetaDataMap> {

	/**
	 * Extends the node mapping for data map nodes with the map condition, the mid data map flag,
	 * the sync trigger type and a nested bill data map collection, always after the parent's
	 * fields.
	 */
	@Override
	public void fromJSONImpl(MetaDataMap meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// Missing values take org.json defaults: an empty condition string, a false flag and a
		// sync trigger type of 0.
		meta.setDataMapCondition(json.optString("dataMapCondition"));
		meta.setMidDataMap(json.optBoolean("midDataMap"));
		meta.setSyncTriggerType(json.optInt("syncTriggerType"));
		// The bill data map collection is replaced only for a JSON object value; otherwise the
		// node keeps its current collection.
		JSONObject billDataMapInfoCollectionJSON = json.optJSONObject("billDataMapInfoCollection");
		if (billDataMapInfoCollectionJSON != null) {
			meta.setBillDataMapInfoCollection(BPMJSONHandlerUtil.unbuild(MetaBillDataMapInfoCollection.class, billDataMapInfoCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDataMap meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "dataMapCondition", meta.getDataMapCondition());
		JSONHelper.writeToJSON(json, "midDataMap", meta.getMidDataMap());
		JSONHelper.writeToJSON(json, "syncTriggerType", meta.getSyncTriggerType());
		JSONHelper.writeToJSON(json, "billDataMapInfoCollection", BPMJSONHandlerUtil.build(meta.getBillDataMapInfoCollection(), hook));
	}

	@Override
	public MetaDataMap newInstance() {
		return new MetaDataMap();
	}
}
