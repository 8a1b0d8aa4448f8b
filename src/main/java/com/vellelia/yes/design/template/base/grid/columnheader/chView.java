/*
 * Holds one chCellView per column as its children, drawn by chViewSkin. BaseGridColumnHeader
 * forwards swaps, inserts, removals and selections to it. When notified as an Observer, it asks
 * the grid model to recalculate column layout, requests its own layout and refreshes the grid's
 * content view, in that order.
 */
package com.vellelia.yes.design.template.base.grid.columnheader;

import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.columnheader.skin.chViewSkin;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javafx.collections.ObservableList;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class chView extends Labeled implements Observer{
	private BaseGrid grid = null;
	
	public chView(BaseGrid g) {
		this.grid = g;
	}
	
	public BaseGrid getGrid() {
		return grid;
	}

	protected Skin<?> createDefaultSkin() {
		return new chViewSkin(this);
	}

	/**
	 * The higher index is removed first so the lower index still points at its cell. For
	 * swap(1,4), cell 4 is removed and then cell 1; the old cell 4 is inserted at 1, and then the
	 * old cell 1 at 4.
	 */
	public void swap(int sourceIndex, int targetIndex) {
		ObservableList children = getChildren();
		int i;
		int j;
		if (sourceIndex > targetIndex) {
			i = sourceIndex;
			j = targetIndex;
		} else {
			i = targetIndex;
			j = sourceIndex;
		}

		chCellView higherCell = (chCellView) children.remove(i);
		chCellView lowerCell = (chCellView) children.remove(j);
		children.add(j, higherCell);
		children.add(i, lowerCell);
	}
	
	/**
	 * The new cell's child index equals the model index, so the model must already contain the
	 * column at idx.
	 */
	public void insertColumnView(int idx){
		AbstractGridModel gridModel = this.grid.getModel();
		AbstractGridColumnModel columnModel = gridModel.getColumnAt(idx);
		chCellView cv = new chCellView(columnModel);
		this.getChildren().add(idx,cv);
	}
	
	public void removeColumnView(int idx){
		this.getChildren().remove(idx);
	}
	
	/**
	 * Collects the column models for model indexes left..right inclusive, then marks each cell by
	 * whether its own model is among them rather than by child position; every other cell is
	 * unselected.
	 */
	public void selectForContent(int left,int right){
		List<AbstractGridColumnModel> selectedCells = new ArrayList<AbstractGridColumnModel>();
		for(int i=left;i<=right;i++){
			selectedCells.add(this.grid.getModel().getColumnAt(i));
		}
		ObservableList children = getChildren();
		int i = children.size();
		for (int k = 0; k < i; k++) {
			chCellView cellView = (chCellView) children.get(k);
			if (selectedCells.contains(cellView.getColumnModel())) {
				cellView.select();
			} else {
				cellView.unselect();
			}
		}
	}
	
	/**
	 * Uses child positions directly: left 2 and right 4 select cells 2, 3 and 4 and unselect all
	 * the others.
	 */
	public void selectForHeader(int left, int right) {
		ObservableList children = getChildren();
		int i = children.size();
		for (int k = 0; k < i; k++) {
			chCellView cellView = (chCellView) children.get(k);
			if ((k >= left) && (k <= right)) {
				cellView.select();
			} else {
				cellView.unselect();
			}
		}
	}
	
	@Override
	public void update(Observable o, Object arg) {
		AbstractGridModel gridModel = this.grid.getModel();
		gridModel.calcColumnLayout();
		this.requestLayout();
		BaseGrid g = this.grid;
		g.getContent().updateView();
	}

}
