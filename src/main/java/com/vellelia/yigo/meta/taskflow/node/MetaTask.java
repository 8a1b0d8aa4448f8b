package com.vellelia.yigo.meta.taskflow.node;

import com.vellelia.yes.meta.persist.dom.taskflow.NodeType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * Task of a task flow: runs the task named taskName (or the class of impl).
 */
public class MetaTask extends MetaNode {

	public static final String TAG_NAME = "Task";

	private String taskName = "";

	private String impl = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTask();
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getImpl() {
		return impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast relies on super.clone returning a MetaTask. taskName and impl are copied here
		// because MetaNode has no such fields.
		MetaTask newObject = (MetaTask) super.clone();
		newObject.taskName = taskName;
		newObject.impl = impl;
		return newObject;
	}

	@Override
	public int getNodeType() {
		return NodeType.TASK;
	}
}
