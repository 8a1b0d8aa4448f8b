/*
 * Deletes one row of a design grid layout as an undoable command and can put it back. doCmd saves
 * the row's height, a snapshot of the component list and the previous focus row, removes the row,
 * then walks the remaining components, shrinking the span of those crossing the row and moving up
 * those below it, or, off row 0, single-row ones on it. Each changed component's list position
 * goes into one of two lists. undoCmd re-inserts the row with the saved height and adds one back
 * to the recorded span or y values, so it must follow a doCmd on the same layout.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

/**
 * Undoable removal of one grid row; mirrors the column deletion along the vertical axis.
 */
public class GridLayoutDeleteRowCmd implements ICmd {

	private DesignGridLayout source = null;
	private int rowIndex = -1;
	/**
	 * Copy of the components taken before removal; undo looks components up in it by the recorded
	 * positions.
	 */
	private ArrayList<BaseLayoutComponent> oldComponentlist = new ArrayList<BaseLayoutComponent>();
	/**
	 * Positions of components whose ySpan doCmd reduced by one.
	 */
	private ArrayList<Integer> ySpanIndexs = new ArrayList<Integer>();
	/**
	 * Positions of components whose y doCmd reduced by one.
	 */
	private ArrayList<Integer> yIndexs = new ArrayList<Integer>();
	private DefSize rowHeight = null;
	private int focusRowIndex = 0;

	public GridLayoutDeleteRowCmd(DesignGridLayout source, int rowIndex) {
		super();
		this.source = source;
		this.rowIndex = rowIndex;
	}

	@Override
	public boolean doCmd() {
		// The height is kept so undo can re-insert the row at the same size.
		this.rowHeight = this.source.getRow(this.rowIndex);
		// Recorded indexes refer to the list after removal, and undo resolves them against this
		// snapshot.
		this.oldComponentlist.clear();
		this.ySpanIndexs.clear();
		this.yIndexs.clear();
		this.oldComponentlist.addAll(this.source.getComponents());
		this.source.removeRow(this.rowIndex);
		int index = 0;
		for (BaseLayoutComponent component : this.source.getComponents()) {
			CellLocation cellLocation = (CellLocation)component.getLocation();
			final int componentY = cellLocation.getY();
			// Both values are read before any change, so the branches below test the original
			// location; e.g. y=2, span 3, deleting row 3 matches the span branch (2<=3 and 3<5)
			// and leaves span 2.
			final int componentYSpan = cellLocation.getYSpan();
			// 判断当前组件的yIndex以及ySpan是否需要更改
			if (this.rowIndex == 0) {
				if (componentY == this.rowIndex) {
					// 如果当前组件yIndex为rowIndex，且ySpan大于1，则ySpan减1，否则为跨删除的行
					if (componentYSpan > 1) {
						cellLocation.setYSpan(componentYSpan - 1);
						this.ySpanIndexs.add(index);
					}
				}
				if (this.rowIndex < componentY) {
					// 如果当前组件yIndex大于rowIndex，则yIndex减1
					cellLocation.setY(componentY - 1);
					yIndexs.add(index);
				}
			} else {
				// A single-row component in the deleted row moves up one row, e.g. y=4, span 1,
				// deleting 4 gives y=3.
				if (componentY == this.rowIndex && componentYSpan == 1) {
					// 如果当前组件yIndex为rowIndex，且跨度为1，则yIndex减1
					cellLocation.setY(componentY - 1);
					yIndexs.add(index);
				} else if ((componentY <= this.rowIndex) && (this.rowIndex < (componentY + componentYSpan))) {
					// 如果当前组件yIndex小于rowIndex，且下边界大于rowIndex，则ySpan减1
					cellLocation.setYSpan(componentYSpan - 1);
					this.ySpanIndexs.add(index);
				} else if (this.rowIndex < componentY) {
					// 如果当前组件yIndex大于rowIndex，则yIndex减1
					cellLocation.setY(componentY - 1);
					yIndexs.add(index);
				}
			}
			index++;
		}	
		this.focusRowIndex = this.source.getFocusCell().getRowIndex();
		// Focus goes to the last remaining row; the earlier focus row is restored on undo.
		this.source.setFocusRow(this.source.getRowCount() - 1);
		// Relayout comes after every location change so the view shows the shifted components.
		this.source.requestLayout();
		
		return true;
	}

	@Override
	public void undoCmd() {
		// Re-inserting the row first mirrors doCmd, where removal came before the location
		// changes.
		this.source.addRow(this.rowIndex, this.rowHeight);
		for (int i = 0; i < this.ySpanIndexs.size(); i++) {
			int index = this.ySpanIndexs.get(i);
			// Each entry gets exactly one increment, undoing the single decrement doCmd made; the
			// branches are exclusive, so a component sits in at most one of the two lists.
			CellLocation cellLocation = (CellLocation)this.oldComponentlist.get(index).getLocation();
			int componentYSpan = cellLocation.getYSpan();		
			componentYSpan++;
			cellLocation.setYSpan(componentYSpan);
		}
		
		for (int i = 0; i < this.yIndexs.size(); i++) {
			int index = this.yIndexs.get(i);
			CellLocation cellLocation = (CellLocation)this.oldComponentlist.get(index).getLocation();
			int componentY = cellLocation.getY();
			componentY++;
			cellLocation.setY(componentY);
		}
		
		this.source.setFocusRow(this.focusRowIndex);
		this.source.requestLayout();
	}
}
