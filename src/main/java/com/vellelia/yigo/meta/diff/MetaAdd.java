/*
 * Records one element that a diff adds to its base. It keeps the container's tag and key, the key
 * of the element it follows, its own key, and the added element itself in base. While loading, any
 * child tag goes to DiffActionManager's createMetaElement. The result is preprocessed with the
 * same env, doc, node, flag and runType, then stored as base. getChildMetaObjects reports base,
 * and clone copies the strings and clones base.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

import java.util.LinkedList;

/**
 * An element a diff adds to the base (element Add): the element itself (its child), the key of
 * the container it goes into and of the element it follows.
 */
public class MetaAdd extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Add";

	private String key = "";
	/**
	 * Key of the sibling the added element follows; it starts as "".
	 */
	private String previousKey = "";
	private String containerTag = "";
	private String containerKey = "";
	/**
	 * Stays null until a child tag is read or setBase is called.
	 */
	private AbstractMetaObject base = null;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getPreviousKey() {
		return this.previousKey;
	}

	public void setPreviousKey(String previousKey) {
		this.previousKey = previousKey;
	}

	public String getContainerTag() {
		return this.containerTag;
	}

	public void setContainerTag(String containerTag) {
		this.containerTag = containerTag;
	}

	public String getContainerKey() {
		return this.containerKey;
	}

	public void setContainerKey(String containerKey) {
		this.containerKey = containerKey;
	}

	/** The added element. */
	public AbstractMetaObject getBase() {
		return this.base;
	}

	public void setBase(AbstractMetaObject base) {
		this.base = base;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.base);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/** The one child is the added element, whatever its tag. */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Every child tag overwrites base, so with several children only the last remains. If the
		// manager returns null for a tag, base becomes null and null is returned.
		this.base = DiffActionManager.getInstance().createMetaElement(tagName, env);
		if (this.base != null) {
			// The new element is preprocessed before it is returned, just as MetaTableCollection
			// does with a new table before adding it.
			this.base.preProcessMetaObject(env, doc, node, flag, runType);
		}
		return this.base;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaAdd newObject = new MetaAdd();
		newObject.key = this.key;
		newObject.previousKey = this.previousKey;
		newObject.containerTag = this.containerTag;
		newObject.containerKey = this.containerKey;
		// The added element is cloned through its own clone, so the copy owns a separate element;
		// a null base stays null.
		newObject.base = this.base == null ? null : this.base.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAdd();
	}
}
