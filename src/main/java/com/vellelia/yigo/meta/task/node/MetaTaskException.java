package com.vellelia.yigo.meta.task.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Worker that handles a failure of the process.
 */
public class MetaTaskException extends MetaTaskWorker {

	public static final String TAG_NAME = "Exception";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// The clone inherited from MetaTaskWorker yields an Exception node through this, and it
		// still copies impl.
		return new MetaTaskException();
	}
}
