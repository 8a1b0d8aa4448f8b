/*
 * Adds the data item collection to the node mapping for data input nodes; both directions handle
 * the parent node fields first and then the nested collection through BPMJSONHandlerUtil.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItemCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataInput;

import org.json.JSONObject;

/**
 * Data input: its data items besides the node fields.
 */
public class MetaDataInputJSONHandler extends MetaNodeJSONHandler<MetaDataInput> {

	@Override
	public void fromJSONImpl(MetaDataInput meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// The collection is set only when the value is a JSON object; otherwise the node keeps the
		// collection it was created with.
		JSONObject dataItemCollectionJSON = json.optJSONObject("dataItemCollection");
		if (dataItemCollectionJSON != null) {
			meta.setDataItemCollection(BPMJSONHandlerUtil.unbuild(MetaDataItemCollection.class, dataItemCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDataInput meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "dataItemCollection", BPMJSONHandlerUtil.build(meta.getDataItemCollection(), hook));
	}

	@Override
	public MetaDataInput newInstance() {
		return new MetaDataInput();
	}
}
