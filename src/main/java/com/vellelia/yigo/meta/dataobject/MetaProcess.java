/*
 * Holds one Process script element as plain metadata: a key, the script text, an integer type code
 * and a description. The fields start as empty strings or zero. The element has no children, so
 * collecting children adds nothing and creating a child yields null for every tag, while
 * needPreLoad reports true. clone builds a fresh instance and copies these four fields, and
 * newInstance gives an empty one.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * A script run before or after a data object is loaded, saved or deleted, or a named one run on request (element Process).
 */
public class MetaProcess extends MetaBaseScript {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Process";

	public MetaProcess() {
		super(TAG_NAME);
	}

	/**
	 * Defaults are empty strings and zero, not null, so the getters on a freshly built object
	 * return empty values.
	 */
	private String key = "";
	private String content = "";
	private int type = 0;
	private String description = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** A ScriptType code. */
	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean needPreLoad() {
		return true;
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Only the four fields declared in this class are copied, onto an instance made by the
		// no-argument constructor, which passes the Process tag name up.
		MetaProcess newObject = new MetaProcess();
		newObject.key = this.key;
		newObject.content = this.content;
		newObject.type = this.type;
		newObject.description = this.description;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProcess();
	}
}
