package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaGridRowLayer extends AbstractMetaObject {
	public static final String TAG_NAME = "GridRowLayer";
	private int objectCount = 0;
	private MetaGridRowGroup rootGroup = null;
	private MetaGridRowArea rowArea = null;

	public int getObjectCount() {
		return objectCount;
	}

	public void setObjectCount(int objectCount) {
		this.objectCount = objectCount;
	}

	public MetaGridRowGroup getRootGroup() {
		return rootGroup;
	}

	public void setRootGroup(MetaGridRowGroup rootGroup) {
		this.rootGroup = rootGroup;
	}

	public MetaGridRowArea getRowArea() {
		return rowArea;
	}

	public void setRowArea(MetaGridRowArea rowArea) {
		this.rowArea = rowArea;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, rowArea);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("RowArea".equals(tagName)) {
			rowArea = new MetaGridRowArea();
			return rowArea;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGridRowLayer newObject = new MetaGridRowLayer();
		newObject.setObjectCount(objectCount);
		newObject.setRootGroup(rootGroup == null ? null : (MetaGridRowGroup) rootGroup.clone());
		newObject.setRowArea(rowArea == null ? null : (MetaGridRowArea) rowArea.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridRowLayer();
	}
}
