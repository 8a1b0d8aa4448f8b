package com.vellelia.yigo.meta.form.component.control.shrinkview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaToolBarCollapse extends AbstractMetaObject {
	public static final String TAG_NAME = "ToolBarCollapse";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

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
		MetaToolBarCollapse newObject = new MetaToolBarCollapse();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaToolBarCollapse();
	}
}
