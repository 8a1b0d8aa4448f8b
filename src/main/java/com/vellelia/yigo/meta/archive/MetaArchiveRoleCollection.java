/*
 * A key collection of MetaArchiveRole entries. createChildMetaObject matches child tags against
 * MetaArchiveRole.TAG_NAME, ignoring case, then creates and preprocesses the role, adds it here
 * and returns it. Other tags yield null.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaArchiveRoleCollection extends GenericKeyCollection<MetaArchiveRole> {

	public final static String TAG_NAME = "ArchiveRoleCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object parserContext, Object elementContext, String tagName, Object obj, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// The match uses the role's own TAG_NAME constant, ArchiveRole, so changing that constant
		// changes which tag this collection accepts.
		if (tagName.equalsIgnoreCase(MetaArchiveRole.TAG_NAME)) {
			resultMetaObject = new MetaArchiveRole();
			resultMetaObject.preProcessMetaObject(context, parserContext, elementContext, obj, runType);
			this.add((MetaArchiveRole) resultMetaObject);
			return resultMetaObject;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

}
