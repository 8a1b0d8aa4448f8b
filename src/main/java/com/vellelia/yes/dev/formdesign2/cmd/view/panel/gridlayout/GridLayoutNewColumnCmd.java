/*
 * Undoable command that inserts an empty column of a given width into a grid layout at a given
 * index. doCmd delegates entirely to insertEmptyColumn. undoCmd removes the column and the
 * matching entry of the column minimum list, then moves each component's x or xSpan back, writing
 * both the CellLocation and the MetaComponent.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class GridLayoutNewColumnCmd implements ICmd {
	
	private DesignGridLayout layout = null;
	private int columnIndex = -1;
	/**
	 * Width passed as the second DefSize argument when the column is created.
	 */
	private int width = 0;

	public GridLayoutNewColumnCmd(DesignGridLayout layout, int columnIndex, int width) {
		super();
		this.layout = layout;
		this.columnIndex = columnIndex;
		this.width = width;
	}
	
	@Override
	public boolean doCmd() {	
		this.layout.insertEmptyColumn(this.columnIndex, new DefSize(0, this.width));
		return true;
	}

	@Override
	public void undoCmd() {	
		this.layout.removeColumn(this.columnIndex);
		// Drops the entry at the same index from the column minimum list as well.
		this.layout.getColumnMinDefs().remove(this.columnIndex);
		
		for (int i = 0; i < this.layout.getComponentCount(); i++) {
			BaseLayoutComponent component = this.layout.getComponent(i);
			CellLocation componentLocation = (CellLocation)component.getLocation();
			int componentX = componentLocation.getX();
			int componentXSpan = componentLocation.getXSpan();
			// Both the view location and this metadata object receive the same new values. With
			// column 2 removed, x 4 becomes 3, a component at x 1 with span 3 shrinks to span 2,
			// and one at x 0 with span 1 is unchanged.
			MetaComponent metaObject = (MetaComponent)component.getMetaObject();
			// 判断当前组件的xIndex以及xSpan是否需要更改
			if (this.columnIndex < componentX) {
				// 如果当前组件xIndex大于columnIndex，则xIndex减1
				componentX--;
				componentLocation.setX(componentX);
				metaObject.setX(componentX);
			} else if ((componentX <= this.columnIndex) && (this.columnIndex < (componentX + componentXSpan))){
				// 如果当前组件xIndex小于columnIndex，且右边界大于columnIndex，则xSpan减1
				componentXSpan--;
				componentLocation.setXSpan(componentXSpan);
				metaObject.setXSpan(componentXSpan);
			}
		}
		
		// Relayout happens once, after every location is corrected.
		this.layout.requestLayout();
	}
}
