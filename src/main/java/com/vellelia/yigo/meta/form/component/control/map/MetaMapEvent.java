/*
 * Script metadata for one map event, tagged MapEvent; the same tag string goes to the
 * MetaBaseScript constructor and is returned by getTagName. It is a leaf that lists and builds no
 * children. clone casts the MetaBaseScript copy and adds nothing of its own.
 */
package com.vellelia.yigo.meta.form.component.control.map;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaMapEvent extends MetaBaseScript {
	public static final String TAG_NAME = "MapEvent";

	public MetaMapEvent() {
		super(TAG_NAME);
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMapEvent newObject = (MetaMapEvent) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMapEvent();
	}
}
