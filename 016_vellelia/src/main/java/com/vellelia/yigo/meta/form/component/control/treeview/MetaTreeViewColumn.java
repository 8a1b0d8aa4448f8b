package com.vellelia.yigo.meta.form.component.control.treeview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTreeViewColumn extends AbstractMetaObject {
	public static final String TAG_NAME = "TreeViewColumn";
	private int columnType = 0;

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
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
		MetaTreeViewColumn newObject = new MetaTreeViewColumn();
		newObject.setColumnType(columnType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTreeViewColumn();
	}
}
