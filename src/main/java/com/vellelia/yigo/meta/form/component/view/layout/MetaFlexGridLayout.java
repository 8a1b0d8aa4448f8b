/*
 * Holds four integer settings for a flex grid layout, each zero until set. It has no child
 * elements: getChildMetaObjects adds nothing to the list, and createChildMetaObject returns null
 * for every tag.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The settings of a flex grid layout: how many columns, the gaps between rows and columns and the
 * row height.
 */
public class MetaFlexGridLayout extends AbstractMetaObject {
	public static final String TAG_NAME = "FlexGridLayout";
	private int columnCount = 0;
	private int rowGap = 0;
	private int columnGap = 0;
	private int rowHeight = 0;

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getRowGap() {
		return rowGap;
	}

	public void setRowGap(int rowGap) {
		this.rowGap = rowGap;
	}

	public int getColumnGap() {
		return columnGap;
	}

	public void setColumnGap(int columnGap) {
		this.columnGap = columnGap;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built with new rather than from an inherited clone, so exactly the four
		// settings below are carried over.
		MetaFlexGridLayout newObject = new MetaFlexGridLayout();
		newObject.setColumnCount(columnCount);
		newObject.setRowGap(rowGap);
		newObject.setColumnGap(columnGap);
		newObject.setRowHeight(rowHeight);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFlexGridLayout();
	}
}
