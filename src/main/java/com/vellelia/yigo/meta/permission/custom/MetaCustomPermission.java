/*
 * Keeps custom permission groups in the order they are read. Each Group child element creates a
 * MetaGroup, which is appended and returned for the reader to fill. getChildMetaObjects and the
 * iterator expose that same list, and clone copies each group in turn.
 */
package com.vellelia.yigo.meta.permission.custom;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Rights defined by the solution itself (CustomPermission.xml): groups of operations, in file order.
 */
public class MetaCustomPermission extends AbstractMetaObject implements Iterable<MetaGroup> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "CustomPermission";

	private ArrayList<MetaGroup> groups = new ArrayList<MetaGroup>();

	public void add(MetaGroup group) {
		this.groups.add(group);
	}

	public int size() {
		return this.groups.size();
	}

	public void clear() {
		this.groups.clear();
	}

	@Override
	public Iterator<MetaGroup> iterator() {
		// The iterator belongs to the live list, so remove through it drops a group, and adding
		// while iterating fails on the next step.
		return this.groups.iterator();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.addAll(this.groups);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaGroup.TAG_NAME.equals(tagName)) {
			MetaGroup group = new MetaGroup();
			// The group is appended before it is filled, so it is already in the list even if
			// reading its content fails.
			this.groups.add(group);
			return group;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCustomPermission newObject = new MetaCustomPermission();
		for (MetaGroup group : this.groups) {
			newObject.groups.add((MetaGroup) group.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomPermission();
	}
}
