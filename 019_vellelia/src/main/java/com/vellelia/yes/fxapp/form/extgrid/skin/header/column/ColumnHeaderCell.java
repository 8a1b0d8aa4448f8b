/*
 * Header label for one grid column, drawn by ColumnHeaderCellSkin. A press ends any edit in
 * progress, the select-field column can show the grid's select-all node as its graphic, and
 * setSortCss/removeSortCss swap the ascending and descending sort style classes.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.input.MouseEvent;

public class ColumnHeaderCell extends Labeled{

	public ColumnHeaderCell(final ExtGrid extGrid, GridColumn column){
		getStyleClass().add("grid-column-header-cell");
		this.setAlignment(Pos.CENTER);
		// A press anywhere on the header ends an edit that is in progress in the grid.
		this.setOnMousePressed(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				if(extGrid.isEditing()){
					extGrid.endEdit();
				}
			}

		});
		
		final Grid grid = extGrid.getGrid();
		// Only the leaf column whose index equals the grid's select field index registers this
		// callback. The callback puts the grid's select-all node in the graphic slot when visible
		// is true and clears it otherwise.
		if(column.isLeaf() && column.getIndex() == grid.getSelectFieldIndex()){
			extGrid.setSelectStatusChangeCallBack(new Callback<Boolean,Boolean>(){

				@Override
				public Boolean call(Boolean visible) throws Throwable {
					if(visible){
						ColumnHeaderCell.this.setGraphic(extGrid.getSelectAll());
					}else{
						ColumnHeaderCell.this.setGraphic(null);
					}
					return true;
				}});
			
			// The callback is registered first, then the initial visibility is set from
			// grid.singleSelect().
			extGrid.setSelectAllVisible(grid.singleSelect());
		}
	}
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new ColumnHeaderCellSkin(this);
	}

	/**
	 * Codes 0 and 2 both give the descending class and 1 gives the ascending class. Each case
	 * removes the opposite class first, and any other code leaves the classes unchanged.
	 */
	public void setSortCss(int sortType){
		switch(sortType){
		case 0:
		case 2:
			this.getStyleClass().remove("grid-column-cell-sort-asc");
			this.getStyleClass().add("grid-column-cell-sort-desc");
			break;
		case 1:
			this.getStyleClass().remove("grid-column-cell-sort-desc");
			this.getStyleClass().add("grid-column-cell-sort-asc");	
			break;
		}
	}
	
	public void removeSortCss(){
		this.getStyleClass().remove("grid-column-cell-sort-asc");
		this.getStyleClass().remove("grid-column-cell-sort-desc");
	}
}
