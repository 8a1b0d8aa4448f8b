/*
 * Converts a node's data specification, handling its data input and data output as two independent
 * nested objects built and rebuilt through BPMJSONHandlerUtil; writing also emits the tag name,
 * which reading does not use.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataSpecification;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataInput;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataOutput;

import org.json.JSONObject;

/**
 * Data specification of a node: its data input and output.
 */
public class MetaDataSpecificationJSONHandler extends AbstractJSONHandler<MetaDataSpecification, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaDataSpecification meta, JSONObject json) throws Throwable {
		// Each side is optional: a missing or non-object dataInput or dataOutput leaves that side
		// of the specification untouched, so one may be present without the other.
		JSONObject dataInputJSON = json.optJSONObject("dataInput");
		if (dataInputJSON != null) {
			meta.setDataInput(BPMJSONHandlerUtil.unbuild(MetaDataInput.class, dataInputJSON));
		}
		JSONObject dataOutputJSON = json.optJSONObject("dataOutput");
		if (dataOutputJSON != null) {
			meta.setDataOutput(BPMJSONHandlerUtil.unbuild(MetaDataOutput.class, dataOutputJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDataSpecification meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// Input is written before output, in the same order as reading.
		JSONHelper.writeToJSON(json, "dataInput", BPMJSONHandlerUtil.build(meta.getDataInput(), hook));
		JSONHelper.writeToJSON(json, "dataOutput", BPMJSONHandlerUtil.build(meta.getDataOutput(), hook));
	}

	@Override
	public MetaDataSpecification newInstance() {
		return new MetaDataSpecification();
	}
}
