package com.vellelia.yigo.meta.permission.filter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Filters applied to the rights data (PermissionFilter.xml).
 */
public class MetaPermissionFilter extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "PermissionFilter";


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
		MetaPermissionFilter newObject = new MetaPermissionFilter();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPermissionFilter();
	}
}
