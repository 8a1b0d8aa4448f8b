/*
 * Container for one column header that owns a ColumnHeaderCell and sizes it from the column model
 * on each layout. ColumnHeaderFlow places this view and sets its caption, which the cell displays.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class ColumnHeaderView extends Labeled {
	
	private ExtGrid grid = null;
	private GridColumn column = null;
	
	private ColumnHeaderCell cell = null;
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new ColumnHeaderViewSkin(this);
	}		

	public ColumnHeaderView(ExtGrid grid, GridColumn column, boolean frozen) {
		super();
		this.grid = grid;
		this.column = column;
		this.cell = new ColumnHeaderCell(grid, column, frozen);
		this.getChildren().add(this.cell);
	}
	
	public void setCaption(String caption) {
		this.cell.setText(caption);
	}
	
	public ColumnHeaderCell getCell() {
		return this.cell;
	}
	
	@Override
	protected void layoutChildren() {
		GridModel model = this.grid.getModel();
		int width = this.column.getWidth();
		int height = 0;
		
		int deep = this.column.getDeep();
		// The height matches ColumnHeaderFlow: one 30-pixel row for a parent, down to the header's
		// bottom for a leaf, e.g. 60 for depth 2 in a 3-deep grid.
		if (this.column.hasChild()) {
			height = 30;
		} else {
			height = (model.getDeep() - deep + 1) * 30;
		}
		
		// The cell is made one pixel wider and taller than the column itself.
		width = width + 1;
		height = height + 1;
		
		this.cell.resizeRelocate(0, 0, width, height);
	}
}
