/*
 * Worker node of a task process: the inherited node state plus the impl class name, kept as text.
 */
package com.vellelia.yigo.meta.task.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Worker: runs the class of impl.
 */
public class MetaTaskWorker extends MetaTaskNode {

	public static final String TAG_NAME = "Worker";

	private String impl = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskWorker();
	}

	public String getImpl() {
		return impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	@Override
	public AbstractMetaObject clone() {
		// super.clone builds a MetaTaskWorker through newInstance, so the cast holds. The subclass
		// MetaTaskException then inherits this copy of impl.
		MetaTaskWorker newObject = (MetaTaskWorker) super.clone();
		newObject.impl = impl;
		return newObject;
	}
}
