package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A script held by a meta object (an event handler, a formula, a trigger, ...): its text and the
 * language it is written in (a ScriptType code, formula by default). The element name is the one
 * the script stands under, so one class serves every script tag.
 */
public class MetaBaseScript extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Set per instance, so the same class serves under any element name.
	 */
	private String tagName = null;
	private String key = "";
	/**
	 * 0 is the formula language.
	 */
	private int type = 0;
	/**
	 * -1 until a run type is set.
	 */
	private int runType = -1;
	private String content = "";

	public MetaBaseScript(String tagName) {
		this.tagName = tagName;
	}

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	@Override
	public String getTagName() {
		return this.tagName;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRunType() {
		return this.runType;
	}

	public void setRunType(int runType) {
		this.runType = runType;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** True when there is no script text, or only blanks. */
	public boolean isEmpty() {
		return this.content == null || this.content.trim().isEmpty();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/** Subclasses copy their own fields onto what this returns. */
	@Override
	public AbstractMetaObject clone() {
		MetaBaseScript newObject = (MetaBaseScript) this.newInstance();
		newObject.tagName = this.tagName;
		newObject.key = this.key;
		newObject.type = this.type;
		newObject.runType = this.runType;
		newObject.content = this.content;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBaseScript(this.tagName);
	}
}
