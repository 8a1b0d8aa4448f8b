/*
 * Holds the metadata of a flex grid layout panel: a column count, row gap, column gap and row
 * height, all as integers, reported as FLEXGRIDLAYOUTPANEL with the tag FlexGridLayoutPanel. clone
 * copies the four integers onto the copy from MetaPanel.
 */
package com.vellelia.yigo.meta.form.component.panel.flexgridpanel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

public class MetaFlexGridLayoutPanel extends MetaPanel {
	public static final String TAG_NAME = "FlexGridLayoutPanel";

	/**
	 * All four start at -1 rather than 0, so code reading them has to treat -1 as the value for
	 * one that was never set.
	 */
	private int columnCount = -1;
	private int rowGap = -1;
	private int columnGap = -1;
	private int rowHeight = -1;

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
	public int getControlType() {
		return ControlType.FLEXGRIDLAYOUTPANEL;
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
		MetaFlexGridLayoutPanel newObject = (MetaFlexGridLayoutPanel) super.clone();
		newObject.setColumnCount(columnCount);
		newObject.setRowGap(rowGap);
		newObject.setColumnGap(columnGap);
		newObject.setRowHeight(rowHeight);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFlexGridLayoutPanel();
	}
}
