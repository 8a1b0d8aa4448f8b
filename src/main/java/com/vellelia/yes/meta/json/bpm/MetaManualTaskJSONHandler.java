/*
 * Serialises manual-task nodes entirely through the generic node handler, since both overrides
 * only call super. newInstance decides that reading yields a MetaManualTask.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaManualTask;

import org.json.JSONObject;

/**
 * 人工任务元数据的json序列化处理器
 */
public class MetaManualTaskJSONHandler extends MetaNodeJSONHandler<MetaManualTask> {

	@Override
	public void fromJSONImpl(MetaManualTask meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaManualTask meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
	}

	@Override
	public MetaManualTask newInstance() {
		return new MetaManualTask();
	}

}
