/*
 * Names a group of columns by its group key. The constructor turns a null key into "", and no
 * setter exists, so the key is fixed once the object is built. It holds no children and turns no
 * child tag into an object. clone keeps the key, while newInstance starts with the empty default
 * key.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaGridColumnGroup extends AbstractMetaObject {
	private String groupKey = "";

	public MetaGridColumnGroup() {
	}

	/** A group of columns known by its group key (as MetaGridRowGroup for rows); null gives "". */
	public MetaGridColumnGroup(String groupKey) {
		this.groupKey = groupKey == null ? "" : groupKey;
	}

	public String getGroupKey() {
		return groupKey;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGridColumnGroup newObject = new MetaGridColumnGroup(groupKey);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridColumnGroup();
	}
}
