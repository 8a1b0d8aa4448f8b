/*
 * Keyless collection of template columns read from a Columns element. Only child nodes named
 * Column create an entry: each is added to the collection before being returned for the caller to
 * fill, and any other node name yields null. getChildMetaObjects adds nothing to the list it
 * receives.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExcelColumns extends GenericNoKeyCollection<MetaExcelColumn>{

	public static final String TAG_NAME = "Columns";

	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String nodeName, Object m, int cloneType) throws MetaException {
		AbstractMetaObject object = null;
		if ("Column".equals(nodeName)) {
			object = new MetaExcelColumn();
			add((MetaExcelColumn) object);
		}
		return object;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> c) {

	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelColumns();
	}

}
