/*
 * Contract for loading a workflow process definition from a JSON context object, with any failure
 * thrown to the caller.
 */
package com.vellelia.yigo.meta.factory.workflow.source;

import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import org.json.JSONObject;

public interface IProcessSource {
	
	/**
	 * 传入包含元数据对象上下文信息的JSONObject对象
	 * @param acontext 上下文信息
	 * @return 工作流的process对象
	 */
	public MetaProcess loadProcess(JSONObject acontext) throws Throwable;
}
