/*
 * Header label for one grid column, drawn by ColumnHeaderCellSkin. Pressing it ends any edit in
 * progress in the grid. setSortCss and removeSortCss show the sort direction through style
 * classes.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;

import javafx.geometry.Pos;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class ColumnHeaderCell extends Labeled {
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new ColumnHeaderCellSkin(this);
	}	
	
	public ColumnHeaderCell(final ExtGrid grid, GridColumn column, boolean frozen) {
		this.getStyleClass().add("grid-column-header-cell");
		this.setAlignment(Pos.CENTER);

		this.setOnMousePressed(new EditEndMouseHandler(this, grid));
		
		Grid gridInfo = grid.getGrid();
		// Frozen cells and columns with children never register the select callback. Only the leaf
		// heading the grid's select-field column does, and it gets its graphic from
		// SelectStatusCallback.
		if (!frozen && column.isLeaf()) {
			int index = column.getIndex();
			int selectFieldIndex = gridInfo.getSelectFieldIndex(); // 选择字段列的序号
			if (index == selectFieldIndex) { // 设置选择字段列的checkbox
				grid.setSelectStatusChangeCallBack(new SelectStatusCallback(this, grid));
				grid.setSelectAllVisible(gridInfo.singleSelect());
			}
		}
	}
	
	public void setSortCss(int sortState) {
		// States 0 and 2 apply the descending class and 1 the ascending one. The other class is
		// removed first, so only one direction is on. Any other value changes nothing.
		switch (sortState) {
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
	
	public void removeSortCss() {
		this.getStyleClass().remove("grid-column-cell-sort-asc");
		this.getStyleClass().remove("grid-column-cell-sort-desc");		
	}
}
