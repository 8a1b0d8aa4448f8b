/*
 * Serialises exclusive-join nodes by leaving all field handling to the generic join handler, since
 * the overrides only call super. newInstance makes reading produce a MetaExclusiveJoin rather than
 * another join type.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaExclusiveJoin;

import org.json.JSONObject;

/**
 * 排他汇聚元数据的json序列化处理器
 */
public class MetaExclusiveJoinJSONHandler extends MetaJoinJSONHandler<MetaExclusiveJoin> {

	@Override
	public void fromJSONImpl(MetaExclusiveJoin meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaExclusiveJoin meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	@Override
	public MetaExclusiveJoin newInstance() {
		return new MetaExclusiveJoin();
	}

}
