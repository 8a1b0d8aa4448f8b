package com.vellelia.yigo.meta.bpm.process.attribute.timer;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Base of the timers of a node: key and the period after which it fires.
 */
public abstract class AbstractTimer extends KeyPairMetaObject {

	private String key = "";

	/**
	 * The period after which the timer fires, kept as the text given.
	 */
	private String peroid = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPeroid() {
		return peroid;
	}

	public void setPeroid(String peroid) {
		this.peroid = peroid;
	}

	/**
	 * Read before it is stored, so that its keyed collection finds its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	/**
	 * There are no children at this level. MetaTimerExternalLink adds its source parameters and
	 * falls back here.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance makes the concrete timer, and subclasses copy their own fields after this.
		AbstractTimer newObject = (AbstractTimer) newInstance();
		newObject.key = key;
		newObject.peroid = peroid;
		return newObject;
	}
}
