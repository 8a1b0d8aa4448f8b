/*
 * A permission group holding a key, a caption and an ordered list of operations. Operation child
 * elements become MetaOperation objects, which are appended to that list and handed back to be
 * filled; other tags are ignored. clone copies the key and caption and clones every operation, so
 * the copy's list can change without touching this one.
 */
package com.vellelia.yigo.meta.permission.custom;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A group of custom rights (element Group): key, caption and its operations in file order.
 */
public class MetaGroup extends KeyPairMetaObject implements Iterable<MetaOperation> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Group";

	private String key = "";
	private String caption = "";
	private ArrayList<MetaOperation> operations = new ArrayList<MetaOperation>();

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void add(MetaOperation operation) {
		this.operations.add(operation);
	}

	/**
	 * Counts operations only, not the key or caption.
	 */
	public int size() {
		return this.operations.size();
	}

	public void clear() {
		this.operations.clear();
	}

	@Override
	public Iterator<MetaOperation> iterator() {
		return this.operations.iterator();
	}

	/** The operations, in file order. */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.addAll(this.operations);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaOperation.TAG_NAME.equals(tagName)) {
			MetaOperation operation = new MetaOperation();
			// Each Operation element adds one entry; two with the same key both stay, since the
			// list does not check keys.
			this.operations.add(operation);
			return operation;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGroup newObject = new MetaGroup();
		newObject.key = this.key;
		newObject.caption = this.caption;
		// Operations are cloned one by one in order, so the copy keeps file order.
		for (MetaOperation operation : this.operations) {
			newObject.operations.add((MetaOperation) operation.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGroup();
	}
}
