/*
 * Holds a display text and a metadata object for one node of a filter tree, together with
 * exclusive root, parent and leaf flags. toString returns the text, so any control that displays
 * items through toString shows it.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.util;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class DictFilterTreeItem {
	private String text = null;
	private boolean isRoot = false;
	private boolean isParent = false;
	private boolean isLeaf = false;
	
	private AbstractMetaObject metaObject = null;
	
	public DictFilterTreeItem(String text) {
		this.text = text;
	}
	
	@Override
	public String toString() {
		return this.text;
	}
	
	public AbstractMetaObject getMetaObject() {
		return this.metaObject;
	}
	
	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}
	
	/**
	 * Setting one flag to true clears the other two, so at most one is ever true. For example,
	 * setIsRoot(true) followed by setIsLeaf(true) leaves only isLeaf set. Passing false clears
	 * only that flag, which can leave all three false.
	 */
	public void setIsRoot(boolean isRoot) {
		if(isRoot) { 
			this.isLeaf = false;
			this.isParent = false;
		}
		this.isRoot = isRoot;
	}
	
	public boolean isRoot() {
		return this.isRoot;
	}
	
	public void setIsParent(boolean isParent) {
		if(isParent) { 
			this.isLeaf = false;
			this.isRoot = false;
		}
		this.isParent = isParent;
	}
	
	public boolean isParent() {
		return this.isParent;
	}
	
	public void setIsLeaf(boolean isLeaf) {
		if(isLeaf) { 
			this.isParent = false;
			this.isRoot = false;
		}
		this.isLeaf = isLeaf;
	}
	
	public boolean isLeaf() {
		return this.isLeaf;
	}
}
