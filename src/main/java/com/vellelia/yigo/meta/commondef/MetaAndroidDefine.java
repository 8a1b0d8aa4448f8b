/*
 * Describes an element tagged AndroidDef that reports no child objects. Its child factory and
 * newInstance each return a fresh, empty MetaAndroidDefine, whatever tag name or context the
 * parser passes in.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaAndroidDefine extends AbstractMetaObject {
	public MetaAndroidDefine() {
		super();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "AndroidDef";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object object, String tagName, Object flag, int metaType)
			throws MetaException {
		return new MetaAndroidDefine();
	}

	@Override
	public AbstractMetaObject clone() {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAndroidDefine();
	}
}
