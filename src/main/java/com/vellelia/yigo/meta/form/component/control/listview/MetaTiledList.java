/*
 * Metadata for a list-view control laid out as tiles, tagged TiledList, adding a count, a row gap
 * and a cell gap, each a boxed Integer starting at 0. It reports ControlType.TILEDLIST, returns
 * null from getProperties, and its clone adds the three values to the MetaListView copy.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaTiledList extends MetaListView {
	public static final String TAG_NAME = "TiledList";
	/**
	 * A boxed Integer, so setCount may store null, and getCount then returns null rather than 0.
	 */
	private Integer count = 0;
	private Integer rowGap = 0;
	private Integer cellGap = 0;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getRowGap() {
		return rowGap;
	}

	public void setRowGap(Integer rowGap) {
		this.rowGap = rowGap;
	}

	public Integer getCellGap() {
		return cellGap;
	}

	public void setCellGap(Integer cellGap) {
		this.cellGap = cellGap;
	}

	@Override
	public int getControlType() {
		return ControlType.TILEDLIST;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTiledList newObject = (MetaTiledList) super.clone();
		newObject.setCount(count);
		newObject.setRowGap(rowGap);
		newObject.setCellGap(cellGap);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTiledList();
	}
}
