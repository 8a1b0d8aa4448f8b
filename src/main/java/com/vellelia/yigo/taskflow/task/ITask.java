package com.vellelia.yigo.taskflow.task;

import java.util.Map;

import com.vellelia.yigo.taskflow.context.TaskFlowContext;

/**
 * One task of a running flow: its own id, the key of its node, the flow it belongs to and its
 * input parameters. doCallback takes the answer of an async task before the flow goes on.
 */
public interface ITask {

	public String getId();

	public String getKey();

	public String getTaskFlowId();

	public String getTaskFlowKey();

	public Map<String, Object> getInputParas();

	/**
	 * Takes the answer of an async task; SyncTask leaves it empty, as its work ends in get.
	 */
	public void doCallback(TaskFlowContext context, Object feedback) throws Throwable;
}
