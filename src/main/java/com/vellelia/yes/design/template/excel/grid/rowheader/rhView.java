/*
 * One row's entry in the header: a Labeled holding a single rhCellView that shows the one-based
 * row number, carries the row type's style and reflects selection. Its skin calls createCells
 * once. updateContent later points the same cell at another row index, and layout sizes the cell
 * to the view's width and the row's height.
 */
package com.vellelia.yes.design.template.excel.grid.rowheader;

import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridSelectionModel;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class rhView extends Labeled{

	private InDesignGrid grid = null; 
	private int index = -1;
	
	public rhView(InDesignGrid grid,int index) {
		super();
		this.grid = grid;
		this.index = index;
	}
	
	protected Skin<?> createDefaultSkin() {
		return new rhViewSkin(this);
	}

	public void createCells() {

		this.getChildren().clear();
		
		InDesignGridModel model = this.grid.getModel();
		InDesignGridRow row = model.getRowAt(index);
		//label
		rhCellView cellView = new rhCellView();
		// Row index 0 is displayed as 1.
		cellView.setText("" + (index + 1));
		cellView.setAlignment(Pos.CENTER);
		// Type values 0 to 3 map to style classes in rhCellView.setRowType.
		cellView.setRowType(row.getMetaObject().getType());

		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();
		// Selection is only added here, because a freshly made cell starts unselected.
		if(selectionModel.isRowSelected(this.index)) {
			cellView.select();
		}
		
		this.getChildren().add(cellView);
	}
	
	/**
	 * Reuses the existing cell, so it must run after the skin has called createCells. Selection is
	 * only added here and never removed.
	 */
	public void updateContent(int index) {
		this.index = index;

		InDesignGridModel model = this.grid.getModel();
		InDesignGridRow row = model.getRowAt(index);
		
		rhCellView cellView = (rhCellView)this.getChildren().get(0);
		cellView.setText("" + (index + 1));
		cellView.setRowType(row.getMetaObject().getType());
		cellView.setAlignment(Pos.CENTER);
		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();
		if(selectionModel.isRowSelected(index)) {
			cellView.select();
		}
	}
	
	public void select() {
		rhCellView cellView = (rhCellView)this.getChildren().get(0);
		cellView.select();
	}
	
	public void unselect() {
		rhCellView cellView = (rhCellView)this.getChildren().get(0);
		cellView.unselect();
	}

	@Override
	protected void layoutChildren(){
		InDesignGridModel model = this.grid.getModel();
		// The height comes from the model row, not from this view's own height.
		int rowHeight = model.getRowAt(index).getHeight();
		//width
		final double width = this.getWidth();
		
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for(int i = 0; i < size; i++) {
			rhCellView cellView = (rhCellView)children.get(i);
			// The cell extends one pixel past the view's right and bottom edges. Example: a width
			// of 60 and a row height of 20 give a 61 by 21 cell.
			cellView.resizeRelocate(0, 0, width + 1, rowHeight + 1);
		}
	}
}
