package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The data area of a grid's row layer: the rows between the top and bottom fix rows, with the
 * outermost row group (which holds the detail rows) in place. Built by MetaGrid.process().
 */
public class MetaGridRowArea extends AbstractMetaObject implements IMetaGridRowObject {
	public static final String TAG_NAME = "RowArea";
	private ArrayList<IMetaGridRowObject> objectArray = new ArrayList<IMetaGridRowObject>();

	public void add(IMetaGridRowObject object) {
		objectArray.add(object);
	}

	/**
	 * The group at the given depth: 0 is the area's first group, each next level the first group
	 * nested in the one before; null when the nesting is not that deep.
	 */
	public MetaGridRowGroup getGroup(int level) {
		IMetaGridRowObject container = this;
		MetaGridRowGroup group = null;
		// The loop runs level + 1 times, so getGroup(0) takes one step down to the area's first
		// group. For area > G1 > G2 > G3, getGroup(2) returns G3.
		for (int depth = 0; depth <= level; depth++) {
			// Cleared at each depth so that a level with no group returns null, not the group
			// found one level up.
			group = null;
			for (int i = 0, size = container.getObjectCount(); i < size; i++) {
				IMetaGridRowObject object = container.getObject(i);
				if (object.getObjectType() == IMetaGridRowObject.Group) {
					group = (MetaGridRowGroup) object;
					// Only the first group at each level is followed. Later sibling groups are
					// never reached by this method.
					break;
				}
			}
			if (group == null) {
				return null;
			}
			container = group;
		}
		return group;
	}

	@Override
	public int getObjectType() {
		return IMetaGridRowObject.Area;
	}

	@Override
	public int getObjectCount() {
		return objectArray.size();
	}

	@Override
	public IMetaGridRowObject getObject(int index) {
		return objectArray.get(index);
	}

	@Override
	public void printDebugInfo(int depth) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			sb.append('\t');
		}
		System.out.println(sb.append("Area"));
		for (IMetaGridRowObject object : objectArray) {
			object.printDebugInfo(depth + 1);
		}
	}

	@Override
	public void getAll(int objectType, ArrayList<IMetaGridRowObject> list) {
		// The area adds itself only when Area is asked for, then recurses into every child. The
		// list therefore comes out depth-first, parents before children.
		if (objectType == IMetaGridRowObject.Area) {
			list.add(this);
		}
		for (IMetaGridRowObject object : objectArray) {
			object.getAll(objectType, list);
		}
	}

	/**
	 * Adds nothing, so the rows and groups held here are not reported as child meta objects.
	 */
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
	 * Copies the structure; rows stay shared, groups are copied.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaGridRowArea newObject = new MetaGridRowArea();
		for (IMetaGridRowObject object : objectArray) {
			// Rows are passed by reference, so the copy and the original share the same row
			// objects. Only groups get new instances.
			newObject.add(object instanceof MetaGridRowGroup ? (IMetaGridRowObject) ((MetaGridRowGroup) object).clone() : object);
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridRowArea();
	}
}
