/*
 * Describes one attachment of a process by key, caption, integer type and a default parameter
 * string, each starting empty or 0. It is keyed, so MetaAttachmentCollection can store it under
 * its key. It has no children and returns null for every child tag.
 */
package com.vellelia.yigo.meta.bpm.process.attachment;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Work manual attached to a process: its type (see AttachmentType) and default parameter.
 */
public class MetaAttachment extends KeyPairMetaObject {

	public static final String TAG_NAME = "Attachment";

	private String key = "";

	private String caption = "";

	/**
	 * Stored as the raw integer. No range check is made here.
	 */
	private int type = 0;

	private String para = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAttachment();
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPara() {
		return para;
	}

	public void setPara(String para) {
		this.para = para;
	}

	/**
	 * Read before it is stored, so that its keyed collection finds its key.
	 */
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

	@Override
	public AbstractMetaObject clone() {
		// Copies all four fields onto the object that newInstance returns. Since each field is a
		// string or an int, the clone shares nothing that can change.
		MetaAttachment newObject = (MetaAttachment) newInstance();
		newObject.key = key;
		newObject.caption = caption;
		newObject.type = type;
		newObject.para = para;
		return newObject;
	}
}
