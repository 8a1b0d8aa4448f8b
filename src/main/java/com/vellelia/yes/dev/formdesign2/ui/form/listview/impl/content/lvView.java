/*
 * Control that holds one header cell per model column and is drawn by lvViewSkin. createCells
 * rebuilds the cells from the model and pre-selects those the selection model marks. Layout places
 * each cell at its column's left minus the horizontal scroll, so scrolling and width changes need
 * only a relayout. Children are assumed to be lvCellView instances in column order; select and
 * updateItemsText rely on this to map a child index to a column index.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.impl_DesignListView;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewSelectionModel2;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class lvView extends Labeled {
	private impl_DesignListView listView = null;

	public lvView(impl_DesignListView listView) {
		super();

		this.listView = listView;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new lvViewSkin(this);
	}

	@Override
	protected void layoutChildren() {
		// Lets the skin lay out first, then overrides each cell's bounds from its column.
		super.layoutChildren();
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			lvCellView cell = (lvCellView) children.get(i);
			this.layoutColumnView(cell);
		}
	}

	private void layoutColumnView(lvCellView cell) {
		DesignListViewColumn column = cell.getColumn();

		double scrollX = this.listView.getXScrollPos();
		// Example: left 100, width 60 and scroll 25 place the cell at x 75 with width 61 and
		// height 31.
		cell.resizeRelocate(column.getLeft() - scrollX, 0, column.getWidth()
				+ 1, 31.0);
	}

	public void updateItemsText() {
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			lvCellView cell = (lvCellView) children.get(i);
			cell.updateText();
		}
	}

	public void createCells() {
		// Clears first so repeated calls do not stack duplicate cells.
		this.getChildren().clear();

		DesignListViewModel2 model = this.listView.getModel();
		DesignListViewSelectionModel2 selectionModel = this.listView
				.getSelectionModel();

		DesignListViewColumn column = null;
		int size = model.size();
		for (int i = 0; i < size; i++) {
			column = model.get(i);
			this.buildColumnView(column, selectionModel.isColumnSelected(i));
		}
	}

	private void buildColumnView(DesignListViewColumn column, boolean selected) {
		lvCellView view = new lvCellView(column);
		view.setText(column.getCaption());

		if (selected) {
			view.select();
		}

		this.getChildren().add(view);
	}

	/**
	 * Selects the cells with index startColumn to endColumn inclusive and unselects every other
	 * cell, so one call replaces the previous selection.
	 */
	public void select(int startColumn, int endColumn) {
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			lvCellView cell = (lvCellView) children.get(i);
			if (i >= startColumn && i <= endColumn) {
				cell.select();
			} else {
				cell.unselect();
			}
		}
	}

}
