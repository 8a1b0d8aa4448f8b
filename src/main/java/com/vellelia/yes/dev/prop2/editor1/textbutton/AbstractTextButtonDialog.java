/*
 * Places a subclass-supplied input region in an OK/Cancel dialog whose result is the subclass's
 * text. Nothing is laid out until a subclass calls initDialog, which sizes the pane to 800 by 500,
 * lets the input grow across a one-cell grid and installs the result converter. updateGrid
 * rebuilds that grid and refocuses the input, and it reruns whenever the pane's content text
 * changes.
 */
package com.vellelia.yes.dev.prop2.editor1.textbutton;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

public abstract class AbstractTextButtonDialog extends AbstractDialog {

	private GridPane grid = null;

	public AbstractTextButtonDialog(String title) {
		super(title);
	}

	protected abstract Region getContentNode();

	@Override
	public abstract String getText();
	
	@Override
	public abstract void setText(String text);
	
	protected void initDialog() {
		DialogPane dialogPane = this.getDialogPane();
		dialogPane.setPrefHeight(500);
		dialogPane.setPrefWidth(800);
		Region input = getContentNode();
		input.setMaxWidth(Double.MAX_VALUE);
		GridPane.setHgrow(input, Priority.ALWAYS);
		GridPane.setFillWidth(input, true);

		grid = new GridPane();
		grid.setHgap(10);
		grid.setMaxWidth(Double.MAX_VALUE);
		grid.setAlignment(Pos.CENTER_LEFT);

		dialogPane.contentTextProperty().addListener(o -> updateGrid());

		dialogPane.getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		updateGrid();

		// A null button, which means the dialog closed without one, and Cancel both yield null,
		// which is what isOK tests; OK yields the current getText().
		setResultConverter(dialogButton -> {
			ButtonBar.ButtonData data = dialogButton == null ? null : dialogButton.getButtonData();
			return data == ButtonBar.ButtonData.OK_DONE ? getText() : null;
		});
	}

	private void updateGrid() {
		Region input = getContentNode();
		grid.getChildren().clear();
		grid.add(input, 1, 0);

		DialogPane dialogPane = this.getDialogPane();
		dialogPane.setPrefHeight(500);
		dialogPane.setPrefWidth(800);
		dialogPane.setContent(grid);
		// Deferred so the focus request runs after the pane has taken the new grid.
		Platform.runLater(() -> input.requestFocus());
	}
}
