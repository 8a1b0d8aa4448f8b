package com.vellelia.yigo.taskflow;

import java.util.Map;

import org.json.JSONObject;

/**
 * A running instance of a task flow: the key of its definition, its own id and its parameters.
 * It is written to JSON when a flow pauses on an async task and read back when it resumes.
 */
public interface ITaskFlow {

	public String getKey();

	public String getId();

	public Map<String, Object> getParas();

	public JSONObject toJSON() throws Throwable;

	/**
	 * Must read back what toJSON writes, as a paused flow is rebuilt from it when it resumes.
	 */
	public void fromJSON(JSONObject json) throws Throwable;
}
