/*
 * Links a node to an attachment by key and records an integer operation type. It is not itself
 * keyed, has no children and creates none, and its clone copies both values.
 */
package com.vellelia.yigo.meta.bpm.process.attachment;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Attachment (key) a node works with, and how (see AttachmentOperateType).
 */
public class MetaNodeAttachment extends AbstractMetaObject {

	public static final String TAG_NAME = "NodeAttachment";

	/**
	 * Holds the key of an attachment rather than a key for this object, since the class is not a
	 * KeyPairMetaObject.
	 */
	private String key = "";

	private int type = 0;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNodeAttachment();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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
		MetaNodeAttachment newObject = (MetaNodeAttachment) newInstance();
		newObject.key = key;
		newObject.type = type;
		return newObject;
	}
}
