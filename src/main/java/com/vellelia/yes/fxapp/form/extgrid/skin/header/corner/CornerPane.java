/*
 * Draws the top-left corner cell of the grid as a label that fills the pane. The label text comes
 * from the string table under the key Seq, and a built-in text is used if the lookup throws. Every
 * layout pass resizes the label and reapplies the grid's background color. Double-clicks go to
 * CornerPaneClickHandler.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.corner;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.i18n.StringTable;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

public class CornerPane extends StackPane {

	private Label label = null;
	private ExtGrid grid = null;

	public CornerPane(ExtGrid extGrid) {

		this.grid = extGrid;
		
		Grid gridInner = extGrid.getGrid();
		
		String sq = null;
		
		// Any Throwable from the lookup, not just a missing key, leads to the fallback text.
		try {
			sq = StringTable.getString(gridInner.getForm(), "", "Seq");
		}
		catch (Throwable e) {
			sq = "序号";
		}
		
		label = new Label(sq);
		getChildren().add(label);
		label.getStyleClass().add("grid-column-header-cell");

		setOnMouseClicked(new CornerPaneClickHandler(this, gridInner));
	}

	@Override
	protected void layoutChildren() {

		double w = getWidth();
		double h = getHeight();

		Insets ins = getInsets();

		double top = ins.getTop();
		double left = ins.getLeft();

		double bottom = ins.getBottom();
		double right = ins.getRight();

		double newX = left;
		double newY = top;

		double newW = w - newX - right;
		double newH = h - newY - bottom;

		// The size excludes the insets, but the label is placed at 0,0, not at the inset offset.
		label.resizeRelocate(0, 0, newW, newH);

		// The color is reapplied on each layout, so a changed grid color appears on the next
		// layout pass.
		updateDisplay();
	}

    private void updateDisplay() {

        // 应用表格的背景色
    	String c = grid.getBackColor();

    	// An empty color leaves the label's style untouched, so any color set earlier stays.
    	if (!c.isEmpty()) {
    	    label.setStyle("-fx-background-color:" + c + ";");
    	}
    }
}
