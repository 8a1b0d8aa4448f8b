/*
 * Holds one script check for a migration source as five plain values: a script type code, a run
 * type code, the script text, a description and an error text. Each value is read and written only
 * through its own getter and setter. The element takes no children, so child listing adds nothing
 * and child creation returns null. clone copies all five fields into a fresh instance.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A formula a migration source must pass (element MigrationCheckScript).
 */
public class MetaMigrationCheckScript extends MetaMigrationCheckRule {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MigrationCheckScript";

	private int type = 0;
	/**
	 * runType starts at -1 while type starts at 0, so a script whose run type was never set still
	 * differs from one set to code 0.
	 */
	private int runType = -1;
	private String content = "";
	private String description = "";
	private String errorInfo = "";

	/** A ScriptType code. */
	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** A ScriptRunType code. */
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

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getErrorInfo() {
		return this.errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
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
		// No child tag is recognised; every child the loader offers gets null back.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built with the no-arg constructor, not super.clone, so only these five
		// fields reach it. The strings are immutable, so sharing their references still keeps the
		// copy independent.
		MetaMigrationCheckScript newObject = new MetaMigrationCheckScript();
		newObject.type = this.type;
		newObject.runType = this.runType;
		newObject.content = this.content;
		newObject.description = this.description;
		newObject.errorInfo = this.errorInfo;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMigrationCheckScript();
	}
}
