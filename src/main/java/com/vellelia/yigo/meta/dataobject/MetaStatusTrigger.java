/*
 * Holds a formula tied to a status key, with its script text and a run type code. The no-arg
 * constructor hands the tag name to MetaBaseScript, and the class adds its own three fields. It
 * takes no children, and clone copies the three fields into a new trigger.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * A formula run when a document reaches a status (element StatusTrigger).
 */
public class MetaStatusTrigger extends MetaBaseScript {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "StatusTrigger";

	public MetaStatusTrigger() {
		// MetaBaseScript receives the same tag name that getTagName returns.
		super(TAG_NAME);
	}

	/**
	 * These initializers run right after super(TAG_NAME) returns, even though they are written
	 * below the constructor. That means the defaults are set before any caller sees the object.
	 */
	private String statusKey = "";
	private String content = "";
	/**
	 * runType starts at -1, which differs from any code a caller sets explicitly unless that code
	 * is also -1.
	 */
	private int runType = -1;

	public String getStatusKey() {
		return this.statusKey;
	}

	public void setStatusKey(String statusKey) {
		this.statusKey = statusKey;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** A ScriptRunType code. */
	public int getRunType() {
		return this.runType;
	}

	public void setRunType(int runType) {
		this.runType = runType;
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
		// The copy gets its tag through the constructor, then only statusKey, content and runType
		// are copied.
		MetaStatusTrigger newObject = new MetaStatusTrigger();
		newObject.statusKey = this.statusKey;
		newObject.content = this.content;
		newObject.runType = this.runType;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStatusTrigger();
	}
}
