/*
 * An immutable selection of a rectangular block of grid cells in one component, with a focus cell
 * inside it. Its object type is 1. Marking it selected forwards to the owning component, so the
 * component's own selection and focus flags change.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.base;

import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;

public class SelectionCellRange implements ISelectionObject {
	
	private BaseLayoutComponent component = null;
	
	/**
	 * -1 is the default for the focus and all four edges until the constructor sets them.
	 */
	private int focusRow = -1;
	
	private int focusColumn = -1;
	
	private int left = -1;
	
	private int top = -1;
	
	private int right = -1;
	
	private int bottom = -1;

	public SelectionCellRange(BaseLayoutComponent component, int focusRow, int focusColumn, int left, int top,
			int right, int bottom) {
		super();
		this.component = component;
		this.focusRow = focusRow;
		this.focusColumn = focusColumn;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public int getFocusRow() {
		return focusRow;
	}

	public int getFocusColumn() {
		return focusColumn;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	@Override
	public int getObjectType() {
		return 1;
	}
	
	/**
	 * Nothing is stored on the range itself; selection state lives only on the component.
	 */
	@Override
	public void markSelect(boolean selected, boolean focused) {
		this.component.markSelect(selected, focused);
	}
	
	public BaseLayoutComponent getComponent() {
		return this.component;
	}

}
