/*
 * Holds one column of a designed list view item: its key and caption, a column type, and a
 * horizontal extent as a left/right pixel pair. DesignListViewItemModel places the column by
 * setting left and right, and shifts it with offsetPosition when earlier columns change. setWidth
 * keeps right equal to left plus width and returns the width change, so the model can move the
 * columns after this one.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model;

import com.vellelia.yes.dev.formdesign2.ui.form.base.KeyAndCaptionProperty;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.BaseLayoutList;

public class DesignListViewItemColumn extends KeyAndCaptionProperty {
	
	
	private DesignListViewItemModel model = null;
	
	/**
	 * Stays -1 until the model places the column. Right is the exclusive end used in hit tests.
	 */
	private int left = -1;
	
	private int right = -1;
	
	private int width = 75;
	
	public static final int WIDTH = 75;
	
	public static final int HEIGHT = 30;
	
	private BaseLayoutList list = null;
	
	private int columnType = -1; 
	
	public DesignListViewItemColumn(BaseLayoutList list, DesignListViewItemModel model) {
		this(list, model, "", "");
	}
	
	public DesignListViewItemColumn(BaseLayoutList list, DesignListViewItemModel model, String columnKey, String title) {
		this.list = list;
		this.model = model;
		this.setKey(columnKey);
		this.setCaption(title);
	}
	
	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}
	
	public int getColumnType() {
		return this.columnType;
	}
	
	public BaseLayoutList getList() {
		return this.list;
	}
	
	public void setLeft(int left) {
		this.left = left;
	}

	public int getLeft() {
		return this.left;
	}
	
	public void setRight(int right) {
		this.right = right;
	}
	
	public int getRight() {
		return this.right;
	}
	
	public void offsetPosition(int offset) {
		this.left += offset;
		this.right += offset;
	}
	
	/**
	 * Returns the new width minus the old one. For example, left 75 and width 75 set to 100 gives
	 * right 175 and returns 25.
	 */
	public int setWidth(int width) {
		int offset = width - this.width;
		
		this.width = width;
		this.right = this.left + width;
		return offset;
	}
	
	public int getWidth() {
		return this.width;
	}

	public DesignListViewItemModel getModel() {
		return this.model;
	}
}
