/*
 * Waterfall variant of the list view that lays items out in a number of columns, two by default,
 * with separate row and column gaps. It returns its own tag and control type code, and clone
 * copies the three layout values on top of the parent's copy.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * 瀑布流对象
 *
 */
public class MetaWaterFall extends MetaListView {
	public static final String TAG_NAME = "WaterFall";
	public static final int WATERFALL_DEFAULT_COUNT = 2;

	/**
	 * Column count, starting at WATERFALL_DEFAULT_COUNT; the setter stores any int as given.
	 */
	private int count = WATERFALL_DEFAULT_COUNT;   //分列数
	private int rowGap = 0;//行间距
	private int cellGap = 0;//列间距
	
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public int getControlType() {
		return 259;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaWaterFall newObject = (MetaWaterFall) super.clone();
		newObject.setCount(this.count);
		newObject.setRowGap(this.rowGap);
		newObject.setCellGap(this.cellGap);
		return newObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWaterFall();
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return this.count;
	}
	
	public void setRowGap(int rowGap) {
		this.rowGap = rowGap;
	}

	public int getRowGap() {
		return this.rowGap;
	}
	
	public void setCellGap(int cellGap) {
		this.cellGap = cellGap;
	}

	public int getCellGap() {
		return this.cellGap;
	}
}
