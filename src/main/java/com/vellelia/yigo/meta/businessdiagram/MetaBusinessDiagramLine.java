/*
 * A diagram line joining two elements by their integer ids, from and to. It has no children, so
 * getChildMetaObjects adds nothing and createChildMetaObject returns null.
 */
package com.vellelia.yigo.meta.businessdiagram;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaBusinessDiagramLine extends AbstractMetaBusinessDiagramElement {
	
	public static final String TAG_NAME = "Line";
	
	/**
	 * Both endpoint ids start at -1 until a setter assigns them.
	 */
	private Integer from = -1;
	
	private Integer to = -1;

	public Integer getFromID() {
		return from;
	}

	public void setFromID(Integer id) {
		this.from = id;
	}

	public Integer getToID() {
		return to;
	}

	public void setToID(Integer id) {
		this.to = id;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> childs) {}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// Builds the copy with the constructor directly and copies just the key, caption and both
		// endpoint ids.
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
