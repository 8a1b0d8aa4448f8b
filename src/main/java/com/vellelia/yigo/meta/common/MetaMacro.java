/*
 * Holds a macro as a key, a raw comma-separated argument string and the formula content, all empty
 * by default. getArgsList splits the argument string into trimmed names on each call, and the raw
 * string stays as stored. The element has no children, and clone copies the three strings into a
 * new instance.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A formula macro (element Macro): a named formula with comma separated argument names, called
 * from other formulas by key.
 */
public class MetaMacro extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Macro";

	private String key = "";
	private String args = "";
	private String content = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getArgs() {
		return this.args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	/** The argument names, blanks around each dropped; empty when there are none. */
	public String[] getArgsList() {
		// Null, empty or blank args give an empty array, so callers can loop over the result
		// without a null check.
		if (this.args == null || this.args.trim().isEmpty()) {
			return new String[0];
		}
		// String.split drops trailing empty parts, so " a, b ," gives ["a", "b"]. By contrast,
		// "a,,b" keeps an empty middle name: ["a", "", "b"].
		String[] list = this.args.split(",");
		for (int i = 0; i < list.length; i++) {
			list[i] = list[i].trim();
		}
		return list;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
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
		MetaMacro newObject = new MetaMacro();
		newObject.key = this.key;
		newObject.args = this.args;
		newObject.content = this.content;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMacro();
	}
}
