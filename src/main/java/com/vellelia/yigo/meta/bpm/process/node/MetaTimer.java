/*
 * Holds a timer node's timer task: reading creates it for a TimerTask tag, listing adds it after
 * the inherited children, and cloning deep-copies it.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.timer.MetaTimerTask;

import java.util.LinkedList;

/**
 * Timer node: waits for its timer task and then runs the task action.
 */
public class MetaTimer extends MetaNode {

	public static final String TAG_NAME = "Timer";

	/**
	 * Stays null until a TimerTask tag is read or setTimer runs; getChildMetaObjects adds it even
	 * when it is null.
	 */
	private MetaTimerTask timer = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.TIMER;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTimer();
	}

	public MetaTimerTask getTimer() {
		return timer;
	}

	public void setTimer(MetaTimerTask timer) {
		this.timer = timer;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(timer);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The match ignores case; a second TimerTask tag replaces the first task with a new one,
		// and other tags go to MetaNode.
		if (tagName.equalsIgnoreCase("TimerTask")) {
			timer = new MetaTimerTask();
			return timer;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTimer newObject = (MetaTimer) super.clone();
		// A null timer stays null in the copy.
		newObject.timer = timer == null ? null : (MetaTimerTask) timer.clone();
		return newObject;
	}
}
