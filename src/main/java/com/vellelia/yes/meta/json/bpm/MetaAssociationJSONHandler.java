/*
 * Maps association transitions to and from JSON entirely through the inherited transition handler;
 * its only behaviour of its own is creating a fresh MetaAssociation to fill when reading.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.transition.MetaAssociation;

import org.json.JSONObject;

public class MetaAssociationJSONHandler extends MetaTransitionJSONHandler<MetaAssociation> {

	@Override
	public void fromJSONImpl(MetaAssociation meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaAssociation meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	@Override
	public MetaAssociation newInstance() {
		return new MetaAssociation();
	}

}
