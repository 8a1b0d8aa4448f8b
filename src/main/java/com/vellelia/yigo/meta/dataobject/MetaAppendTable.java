package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * A table appended to a data object (element AppendTable). It keeps its attributes by name (addAttribute / getAttribute); the diff
 * layer creates it for AppendTable elements of a diff file.
 */
public class MetaAppendTable extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "AppendTable";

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
		// AppendTable reads no child elements.
		return null;
	}

	/**
	 * The clone carries only the attributes, in the order attIterator gives them.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaAppendTable newObject = new MetaAppendTable();
		Iterator<Map.Entry<String, String>> it = this.attIterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			newObject.addAttribute(entry.getKey(), entry.getValue());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAppendTable();
	}
}
