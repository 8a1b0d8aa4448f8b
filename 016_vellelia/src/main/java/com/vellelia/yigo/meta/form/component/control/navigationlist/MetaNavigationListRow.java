package com.vellelia.yigo.meta.form.component.control.navigationlist;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaNavigationListRow extends AbstractMetaObject {
	public static final String TAG_NAME = "NavigationListRow";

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
		MetaNavigationListRow newObject = new MetaNavigationListRow();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNavigationListRow();
	}
}
