/*
 * Collects the TreeViewColumn child nodes of a TreeViewColumnCollection element without keys;
 * other tags give null. Unlike the row and state collections, each new column is added straight
 * away with no preprocessing call here, then returned for further loading. clone only narrows the
 * inherited clone's result to this type.
 */
package com.vellelia.yigo.meta.form.component.control.treeview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTreeViewColumnCollection extends GenericNoKeyCollection<MetaTreeViewColumn> {

	public static final String TAG_NAME = "TreeViewColumnCollection";

	/**
	 * Reports no child objects, so the columns are not listed here.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {

	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object provider,
			int loadType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("TreeViewColumn".equals(tagName)) {
			resultMetaObject = new MetaTreeViewColumn();
			this.add((MetaTreeViewColumn) resultMetaObject);
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTreeViewColumnCollection newObject = (MetaTreeViewColumnCollection) super.clone();
		return newObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTreeViewColumnCollection();
	}

}
