package com.vellelia.yigo.taskflow.task;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.yigo.taskflow.context.TaskFlowContext;

/**
 * Base of the tasks: get does the work of the task; an async task's work finishes outside,
 * its answer comes back through doCallback. newInstance gives each run its own copy of a
 * registered prototype.
 */
public abstract class AbstractTask implements ITask {

	/**
	 * Id, key and flow ids start null and stay so until the setters are called.
	 */
	private String id = null;

	private String key = null;

	private String taskFlowId = null;

	private String taskFlowKey = null;

	/**
	 * Each instance gets its own map, so parameters put on one task never show on another.
	 */
	protected Map<String, Object> inputParas = new HashMap<String, Object>();

	public abstract Object get(TaskFlowContext ctx) throws Throwable;

	public abstract boolean isAsync();

	/**
	 * Each run needs its own copy, because id, key and parameters are set on the task per run.
	 */
	public abstract AbstractTask newInstance();

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getTaskFlowId() {
		return taskFlowId;
	}

	public void setTaskFlowId(String taskFlowId) {
		this.taskFlowId = taskFlowId;
	}

	@Override
	public String getTaskFlowKey() {
		return taskFlowKey;
	}

	public void setTaskFlowKey(String taskFlowKey) {
		this.taskFlowKey = taskFlowKey;
	}

	@Override
	public Map<String, Object> getInputParas() {
		// Returns the live map rather than a copy, so a caller's changes reach this task.
		return inputParas;
	}

	public void putInputPara(String key, Object value) {
		this.inputParas.put(key, value);
	}
}
