/*
 * An undoable command that moves a child of a grid layout panel to new cells. doCmd keeps a copy
 * of the child's current location, turns the inclusive cell bounds into start and span, and hands
 * both through update to the parent panel.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;

/**
 * GridLayoutPanel调整组件所占单元格: moves a child of a grid layout panel to the cells left..right,
 * top..bottom (inclusive); undo puts back the cells it covered before.
 */
public class GridLayoutPanelResizeComponentCmd implements ICmd {

	private BaseDesignComponent2 component = null;
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	private CellLocation oldLocation = null;

	public GridLayoutPanelResizeComponentCmd(BaseDesignComponent2 component, int left, int top, int right, int bottom) {
		this.component = component;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public boolean doCmd() {
		CellLocation location = (CellLocation) this.component.getLocation();
		// A copy is saved, so later changes made through the component's live location object do
		// not alter what undo puts back.
		this.oldLocation = new CellLocation(location.getX(), location.getY(), location.getXSpan(), location.getYSpan());
		// Inclusive bounds become spans: left 2, right 4, top 1, bottom 1 gives x 2, xSpan 3, y 1,
		// ySpan 1.
		update(new CellLocation(this.left, this.top, this.right - this.left + 1, this.bottom - this.top + 1));
		return true;
	}

	@Override
	public void undoCmd() {
		update(this.oldLocation);
	}

	private void update(CellLocation location) {
		// The parent is read at each call and cast, so the child must still sit in a
		// DesignGridLayoutPanel2 when the command is done or undone.
		DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) this.component.getParent();
		panel.updateLocation(this.component, location);
		panel.requestLayout();
	}
}
