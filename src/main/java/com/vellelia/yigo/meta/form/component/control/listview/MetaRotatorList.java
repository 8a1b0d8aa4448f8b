/*
 * A list view kind that adds settings for the rows and columns of items, the gaps between them, an
 * indicator and its location, and a pagination switch, on top of all it inherits. It overrides no
 * parsing, so its children are built by the list view. clone first copies the list view's fields
 * through the inherited clone, then its own seven settings.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaRotatorList extends MetaListView {
	public static final String TAG_NAME = "RotatorList";

	private int rowGap = 0;
	private int cellGap = 0;
	/**
	 * Row and column counts both start at 3, and both gaps start at 0.
	 */
	private int rowCount = 3;
	private int columnCount = 3;
	private boolean indicator = true;
	private boolean pagination = false;
	private int indicatorLocation = HAlignment.parse("");

	public int getRowGap() {
		return rowGap;
	}

	public void setRowGap(int rowGap) {
		this.rowGap = rowGap;
	}

	public int getCellGap() {
		return cellGap;
	}

	public void setCellGap(int cellGap) {
		this.cellGap = cellGap;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public boolean isIndicator() {
		return indicator;
	}

	public void setIndicator(boolean indicator) {
		this.indicator = indicator;
	}

	public boolean isPagination() {
		return pagination;
	}

	public void setPagination(boolean pagination) {
		this.pagination = pagination;
	}

	public int getIndicatorLocation() {
		return indicatorLocation;
	}

	public void setIndicatorLocation(int indicatorLocation) {
		this.indicatorLocation = indicatorLocation;
	}

	@Override
	public int getControlType() {
		return ControlType.ROTATORLIST;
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
		// The cast requires the inherited clone to return an object of this class; these seven
		// settings exist only here, so the inherited clone leaves them unset and they must be
		// copied below.
		MetaRotatorList newObject = (MetaRotatorList) super.clone();
		newObject.setRowGap(rowGap);
		newObject.setCellGap(cellGap);
		newObject.setRowCount(rowCount);
		newObject.setColumnCount(columnCount);
		newObject.setIndicator(indicator);
		newObject.setPagination(pagination);
		newObject.setIndicatorLocation(indicatorLocation);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRotatorList();
	}
}
