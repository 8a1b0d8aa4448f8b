/*
 * Wraps one ColumnHeaderCell and sizes it to its grid column. Width comes from the column. Height
 * is one 30 px row for a group header, or enough 30 px rows for a leaf to reach the bottom.
 * setCaption passes text to the inner cell.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class ColumnHeaderView extends Labeled{
	private ExtGrid grid = null;
	private GridColumn column = null;
	private ColumnHeaderCell cell = null;
	
	public ColumnHeaderView(ExtGrid grid,GridColumn column){
		super();
		this.grid = grid;
		this.column = column;
		
		this.cell = new ColumnHeaderCell(grid, column);
		getChildren().add(cell);
	}
	
	public void setCaption(String caption){
		cell.setText(caption);
	}
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new ColumnHeaderViewSkin(this);
	}
	
	public ColumnHeaderCell getCell(){
		return this.cell;
	}

	@Override
	protected void layoutChildren(){
		GridModel model = grid.getModel();
		final int width = column.getWidth();
		int height = -1;
		
		if(column.hasChild()){
			height = 30;
		}else{
			height = (model.getDeep() - column.getDeep() + 1) * 30;
		}
		
		// One extra pixel in each direction, e.g. a 100-wide leaf two rows tall gets a 101 x 61
		// cell.
		cell.resizeRelocate(0, 0, width + 1, height + 1);
	}
	
}
