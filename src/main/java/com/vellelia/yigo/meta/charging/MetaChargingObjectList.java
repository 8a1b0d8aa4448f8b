/*
 * Keeps charging object profiles in a keyed collection, while its own ChargingObjectList element
 * has no children of its own. getChildMetaObjects adds nothing and createChildMetaObject returns
 * null for any tag. As a result, profiles enter this list through the inherited collection methods
 * and not while this element is being read.
 */
package com.vellelia.yigo.meta.charging;

import com.vellelia.yes.meta.persist.dom.charging.MetaChargingObjectProfile;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The charging objects of a solution, keyed by key.
 */
public class MetaChargingObjectList extends GenericKeyCollection<MetaChargingObjectProfile> {
	private static final long serialVersionUID = 1L;

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "ChargingObjectList";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingObjectList();
	}
}
