package com.vellelia.yigo.meta.taskflow.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * One input parameter of a task flow: a reference, a constant or a formula (type, see ParaType).
 */
public class MetaPara extends AbstractMetaObject {

	public static final String TAG_NAME = "Para";

	private String key = "";

	private String value = "";

	private int type = 0;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPara();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * This is a leaf: a parameter has no child objects to list or create.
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
		// The fields are two strings and an int, so copying them gives a full copy.
		MetaPara newObject = (MetaPara) newInstance();
		newObject.key = key;
		newObject.value = value;
		newObject.type = type;
		return newObject;
	}
}
