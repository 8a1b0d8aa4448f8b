package com.vellelia.yigo.meta.taskflow;

import com.vellelia.yigo.meta.base.MetaGenericProfile;

/**
 * A task flow found in a project: its key, caption, where it lies, and the flow once read.
 */
public class MetaTaskFlowProfile extends MetaGenericProfile {

	private String key = "";

	private String caption = "";

	/**
	 * Stays null until setTaskFlow is called. The scan fills in only key, caption, resource and
	 * project.
	 */
	private MetaTaskFlow taskFlow = null;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Null until the flow has been read.
	 */
	public MetaTaskFlow getTaskFlow() {
		return taskFlow;
	}

	public void setTaskFlow(MetaTaskFlow taskFlow) {
		this.taskFlow = taskFlow;
	}
}
