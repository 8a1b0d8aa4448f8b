/*
 * A key collection of MetaArchiveException entries that fills itself during parsing. When the
 * parser reports a child tag named Exception, in any letter case, createChildMetaObject creates
 * the entry, runs its preProcessMetaObject with the same context arguments, adds it to this
 * collection and returns it. Any other tag gives null.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaArchiveExceptionCollection extends GenericKeyCollection<MetaArchiveException> {

	public final static String TAG_NAME = "ExceptionCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object parserContext, Object elementContext, String tagName, Object obj, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if (tagName.equalsIgnoreCase("Exception")) {
			resultMetaObject = new MetaArchiveException();
			resultMetaObject.preProcessMetaObject(context, parserContext, elementContext, obj, runType);
			this.add((MetaArchiveException) resultMetaObject);
			return resultMetaObject;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Returns a new, empty collection of the same type.
		return new MetaArchiveExceptionCollection();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

}
