/*
 * Holds the query text of a dictionary read from a DictQueryStatement element. The element has no
 * child elements, and clone copies its single string.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The SQL a dictionary is queried with (element DictQueryStatement).
 */
public class MetaDictQueryStatement extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DictQueryStatement";

	/**
	 * Empty, not null, until set.
	 */
	private String content = "";

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// The element has no children, so any tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The string is shared rather than copied, since strings are immutable.
		MetaDictQueryStatement newObject = new MetaDictQueryStatement();
		newObject.content = this.content;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictQueryStatement();
	}
}
