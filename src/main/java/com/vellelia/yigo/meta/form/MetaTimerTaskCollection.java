/*
 * Unkeyed collection of MetaTimerTask entries for a TimerTaskCollection node. Each TimerTask child
 * tag passed to createChildMetaObject becomes a new, empty task that is appended here.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTimerTaskCollection extends GenericNoKeyCollection<MetaTimerTask> {
	public static final String TAG_NAME = "TimerTaskCollection";

	/**
	 * Adds nothing to the list, even though tasks are stored in this collection.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

	}

	@Override
	public String getTagName() {

		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv,
			Object parentNode, Object node, String tagName,
			Object childNodeList, int level) throws MetaException {
		AbstractMetaObject childMetaObject = null;
		// The task is added without calling preProcessMetaObject. Any other tag name returns null
		// and adds nothing.
		if ("TimerTask".equals(tagName)) {
			MetaTimerTask timerTask = new MetaTimerTask();
			this.add(timerTask);
			childMetaObject = timerTask;
		}
		return childMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {

		return new MetaTimerTaskCollection();
	}

}
