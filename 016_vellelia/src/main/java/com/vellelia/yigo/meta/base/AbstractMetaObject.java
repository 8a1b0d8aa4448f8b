/*
 * Base of the metadata object tree. Each node names its tag and lists its children through
 * getChildMetaObjects. traversal asks the IMetaEnv for an action, runs it on this node, then walks
 * the collection members and then the listed children, preparing a child node from the parent node
 * for each one. preProcessMetaObject does the same action lookup for this node alone, and only
 * when needPreLoad is true. A string map created on first use holds free-form attributes.
 */
package com.vellelia.yigo.meta.base;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbstractMetaObject implements JSONSerializable {
	/**
	 * Null until the first addAttribute or attIterator call; getAttribute treats null as having no
	 * attributes.
	 */
	protected StringHashMap<String> attributeMap = null;

	/**
	 * Subclasses append their direct children. An entry may be a meta object or an ArrayList of
	 * meta objects, and traversal skips null entries.
	 */
	public abstract void getChildMetaObjects(LinkedList<Object> children);

	public abstract String getTagName();

	protected void traversalChildMetaObjects(IMetaEnv env, Object doc, Object node, Object flag, int runType)
			throws MetaException {
		// A fresh list is filled on every call, so children are visited in the order the subclass
		// appends them.
		LinkedList<Object> list = new LinkedList<Object>();
		getChildMetaObjects(list);
		Iterator<Object> itChild = list.iterator();
		Object childObject = null;
		while (itChild.hasNext()) {
			childObject = itChild.next();
			if (childObject != null) {
				if (childObject instanceof AbstractMetaObject) {
					AbstractMetaObject childMetaObject = (AbstractMetaObject) childObject;
					Object childNode = env.prepare(childMetaObject, node);
					childMetaObject.traversal(env, doc, childNode, flag, runType);
				} else if (childObject instanceof ArrayList<?>) {
					ArrayList<?> items = (ArrayList<?>) childObject;
					Iterator<?> itItem = items.iterator();
					while (itItem.hasNext()) {
						Object tmpItem = itItem.next();
						AbstractMetaObject childMetaObject = (AbstractMetaObject) tmpItem;
						Object childNode = env.prepare(childMetaObject, node);
						childMetaObject.traversal(env, doc, childNode, flag, runType);
					}
				}
			}
		}
	}

	protected void traversalCollectionObjects(IMetaEnv env, Object doc, Object node, Object flag, int runType)
			throws MetaException {
	}

	/**
	 * The steps run in this order: this node's action first, then collection members, then the
	 * children from getChildMetaObjects. A missing action anywhere stops the whole walk with
	 * MetaException code 1.
	 */
	public void traversal(IMetaEnv env, Object doc, Object node, Object flag, int runType) throws MetaException {
		IMetaAction<AbstractMetaObject> action = env.getAction(this, node);
		if (action != null) {
			action.process(env, doc, node, this, flag, runType);
		} else {
			throw new MetaException(1, "No action defined for " + this.getTagName());
		}
		traversalCollectionObjects(env, doc, node, flag, runType);
		traversalChildMetaObjects(env, doc, node, flag, runType);
	}

	/**
	 * Runs the action for this node only, without descending, and does nothing unless needPreLoad
	 * returns true; the base class returns false.
	 */
	public void preProcessMetaObject(IMetaEnv env, Object doc, Object node, Object flag, int runType)
			throws MetaException {
		if (this.needPreLoad()) {
			IMetaAction<AbstractMetaObject> action = env.getAction(this, node);
			if (action != null) {
				action.process(env, doc, node, this, flag, runType);
			} else {
				throw new MetaException(1, "No action defined for " + this.getTagName());
			}
		}
	}

	public boolean needCheckExtend() {
		return false;
	}

	public boolean needPreLoad() {
		return false;
	}

	public boolean isStandaloneNode() {
		return true;
	}

	public boolean isAutoGen() {
		return false;
	}

	public abstract AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String name,
			Object flag, int runType) throws MetaException;

	public abstract AbstractMetaObject clone();

	public abstract AbstractMetaObject newInstance();

	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
	}

	/**
	 * Appends the non-null entries of items in their order; a null items array throws
	 * NullPointerException.
	 */
	public void addAll(LinkedList<Object> list, Object[] items) {
		int length = items.length;
		for (int i = 0; i < length; i++) {
			if (items[i] != null) {
				list.add(items[i]);
			}
		}
	}

	/**
	 * Same as addAll but takes varargs, so subclasses can list children inline; nulls are dropped,
	 * so optional children need no checks.
	 */
	public void addAll2(LinkedList<Object> list, Object... items) {
		int length = items.length;
		for (int i = 0; i < length; i++) {
			if (items[i] != null) {
				list.add(items[i]);
			}
		}
	}

	public void addAttribute(String key, String value) {
		if (attributeMap == null) {
			attributeMap = new StringHashMap<String>();
		}
		attributeMap.put(key, value);
	}

	public String getAttribute(String key) {
		if (attributeMap == null) {
			return null;
		}
		return attributeMap.get(key);
	}

	/**
	 * Creates the map if it is absent, so callers always get an iterator, which is empty when no
	 * attribute was added.
	 */
	public Iterator<Map.Entry<String, String>> attIterator() {
		if (attributeMap == null) {
			attributeMap = new StringHashMap<String>();
		}
		return attributeMap.entrySet().iterator();
	}

	@Override
	public JSONObject toJSON() throws SerializationException {
		return null;
	}

	@Override
	public void fromJSON(JSONObject json) throws SerializationException {

	}
	
	/**
	 * Like traversal, but it runs only this node's action; collection members and children are not
	 * visited.
	 */
	public void traversalSingle(IMetaEnv env, Object doc, Object node, Object flag, int runType) throws MetaException {
		IMetaAction<AbstractMetaObject> action = env.getAction(this, node);
		if (action != null) {
			action.process(env, doc, node, this, flag, runType);
		} else {
			throw new MetaException(1, "No action defined for " + this.getTagName());
		}
	}
}
