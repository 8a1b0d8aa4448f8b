/*
 * Labeled control that holds one lviCellView per model column and places each cell at its column's
 * left offset minus the horizontal scroll. Its skin calls createCells when it is built, and cells
 * whose column is selected get the selection style. updateItemsText refreshes captions in place
 * without rebuilding the cells.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.impl_DesignListViewItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemColumn;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemModel;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemSelectionModel;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class lviView extends Labeled {
	private impl_DesignListViewItem listView = null;
	
	public lviView(impl_DesignListViewItem listView) {
		this.listView = listView;
	}
	
	@Override
    protected Skin<?> createDefaultSkin() {
        return new lviViewSkin(this);
    }
	
	@Override
    protected void layoutChildren() {
        super.layoutChildren();
        
        ObservableList<Node> children = getChildren();
        int cCount = children.size();
        for (int i=0; i<cCount; i++) {
        	// Every child is cast to lviCellView, which holds because createCells adds only cells
        	// of that type.
        	lviCellView view = (lviCellView)children.get(i);
        	layoutColumnView(view);
        }
	}
	
	private void layoutColumnView(lviCellView view) {
		DesignListViewItemColumn column = view.getColumn();
		double scrollLeft = this.listView.getXScrollPos();
		// Cells are one pixel wider than their column and 31 pixels tall, so neighbours overlap by
		// one pixel; for example, left 120, width 60 and scroll 20 give x 100 and width 61.
		view.resizeRelocate((column.getLeft() - scrollLeft), 0, column.getWidth() + 1, 31);
	}
	
	public void updateItemsText() {
		ObservableList<Node> children = getChildren();
        int cCount = children.size();
        for (int i=0; i<cCount; i++) {
        	lviCellView view = (lviCellView)children.get(i);
        	view.updateText();
        }
	}
	
	public void createCells() {
		// Clearing first keeps a repeated call from duplicating the cells.
		getChildren().clear();
		DesignListViewItemModel model = this.listView.getModel();
		DesignListViewItemSelectionModel selectionModel = this.listView.getSelectionModel();
		int cCount = model.size();
		for (int i=0; i<cCount; i++) {
			DesignListViewItemColumn column = model.get(i);
			// Selection is read only here, so a cell shows the selection as it was when the cell
			// was created.
			buildColumnView(column, selectionModel.isColumnSelected(i));
		}
	}
	
	private void buildColumnView(DesignListViewItemColumn column, boolean selected) {
		lviCellView cv = new lviCellView(column);
		cv.setText(column.getCaption());
		if (selected)
			cv.select();
		getChildren().add(cv);
	}
}
