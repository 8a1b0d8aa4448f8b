/*
 * Collects a control's grid designer properties in document order. createChildMetaObject builds a
 * MetaGridDesignerProp for each GridDesignerProp tag and appends it. Any other tag returns null
 * and adds nothing.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaGridDesignerPropCollection extends GenericNoKeyCollection<MetaGridDesignerProp> {
	/**
	 * Adds nothing to the list, so the parsed properties are reached through the inherited
	 * collection.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	public static final String TAG_NAME = "GridDesignerPropCollection";
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		
		if("GridDesignerProp".equals(tagName)) {
			MetaGridDesignerProp prop = new MetaGridDesignerProp();
			this.add(prop);
			resultMetaObject = prop;
		}
		
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridDesignerPropCollection();
	}
}
