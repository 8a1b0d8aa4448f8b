/*
 * Undoable command that inserts an empty row of a given height into a grid layout at a given
 * index, the vertical counterpart of the column insert. undoCmd removes the row and moves each
 * component's y or ySpan back, writing both its CellLocation and its MetaComponent.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class GridLayoutNewRowCmd implements ICmd {

	private DesignGridLayout layout = null;
	private int rowIndex = -1;
	/**
	 * Height passed as the second DefSize argument when the row is created.
	 */
	private int height = 0;

	public GridLayoutNewRowCmd(DesignGridLayout layout, int rowIndex, int height) {
		super();
		this.layout = layout;
		this.rowIndex = rowIndex;
		this.height = height;
	}

	@Override
	public boolean doCmd() {
		this.layout.insertEmptyRow(this.rowIndex, new DefSize(0, this.height));
		return true;
	}

	@Override
	public void undoCmd() {
		// The row is removed first and locations are corrected afterwards; no minimum-size list is
		// touched here.
		this.layout.removeRow(this.rowIndex);
		for (int i = 0; i < this.layout.getComponentCount(); i++) {
			BaseLayoutComponent component = this.layout.getComponent(i);
			CellLocation componentLocation = (CellLocation) component.getLocation();
			int componentY = componentLocation.getY();
			int componentYSpan = componentLocation.getYSpan();
			// With row 3 removed, a component at y 5 moves to y 4, one at y 2 with span 3 covers
			// row 3 and shrinks to span 2, and one at y 1 with span 1 is unchanged.
			MetaComponent metaObject = (MetaComponent)component.getMetaObject();
			// 判断当前组件的yIndex以及ySpan是否需要更改
			if (this.rowIndex < componentY) {
				// 如果当前组件yIndex大于rowIndex，则yIndex减1
				componentY--;
				componentLocation.setY(componentY);
				metaObject.setY(componentY);
			} else if ((componentY <= this.rowIndex) && (this.rowIndex < (componentY + componentYSpan))) {
				// 如果当前组件yIndex小于rowIndex，且下边界大于rowIndex，则ySpan减1
				componentYSpan--;
				componentLocation.setYSpan(componentYSpan);
				metaObject.setYSpan(componentYSpan);
			}
		}
		// Relayout happens once, after every location is corrected.
		this.layout.requestLayout();
	}
}
