/*
 * A meta object with no fields, no children and no tag name of its own: each hook returns null or
 * adds nothing, and clone and newInstance each build a fresh object.
 */
package com.vellelia.yigo.meta.form.component.control.gantt;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaGanttColumn extends AbstractMetaObject {

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	/**
	 * With no fields, a copy is just a new instance.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaGanttColumn newObject = new MetaGanttColumn();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGanttColumn();
	}
}
