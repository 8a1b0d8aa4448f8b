/*
 * Stands for an Area entry in an area collection; it carries no data, has no child tags or child
 * objects, and clones to a new empty instance.
 */
package com.vellelia.yigo.meta.form.component.bar;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaArea extends AbstractMetaObject {
	public static final String TAG_NAME = "Area";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Every child tag inside an Area is answered with null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaArea newObject = new MetaArea();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaArea();
	}
}
