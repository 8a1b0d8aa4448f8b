/*
 * Describes one element a diff removes from the base, by its key, its tag and its parent's tag.
 * MetaDiffNode.recordDelete builds it through create, and MetaDeleteAction reads and writes its
 * three attributes. MetaDiffNode.mergeDiff passes it to the merge action after the replaced
 * elements and before the added ones.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An element a diff removes from the base (element Delete): its key, its tag and the tag of its parent.
 */
public class MetaDelete extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Delete";

	/**
	 * All three fields start as "", the same value MetaDeleteAction falls back to when an
	 * attribute is missing.
	 */
	private String key = "";
	private String deleteTag = "";
	private String parentTag = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getDeleteTag() {
		return this.deleteTag;
	}

	public void setDeleteTag(String deleteTag) {
		this.deleteTag = deleteTag;
	}

	public String getParentTag() {
		return this.parentTag;
	}

	public void setParentTag(String parentTag) {
		this.parentTag = parentTag;
	}

	/** A delete of the element meta (key key) from under parent (null for the node's own element). */
	public static MetaDelete create(String key, String deleteTag, AbstractMetaObject parent) {
		MetaDelete delete = new MetaDelete();
		delete.key = key;
		delete.deleteTag = deleteTag;
		// A null parent gives an empty parentTag, e.g. create("SO", "Form", null) yields key SO,
		// deleteTag Form and parentTag "".
		delete.parentTag = parent == null ? "" : parent.getTagName();
		return delete;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// A Delete element has no child elements of its own, so no child tag produces a meta
		// object here.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// All three strings are copied; a field added to this class must also be copied here and
		// handled in MetaDeleteAction, or it is lost on copy or save.
		MetaDelete newObject = new MetaDelete();
		newObject.key = this.key;
		newObject.deleteTag = this.deleteTag;
		newObject.parentTag = this.parentTag;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDelete();
	}
}
