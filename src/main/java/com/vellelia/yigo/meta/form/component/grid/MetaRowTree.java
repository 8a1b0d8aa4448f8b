/*
 * Holds the settings of a RowTree element: a tree type, a cell key, an expand flag and level, and
 * foreign and parent names, on top of the script data kept by MetaBaseScript. It accepts no child
 * elements. clone and equals both cover these six fields as well as the base class.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaRowTree extends MetaBaseScript {

	/**
	 * treeType and expandLevel start at -1 and the three strings start empty; equals expects the
	 * strings to stay non-null.
	 */
	private int treeType = -1;
	private String cellKey = "";
	private boolean expand = false;
	private int expandLevel = -1;
	private String foreign = "";
	private String parent = "";

	public int getTreeType() {
		return treeType;
	}

	public void setTreeType(int treeType) {
		this.treeType = treeType;
	}

	public String getCellKey() {
		return cellKey;
	}

	public void setCellKey(String cellKey) {
		this.cellKey = cellKey;
	}

	public boolean isExpand() {
		return expand;
	}
	public void setExpand(boolean expand) {
		this.expand = expand;
	}
	public String getForeign() {
		return foreign;
	}

	public void setForeign(String foreign) {
		this.foreign = foreign;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public int getExpandLevel() {
		return expandLevel;
	}

	public void setExpandLevel(int expandLevel) {
		this.expandLevel = expandLevel;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

	@Override
	public String getTagName() { 
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object parent, Object node, String tagName, Object tag,
			int status) throws MetaException {
		// Accepts no child element: every tag returns null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Starts from the base class clone and casts it, so that clone must produce a MetaRowTree;
		// the six fields here are then copied on top.
		MetaRowTree newObject = (MetaRowTree)super.clone();
		newObject.setTreeType(treeType);
		newObject.setExpand(expand);
		newObject.setParent(parent);
		newObject.setForeign(foreign);
		newObject.setCellKey(cellKey);
		newObject.setExpandLevel(expandLevel);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRowTree();
	}
	
	/**
	 * Two trees are equal only when all six fields match and the base class equality also holds;
	 * anything that is not a MetaRowTree, including null, is unequal.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof MetaRowTree) {
			MetaRowTree row = (MetaRowTree)obj;
			return this.treeType == row.treeType &&
					this.expandLevel == row.expandLevel &&
					this.cellKey.equals(row.cellKey) &&
					this.expand == row.expand && 
					this.parent.equals(row.parent) &&
					this.foreign.equals(row.foreign) &&
					super.equals(obj);
		} else {
			return false;
		}
	}
	
	/**
	 * Passes RowTree as the tag name to the base class.
	 */
	public MetaRowTree() {
		super(TAG_NAME);
	}
	
	public static final String TAG_NAME = "RowTree"; 
}
