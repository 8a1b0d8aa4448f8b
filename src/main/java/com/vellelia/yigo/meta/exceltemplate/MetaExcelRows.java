/*
 * Keyless collection of template rows read from a Rows element. A child node named Row creates a
 * MetaExcelRow, adds it to the collection and returns it to be filled; other node names return
 * null. getChildMetaObjects adds nothing, and newInstance returns an empty collection.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExcelRows extends GenericNoKeyCollection<MetaExcelRow>{

	public static final String TAG_NAME = "Rows";

	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String nodeName, Object m, int cloneType) throws MetaException {
		AbstractMetaObject object = null;
		if ("Row".equals(nodeName)) {
			object = new MetaExcelRow();
			add((MetaExcelRow) object);
		}
		return object;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> c) {

	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelRows();
	}
}
