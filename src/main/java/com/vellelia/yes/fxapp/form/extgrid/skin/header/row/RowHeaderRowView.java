/*
 * Shows one grid row's number in the row header as a label holding a single cell view, sized from
 * the model row's height. The number is derived from the row index, the grid's hidden row count
 * and, when serial numbering is on, the page offset. updateDisplay refreshes that number and
 * attaches or removes an error marker that shows the row's error message as a tooltip. Pressing
 * the cell ends any edit in progress.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.PageRange;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Region;

public class RowHeaderRowView extends Labeled {

	private RowHeaderCellView cellView = null;
	private ExtGrid grid = null;
	private int index = -1;
	
	public RowHeaderRowView(ExtGrid grid,int rowIndex) {
		super();

		this.grid = grid;
		
		this.index = rowIndex;
		
		cellView = new RowHeaderCellView();
		cellView.setText(String.valueOf(this.getRowNo()));
		this.getChildren().add(cellView);
		
		cellView.setOnMousePressed(new RowHeaderRowViewEditHandler(this, grid));
	}
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new RowHeaderRowViewSkin(this);
	}

	@Override
	protected void layoutChildren() {
		int rowheight = this.grid.getModel().getRow(this.index).getHeight();
		
		if (this.cellView != null) {
			cellView.resizeRelocate(0, 0, ExtGrid.RowHeaderWidth, rowheight + 1);
		}
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return this.index;
	}
	
	public RowHeaderCellView getCellView() {
		return this.cellView;
	}
	
	private int getRowNo(){
		int hideRowCount = this.grid.getHideRowCount();
		// Example: index 4 with 1 hidden row gives 4; on page index 2 with 20 rows per page,
		// serial numbering adds 40, giving 44.
		int rowno = this.index+1-hideRowCount;
		if(this.grid.isSerialRowNum()){
			PageRange pageRange = this.grid.getGrid().getPageRange();
			rowno += pageRange.getCurPageIndex()*pageRange.getPageRowcount();
		}
		return rowno;
	}
	
	public void updateDisplay() {
		
		IGridRow row = this.grid.getModel().getRow(this.index);
		if (row.isError()) {
			Region errRegion = cellView.getRegion();
			if (errRegion == null) {
				errRegion = new Region();
				cellView.setRegion(errRegion);
			}
			errRegion.getStyleClass().add("grid-row-error");
			Tooltip.install(errRegion, new Tooltip(row.getErrorMsg()));
		} else {
			// Clearing the region drops the marker, so a later error creates a fresh Region.
			cellView.setRegion(null);
		}
		
		this.cellView.setText(String.valueOf(this.getRowNo()));
	}

}
