/*
 * Row-header entry for one grid row: a Labeled control whose single rhCellView child shows the
 * row's 1-based number. The skin calls createCells once to build that child. After that,
 * updateItem can point the same view at another row, and select, unselect and updateItem all
 * expect the child at position 0. During layout the child takes the view's width and the height of
 * its row in the grid's model.
 */
package com.vellelia.yes.fxwd.engrid.rh;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class rhView extends Labeled {

	private EnGrid		grid	= null;
	/**
	 * Zero-based row position; the cell shows index + 1, so index 0 reads "1", and layout uses it
	 * to look up the row height.
	 */
	private int			index	= -1;

	public rhView(EnGrid grid, int index) {
		this.grid = grid;
		this.index = index;
		if (index == -1) {
			System.out.println("got it");
		}
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new rhViewSkin(this);
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Lets a view be reused for another row without rebuilding its child; for example, index 4
	 * relabels the cell "5".
	 */
	public void updateItem(int index) {
		if (index == -1) {
			System.out.println("got it");
		}
		this.index = index;
		rhCellView cellView = (rhCellView) this.getChildren().get(0);
		cellView.setText(index + 1 + "");
	}

	public void createCells() {
		this.getChildren().clear();

		rhCellView cellView = new rhCellView();
		cellView.setText(index + 1 + "");
		cellView.setAlignment(Pos.CENTER);

		this.getChildren().add(cellView);
	}

	public void select() {
		rhCellView cellView = (rhCellView) this.getChildren().get(0);
		cellView.select();
	}

	public void unselect() {
		rhCellView cellView = (rhCellView) this.getChildren().get(0);
		cellView.unselect();
	}

	@Override
	protected void layoutChildren() {
		EnGridModel model = grid.getModel();
		int rowHeight = model.getRow(index).getHeight();
		int i;
		double width = this.getWidth();
		rhCellView cellView;
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for (i = 0; i < size; i++) {
			cellView = (rhCellView) children.get(i);
			// Each child spans the full view width and its row's model height, each plus one
			// pixel.
			cellView.resizeRelocate(0, 0, width + 1, rowHeight + 1);
		}
	}
}
