/*
 * Holds a grid cell's format as a MetaFormat subtype that adds four border flags, all off by
 * default. Each flag is read and set on its own, and none implies another. Instances go under the
 * CellFormat tag. Both newInstance and clone return this class, so a copy carries the borders as
 * well as the inherited format.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaFormat;

/**
 * The format of a grid cell: a format (font, colors, alignment; left aligned unless set) with the
 * cell's borders.
 */
public class MetaGridCellFormat extends MetaFormat {
	public static final String TAG_NAME = "CellFormat";
	private boolean leftBorder = false;
	private boolean topBorder = false;
	private boolean rightBorder = false;
	private boolean bottomBorder = false;

	public MetaGridCellFormat() {
		setHAlign(HAlignment.parse("Left"));
	}

	public boolean isLeftBorder() {
		return leftBorder;
	}

	public void setLeftBorder(boolean leftBorder) {
		this.leftBorder = leftBorder;
	}

	public boolean isTopBorder() {
		return topBorder;
	}

	public void setTopBorder(boolean topBorder) {
		this.topBorder = topBorder;
	}

	public boolean isRightBorder() {
		return rightBorder;
	}

	public void setRightBorder(boolean rightBorder) {
		this.rightBorder = rightBorder;
	}

	public boolean isBottomBorder() {
		return bottomBorder;
	}

	public void setBottomBorder(boolean bottomBorder) {
		this.bottomBorder = bottomBorder;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		// super.clone supplies the copy and the four border flags are then set on it; the cast
		// relies on that copy being of this class.
		MetaGridCellFormat newObject = (MetaGridCellFormat) super.clone();
		newObject.setLeftBorder(leftBorder);
		newObject.setTopBorder(topBorder);
		newObject.setRightBorder(rightBorder);
		newObject.setBottomBorder(bottomBorder);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridCellFormat();
	}
}
