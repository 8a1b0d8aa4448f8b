package com.vellelia.yigo.meta.businessdiagram;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Base of the elements of a business diagram: ID, key, caption, the type of data it stands for
 * and its design status.
 */
public abstract class AbstractMetaBusinessDiagramElement extends KeyPairMetaObject {

	/**
	 * -1 until an ID is set.
	 */
	private int ID = -1;

	private String key = "";

	private String caption = "";

	private String type = "";

	private String status = "";

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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
		// The copy is built through newInstance, so it has the subclass's own type. Subclasses
		// then copy their extra fields onto it.
		AbstractMetaBusinessDiagramElement newObject = (AbstractMetaBusinessDiagramElement) newInstance();
		newObject.ID = ID;
		newObject.key = key;
		newObject.caption = caption;
		newObject.type = type;
		newObject.status = status;
		return newObject;
	}

	/**
	 * Read before it is stored, so that a keyed collection finds its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}
}
