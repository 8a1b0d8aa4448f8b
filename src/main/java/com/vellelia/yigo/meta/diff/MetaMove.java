/*
 * Describes one element a diff moves: its key and tag, its parent's tag, the key of the container
 * it goes to, and the key of the element it follows there. MetaMoveAction reads and writes these
 * five values as attributes, and MetaDiffNode.recordMove collects moves. MetaDiffNode.mergeDiff
 * hands them over last, one by one, unless the action's mergeMoveCollection takes the whole
 * collection.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An element a diff moves (element Move): it is put under the container targetContainerKey after previousKey.
 */
public class MetaMove extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Move";

	/**
	 * All five fields start as empty strings, the same value MetaMoveAction falls back to for a
	 * missing attribute.
	 */
	private String key = "";
	private String moveTag = "";
	private String parentTag = "";
	private String targetContainerKey = "";
	private String previousKey = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getMoveTag() {
		return this.moveTag;
	}

	public void setMoveTag(String moveTag) {
		this.moveTag = moveTag;
	}

	public String getParentTag() {
		return this.parentTag;
	}

	public void setParentTag(String parentTag) {
		this.parentTag = parentTag;
	}

	public String getTargetContainerKey() {
		return this.targetContainerKey;
	}

	public void setTargetContainerKey(String targetContainerKey) {
		this.targetContainerKey = targetContainerKey;
	}

	public String getPreviousKey() {
		return this.previousKey;
	}

	public void setPreviousKey(String previousKey) {
		this.previousKey = previousKey;
	}

	/**
	 * Sets the fields directly in argument order; here parentTag is passed as a tag string,
	 * whereas MetaDelete.create derives it from a parent object.
	 */
	public static MetaMove create(String key, String moveTag, String parentTag, String targetContainerKey, String previousKey) {
		MetaMove move = new MetaMove();
		move.key = key;
		move.moveTag = moveTag;
		move.parentTag = parentTag;
		move.targetContainerKey = targetContainerKey;
		move.previousKey = previousKey;
		return move;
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
		// A Move element has no children, so no child tag produces a meta object.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// All five strings are copied; a new field must also be copied here and handled in
		// MetaMoveAction, or it is lost on copy or save.
		MetaMove newObject = new MetaMove();
		newObject.key = this.key;
		newObject.moveTag = this.moveTag;
		newObject.parentTag = this.parentTag;
		newObject.targetContainerKey = this.targetContainerKey;
		newObject.previousKey = this.previousKey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMove();
	}
}
