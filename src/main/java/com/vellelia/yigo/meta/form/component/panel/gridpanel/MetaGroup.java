/*
 * Holds one Group of a grid layout: a key, a caption, an expanded flag, a start and end row, and
 * at most one Handle child. While the form XML is read, createChildMetaObject builds the
 * MetaHandle for a Handle tag and keeps it. getChildMetaObjects then hands that same object back
 * as the group's only child. clone copies the plain fields and gives the copy its own handle
 * clone.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaGroup extends KeyPairMetaObject {
	public static final String TAG_NAME = "Group";
	/**
	 * Both rows start at 0 and nothing here checks that startRow is at most endRow; being Integer,
	 * a setter can make them null, and clone copies the null.
	 */
	private Integer startRow = 0;
	private Integer endRow = 0;
	private MetaHandle metaHandle = null;

	private String key = "";
	private String caption = null;
	/**
	 * Stays null until set, so unboxing what getExpanded or isExpanded returns throws a
	 * NullPointerException for a group whose flag was never given.
	 */
	private Boolean expanded = null;

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Boolean getExpanded() {
		return expanded;
	}

	/**
	 * Returns the same Boolean as getExpanded, null included.
	 */
	public Boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(Boolean expanded) {
		this.expanded = expanded;
	}

	public Integer getStartRow() {
		return startRow;
	}

	public void setStartRow(Integer startRow) {
		this.startRow = startRow;
	}

	public Integer getEndRow() {
		return endRow;
	}

	public void setEndRow(Integer endRow) {
		this.endRow = endRow;
	}

	public MetaHandle getMetaHandle() {
		return metaHandle;
	}

	public void setMetaHandle(MetaHandle metaHandle) {
		this.metaHandle = metaHandle;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Without a handle the list is left as it was.
		if (metaHandle != null) {
			list.add(metaHandle);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A second Handle tag replaces the earlier handle; any other tag gives null.
		if ("Handle".equals(tagName)) {
			metaHandle = new MetaHandle();
			return metaHandle;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGroup newObject = new MetaGroup();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setExpanded(expanded);
		newObject.setStartRow(startRow);
		newObject.setEndRow(endRow);
		// The handle is cloned, not shared, so changing the copy's handle leaves this group's
		// handle as it was.
		newObject.setMetaHandle(metaHandle == null ? null : (MetaHandle) metaHandle.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGroup();
	}
}
