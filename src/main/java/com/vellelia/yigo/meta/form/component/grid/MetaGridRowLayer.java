package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The row layout of a grid worked out from its rows: the top fix rows, the data area (see
 * MetaGridRowArea) and the bottom fix rows, in design order. Built by MetaGrid.process().
 */
public class MetaGridRowLayer extends AbstractMetaObject {
	public static final String TAG_NAME = "GridRowLayer";
	private ArrayList<IMetaGridRowObject> objectArray = new ArrayList<IMetaGridRowObject>();
	/**
	 * Kept apart from rowArea. Only clone() derives it, as the area's first group.
	 */
	private MetaGridRowGroup rootGroup = null;
	private MetaGridRowArea rowArea = null;
	private int areaIndex = -1;

	/**
	 * Appends a fix row or the area; the first area appended becomes the layer's area.
	 */
	public void add(IMetaGridRowObject object) {
		// Only the first area is recorded. Any later area is still appended but is never returned
		// by getRowArea.
		if (object.getObjectType() == IMetaGridRowObject.Area && rowArea == null) {
			rowArea = (MetaGridRowArea) object;
			// Read before the append, so it equals the area's position in objectArray.
			areaIndex = objectArray.size();
		}
		objectArray.add(object);
	}

	public int getObjectCount() {
		return objectArray.size();
	}

	public IMetaGridRowObject getObject(int index) {
		return objectArray.get(index);
	}

	/**
	 * The position of the area among the layer's objects, or -1 when the grid has no area.
	 */
	public int getAreaIndex() {
		return areaIndex;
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
		// Gives -1 when the area is not among the layer's objects, so call this only after the
		// area has been added.
		this.areaIndex = objectArray.indexOf(rowArea);
	}

	public void printDebugInfo() {
		for (IMetaGridRowObject object : objectArray) {
			object.printDebugInfo(0);
		}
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

	/**
	 * Copies the structure; rows stay shared, the area and its groups are copied.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaGridRowLayer newObject = new MetaGridRowLayer();
		for (IMetaGridRowObject object : objectArray) {
			// Fix rows are shared with the original. Only the area, and through it its groups, is
			// cloned.
			newObject.add(object instanceof MetaGridRowArea ? (IMetaGridRowObject) ((MetaGridRowArea) object).clone() : object);
		}
		if (newObject.getRowArea() != null) {
			// Taken from the cloned area so that it points at the copy's group, not the
			// original's. A root group set by hand to some other group is not carried over.
			newObject.setRootGroup(newObject.getRowArea().getGroup(0));
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridRowLayer();
	}
}
