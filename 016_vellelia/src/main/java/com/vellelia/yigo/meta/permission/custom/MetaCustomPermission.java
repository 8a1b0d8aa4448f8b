package com.vellelia.yigo.meta.permission.custom;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Rights defined by the solution itself (CustomPermission.xml).
 */
public class MetaCustomPermission extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "CustomPermission";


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
		AbstractMetaObject metaObject = null;
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCustomPermission newObject = new MetaCustomPermission();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomPermission();
	}
}
