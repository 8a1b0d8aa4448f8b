package com.vellelia.yigo.meta.parameter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The user parameters of a parameter file (root element Parameter), keyed by parameter ID in file
 * order. Not the data object's query parameter (dataobject.MetaParameter).
 */
public class MetaParameter extends GenericKeyCollection<MetaParameterID> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Parameter";

	/**
	 * Parameter IDs are not listed as child meta objects here.
	 */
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
		if (MetaParameterID.TAG_NAME.equals(tagName)) {
			MetaParameterID parameterID = new MetaParameterID();
			// Pre-processed before add, since the collection files the entry under getKey(). That
			// key is empty until the element has been read.
			parameterID.preProcessMetaObject(env, doc, node, flag, runType);
			add(parameterID);
			metaObject = parameterID;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParameter();
	}
}
