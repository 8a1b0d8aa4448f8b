/*
 * Records whether a data object keeps a history of its changes and which data object receives that
 * history. The History element has no children, and clone copies both fields.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Whether a data object keeps a history of its changes (element History), and where.
 */
public class MetaHistory extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "History";

	/**
	 * Off by default; setting a target does not turn support on.
	 */
	private boolean support = false;
	/**
	 * Empty, not null, until set.
	 */
	private String target = "";

	public boolean isSupport() {
		return this.support;
	}

	public void setSupport(boolean support) {
		this.support = support;
	}

	/** The data object the history is written to. */
	public String getTarget() {
		return this.target;
	}

	public void setTarget(String target) {
		this.target = target;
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
		// The element has no child elements, so any tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Copies the flag and the target name into a new instance.
		MetaHistory newObject = new MetaHistory();
		newObject.support = this.support;
		newObject.target = this.target;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHistory();
	}
}
