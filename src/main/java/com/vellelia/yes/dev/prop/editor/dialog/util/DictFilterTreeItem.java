/*
 * Holds a tree node's display text, an optional meta object and three role flags; each role setter
 * clears the other two when passed true, so at most one role is set at a time.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class DictFilterTreeItem {

	private String text = null;
	
	private boolean isRoot = false;
	private boolean isParent = false;
	private boolean isLeaf = false;
	
	private AbstractMetaObject metaObject = null;
	
	public DictFilterTreeItem(String text) {
		super();
		this.text = text;
	}

	/**
	 * Returns the constructor text unchanged, so it returns null when the node was built with
	 * null.
	 */
	public String toString() {
		return text;
	}

	public AbstractMetaObject getMetaObject() {
		return metaObject;
	}
	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}
	
	public void setIsRoot(boolean isRoot) {
		if (isRoot) {
			this.isLeaf = false;
			this.isParent = false;
		}
		this.isRoot = isRoot;
	}
	
	public boolean isRoot() {
		return this.isRoot;
	}
	
	/**
	 * Passing false clears only this flag and leaves the node with no role.
	 */
	public void setIsParent(boolean isParent) {
		if (isParent) {
			this.isLeaf = false;
			this.isRoot = false;
		}
		this.isParent = isParent;
	}
	
	public boolean isParent() {
		return this.isParent;
	}

	public void setIsLeaf(boolean isLeaf) {
		if (isLeaf) {
			this.isParent = false;
			this.isRoot = false;
		}
		this.isLeaf = isLeaf;
	}
	
	public boolean isLeaf() {
		return this.isLeaf;
	}
	
}
