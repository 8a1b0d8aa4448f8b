/*
 * Maps the branch end node to and from JSON using only the generic node fields. Its own code just
 * supplies a new MetaBranchEnd to fill when reading.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaBranchEnd;

import org.json.JSONObject;

public class MetaBranchEndJSONHandler extends MetaNodeJSONHandler<MetaBranchEnd> {
	
	@Override
	public void fromJSONImpl(MetaBranchEnd meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaBranchEnd meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	@Override
	public MetaBranchEnd newInstance() {
		return new MetaBranchEnd();
	}

}
