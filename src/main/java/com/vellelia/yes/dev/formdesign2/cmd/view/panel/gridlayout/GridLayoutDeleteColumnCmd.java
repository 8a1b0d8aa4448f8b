/*
 * Undoable command that deletes one column of a grid layout and shifts the cell locations of the
 * remaining components. doCmd saves the column's size and snapshots the component list, then
 * removes the column. It then walks the components, recording by list position which ones had
 * their span shrunk and which had their x moved left. undoCmd re-adds the column with the saved
 * size and reverses exactly those recorded changes by position in the snapshot, then restores the
 * saved focus column.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

public class GridLayoutDeleteColumnCmd implements ICmd {

	private DesignGridLayout source = null;
	private int columnIndex = -1;
	/**
	 * Copy of the component list taken before removeColumn; undo looks up components in it by the
	 * positions recorded below.
	 */
	private ArrayList<BaseLayoutComponent> oldComponentlist = new ArrayList<BaseLayoutComponent>();
	/**
	 * Positions of components whose xSpan doCmd lowered by one; undo adds one back to each.
	 */
	private ArrayList<Integer> xSpanIndexs = new ArrayList<Integer>();
	/**
	 * Positions of components whose x doCmd lowered by one; undo adds one back to each.
	 */
	private ArrayList<Integer> xIndexs = new ArrayList<Integer>();
	/**
	 * Size of the deleted column, read before removal so undo can recreate it.
	 */
	private DefSize columnWidth = null;
	/**
	 * Focus column read after the deletion; undoCmd sets it again.
	 */
	private int focusColumnIndex = 0;

	public GridLayoutDeleteColumnCmd(DesignGridLayout source, int columnIndex) {
		super();
		this.source = source;
		this.columnIndex = columnIndex;
	}
	
	@Override
	public boolean doCmd() {	
		this.columnWidth = this.source.getColumn(this.columnIndex);
		// The lists are cleared so a redo records fresh positions instead of appending them to
		// those of the previous run.
		this.oldComponentlist.clear();
		this.xSpanIndexs.clear();
		this.xIndexs.clear();
		this.oldComponentlist.addAll(this.source.getComponents());
		this.source.removeColumn(this.columnIndex);
		int index = 0;
		for (BaseLayoutComponent component : this.source.getComponents()) {
			CellLocation cellLocation = (CellLocation)component.getLocation();
			int componentX = cellLocation.getX();
			int componentXSpan = cellLocation.getXSpan();
			
			// 判断当前组件的xIndex以及xSpan是否需要更改
			if (this.columnIndex == 0) {
				// Column 0 case: a component at x 0 with span 2 becomes span 1, one at x 0 with
				// span 1 is left as it is, and one at x 3 moves to x 2.
				if (componentX == this.columnIndex) {
					// 如果当前组件xIndex为columnIndex，且xSpan大于1，则xSpan减1，否则为跨删除的column
					if (componentXSpan > 1) {
						componentXSpan--;
						cellLocation.setXSpan(componentXSpan);
						xSpanIndexs.add(index);
					}
				}
				if (this.columnIndex < componentX) {
					// 如果当前组件xIndex大于columnIndex，则xIndex减1
					componentX--;
					cellLocation.setX(componentX);
					xIndexs.add(index);
				}
			} else {
				// Other columns: a span-1 component at the deleted column moves left, so x 2
				// becomes x 1 when column 2 is deleted. A component at x 1 with span 3 covers
				// column 2 and shrinks to span 2, and one at x 4 moves to x 3. The span-1 test
				// must come first, or the covering test would shrink such a component to span 0.
				if (componentX == this.columnIndex && componentXSpan == 1) {
					// 如果当前组件xIndex为columnIndex，且跨度为1，则xIndex减1
					componentX--;
					cellLocation.setX(componentX);
					xIndexs.add(index);
				} else if ((componentX <= this.columnIndex) && (this.columnIndex < (componentX + componentXSpan))) {
					// 如果当前组件xIndex小于columnIndex，且右边界大于columnIndex，则xSpan减1
					componentXSpan--;
					cellLocation.setXSpan(componentXSpan);
					xSpanIndexs.add(index);
				} else if (this.columnIndex < componentX) {
					// 如果当前组件xIndex大于columnIndex，则xIndex减1
					componentX--;
					cellLocation.setX(componentX);
					xIndexs.add(index);
				}				
			}
			index++;
		}
		// Focus is read after the column is gone, then moved to the last remaining column; with 5
		// columns left it goes to index 4.
		this.focusColumnIndex = this.source.getFocusCell().getColumnIndex();
		this.source.setFocusColumn(this.source.getColumnCount() - 1);
		this.source.requestLayout();
		
		return true;
	}
	
	@Override
	public void undoCmd() {		
		// The column comes back with its saved size before any location is restored.
		this.source.addColumn(this.columnIndex, this.columnWidth);
		
		// Each component lands in at most one of the two lists per run, so every undo step raises
		// by one exactly the field that doCmd lowered.
		for (int i = 0; i < this.xSpanIndexs.size(); i++) {
			int index = this.xSpanIndexs.get(i);
			CellLocation cellLocation = (CellLocation)this.oldComponentlist.get(index).getLocation();
			int componentXSpan = cellLocation.getXSpan();		
			componentXSpan++;
			cellLocation.setXSpan(componentXSpan);
		}
		
		for (int i = 0; i < this.xIndexs.size(); i++) {
			int index = this.xIndexs.get(i);
			CellLocation cellLocation = (CellLocation)this.oldComponentlist.get(index).getLocation();
			int componentX = cellLocation.getX();
			componentX++;
			cellLocation.setX(componentX);
		}
		
		// Restores the focus column that doCmd read after the deletion.
		this.source.setFocusColumn(this.focusColumnIndex);
		this.source.requestLayout();
	}
}
