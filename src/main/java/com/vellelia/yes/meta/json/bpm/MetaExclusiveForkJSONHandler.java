/*
 * Serialises exclusive-fork nodes by leaving all field handling to the generic fork handler, since
 * the overrides only call super. newInstance makes reading produce a MetaExclusiveFork rather than
 * another fork type.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaExclusiveFork;

import org.json.JSONObject;

/**
 * 排他分支元数据的json序列化处理器
 */
public class MetaExclusiveForkJSONHandler extends MetaForkJSONHandler<MetaExclusiveFork> {

	@Override
	public void fromJSONImpl(MetaExclusiveFork meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaExclusiveFork meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	@Override
	public MetaExclusiveFork newInstance() {
		return new MetaExclusiveFork();
	}

}
