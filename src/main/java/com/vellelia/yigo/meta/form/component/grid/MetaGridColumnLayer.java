/*
 * Stands for a grid's column layer under the ColumnLayer tag and holds no state and no children.
 * createChildMetaObject gives null for every child tag. clone and newInstance each return a fresh
 * empty layer.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaGridColumnLayer extends AbstractMetaObject {
	public static final String TAG_NAME = "ColumnLayer";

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
		MetaGridColumnLayer newObject = new MetaGridColumnLayer();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridColumnLayer();
	}
}
