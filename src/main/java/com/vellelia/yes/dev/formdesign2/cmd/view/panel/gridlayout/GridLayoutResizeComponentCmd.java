/*
 * An undoable command that moves a child of a view grid layout to new cells. doCmd saves a copy of
 * the child's current location, converts the inclusive left, top, right and bottom into start and
 * span, and applies it through update, which undo reuses with the saved copy.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;

/**
 * Moves a child of a grid layout to the cells left..right, top..bottom (inclusive, as the grid's
 * resize tracker reports them); undo puts back the cells it covered before.
 */
public class GridLayoutResizeComponentCmd implements ICmd {

	private BaseLayoutComponent component = null;
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	private CellLocation oldLocation = null;

	public GridLayoutResizeComponentCmd(BaseLayoutComponent component, int left, int top, int right, int bottom) {
		this.component = component;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public boolean doCmd() {
		CellLocation location = (CellLocation) this.component.getLocation();
		// Copying the fields keeps the saved location apart from the live object the layout may
		// change.
		this.oldLocation = new CellLocation(location.getX(), location.getY(), location.getXSpan(), location.getYSpan());
		// Inclusive to span: left 0, right 0, top 3, bottom 5 gives x 0, xSpan 1, y 3, ySpan 3.
		update(new CellLocation(this.left, this.top, this.right - this.left + 1, this.bottom - this.top + 1));
		return true;
	}

	@Override
	public void undoCmd() {
		update(this.oldLocation);
	}

	private void update(CellLocation location) {
		DesignGridLayout layout = (DesignGridLayout) this.component.getParent();
		// The layout is asked to lay out again after the location changes, so the child moves on
		// screen in both do and undo.
		layout.updateLocation(this.component, location);
		layout.requestLayout();
	}
}
