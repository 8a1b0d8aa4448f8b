package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A row group of a grid's row layer: the group rows that share its group key (head rows before,
 * tail rows after) around either nested groups or, for a leaf group, the detail rows. Built by
 * MetaGrid.process() from the row collection.
 */
public class MetaGridRowGroup extends AbstractMetaObject implements IMetaGridRowObject {
	private String groupKey = "";
	/**
	 * Starts as true. add() sets it to false once a nested group is added, and nothing but setLeaf
	 * sets it back.
	 */
	private boolean leaf = true;
	private ArrayList<IMetaGridRowObject> objectArray = new ArrayList<IMetaGridRowObject>();

	public MetaGridRowGroup() {
	}

	public MetaGridRowGroup(String groupKey) {
		// A null key is stored as "", so a group built this way never returns null from
		// getGroupKey. setGroupKey does not apply this rule.
		this.groupKey = groupKey == null ? "" : groupKey;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	/**
	 * A leaf group holds no nested group.
	 */
	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	/**
	 * Appends a row or a nested group; a nested group makes this group no longer a leaf.
	 */
	public void add(IMetaGridRowObject object) {
		objectArray.add(object);
		if (object.getObjectType() == IMetaGridRowObject.Group) {
			// Plain rows leave the flag unchanged. Only a nested group clears it.
			leaf = false;
		}
	}

	@Override
	public int getObjectType() {
		return IMetaGridRowObject.Group;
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
		System.out.println(sb.append("Group ").append(groupKey));
		for (IMetaGridRowObject object : objectArray) {
			object.printDebugInfo(depth + 1);
		}
	}

	@Override
	public void getAll(int objectType, ArrayList<IMetaGridRowObject> list) {
		if (objectType == IMetaGridRowObject.Group) {
			list.add(this);
		}
		for (IMetaGridRowObject object : objectArray) {
			object.getAll(objectType, list);
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		// Same literal as MetaRowGroup.TAG_NAME.
		return "RowGroup";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	/**
	 * Copies the structure; rows stay shared, nested groups are copied.
	 */
	@Override
	public AbstractMetaObject clone() {
		// The key goes through the constructor, so a null key set with setGroupKey becomes "" in
		// the copy.
		MetaGridRowGroup newObject = new MetaGridRowGroup(groupKey);
		for (IMetaGridRowObject object : objectArray) {
			newObject.add(object instanceof MetaGridRowGroup ? (IMetaGridRowObject) ((MetaGridRowGroup) object).clone() : object);
		}
		// Set after the adds so the copy keeps the original flag even when it came from setLeaf
		// and does not match the children. For example, leaf = false with no nested group stays
		// false.
		newObject.setLeaf(leaf);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridRowGroup();
	}
}
