/*
 * Describes a line in a business diagram that joins two elements by numeric ids. It has no child
 * objects, so child creation yields null, and cloning copies only the key, the caption and both
 * ids.
 */
package com.vellelia.yigo.meta.businessdiagram;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaBusinessDiagramLine extends AbstractMetaBusinessDiagramElement {

	public static final String TAG_NAME = "Line";

	/**
	 * Both ids start at -1 until they are set.
	 */
	private int from = -1;

	private int to = -1;

	public int getFromID() {
		return from;
	}

	public void setFromID(int from) {
		this.from = from;
	}

	public int getToID() {
		return to;
	}

	public void setToID(int to) {
		this.to = to;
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
		// Builds a fresh instance instead of calling super.clone, so only the key, caption, from
		// and to values are carried into the copy.
		MetaBusinessDiagramLine line = new MetaBusinessDiagramLine();
		line.setKey(this.getKey());
		line.setCaption(this.getCaption());
		line.setFromID(this.getFromID());
		line.setToID(this.getToID());
		return line;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBusinessDiagramLine();
	}
}
