/*
 * Corner cell above the row headers: a label filling the pane shows a localized caption, and a
 * double click asks the grid to fit its width. Each layout pass copies the grid's back color into
 * the label's style.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.corner;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.i18n.StringTable;

import javafx.event.EventHandler;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

public class CornerPane extends StackPane {
	private Label label = null;
	private ExtGrid grid = null;

	public CornerPane(ExtGrid grid) {
		this.grid = grid;
		final Grid g = grid.getGrid();

		String caption = "";

		// Any failure of the lookup falls back to a fixed caption, so construction still
		// completes.
		try {
			caption = StringTable.getString(g.getForm(), "", "Seq");
		} catch (Throwable e) {
			caption = "序号";
		}

		label = new Label(caption);
		getChildren().add(label);
		label.getStyleClass().add("grid-column-header-cell");

		setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (event.getClickCount() == 2) {
					g.toFitWidth();
				}
			}
		});
	}

	@Override
	protected void layoutChildren() {
		double width = getWidth();
		double height = getHeight();

		int xPos = 0;
		int yPos = 0;

		label.resizeRelocate(xPos, yPos, width, height);
		updateDisplay();
	}

	private void updateDisplay() {
		String backgroundColor = grid.getBackColor();

		// An empty color leaves the previous style, so a color once set stays.
		if (!backgroundColor.isEmpty()) {
			label.setStyle("-fx-background-color:" + backgroundColor + ";");
		}
	}
}
