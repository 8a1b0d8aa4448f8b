/*
 * Holds one rule read from a CheckRule element: the formula text, a script type code, a scope code
 * and the message for a failed check. Each value is set through its setter. The element has no
 * child elements, and clone copies all four rule fields into a new rule.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * A rule a document must pass before it is saved (element CheckRule): a formula and the message shown when it fails.
 */
public class MetaCheckRule extends MetaBaseScript {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "CheckRule";

	public MetaCheckRule() {
		// Passes the CheckRule tag to the script base; getTagName returns the same constant.
		super(TAG_NAME);
	}

	/**
	 * The rule's formula text; empty, not null, until set.
	 */
	private String content = "";
	/**
	 * The script type, scope and message default to 0, 0 and "".
	 */
	private int type = 0;
	private int scope = 0;
	private String errorInfo = "";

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

	public int getScope() {
		return this.scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public String getErrorInfo() {
		return this.errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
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
		// CheckRule has no child elements, so any tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Copies the four rule fields; sharing the strings is enough because strings are
		// immutable.
		MetaCheckRule newObject = new MetaCheckRule();
		newObject.content = this.content;
		newObject.type = this.type;
		newObject.scope = this.scope;
		newObject.errorInfo = this.errorInfo;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCheckRule();
	}
}
