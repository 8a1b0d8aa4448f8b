package com.vellelia.yigo.meta.bpm;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Base of the keyed elements of a process definition (nodes, transitions, deploy entries): a key,
 * a numeric ID and a caption. The element is pre-loaded so that its key is known before a
 * collection stores it under that key.
 */
public abstract class AbstractBPMElement extends KeyPairMetaObject {

	private String key = "";

	/**
	 * Stays -1 until an ID is read or set.
	 */
	private int ID = -1;

	private String caption = "";

	@Override
	public String getKey() {
		return key;
	}

	/**
	 * This overrides the refusing setter of KeyPairMetaObject, so subclasses have a settable key
	 * that loading and clone can use.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		return null;
	}

	/**
	 * Copies key, ID and caption into a new instance of the same type; subclasses copy their own
	 * fields on top.
	 */
	@Override
	public AbstractMetaObject clone() {
		// newInstance must return the subclass's own type. Otherwise this cast fails, or the copy
		// comes back as a different element kind.
		AbstractBPMElement newObject = (AbstractBPMElement) newInstance();
		newObject.setKey(key);
		newObject.setID(ID);
		newObject.setCaption(caption);
		return newObject;
	}
}
