/*
 * Lays out an editor node from a subclass inside a dialog with OK and Cancel buttons, and turns OK
 * into the editor's text. A subclass calls initDialog once its own fields are ready, because
 * initDialog calls getContentNode. updateGrid then puts that node in a grid, makes the grid the
 * dialog content and focuses the node. When OK closes the dialog, the result converter calls
 * getText.
 */
package com.vellelia.yes.dev.prop.editor.textbutton;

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

	abstract protected Region getContentNode();
	abstract public void setText(String text);
	abstract public String getText();
	
	public AbstractTextButtonDialog(String title) {
		super(title);
	}
	
    protected void initDialog() {
    	DialogPane dialogPane = this.getDialogPane();
    	dialogPane.setPrefHeight(500);
    	dialogPane.setPrefWidth(800);
    	
    	Region contentNode = this.getContentNode();
    	contentNode.setMaxWidth(Double.MAX_VALUE);
    	GridPane.setHgrow(contentNode, Priority.ALWAYS);
    	GridPane.setFillWidth(contentNode, Boolean.TRUE);
        
        grid = new GridPane();
        grid.setHgap(10);        
        grid.setMaxWidth(Double.MAX_VALUE);
        grid.setAlignment(Pos.CENTER_LEFT);

        // Any change to the pane's content text rebuilds the grid, which puts the editor node back
        // as the pane's content.
        dialogPane.contentTextProperty().addListener(o -> updateGrid());

        dialogPane.getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);        
        this.updateGrid();

        // OK_DONE yields the editor text. Cancel, or a null button when the dialog is closed some
        // other way, yields null, which isOK reads as not confirmed.
        this.setResultConverter(dialogButton -> {
            ButtonBar.ButtonData data = dialogButton == null ? null : dialogButton.getButtonData();
            return data == ButtonBar.ButtonData.OK_DONE ? this.getText() : null;
        });
    }

    private void updateGrid() {
    	Region contentNode = this.getContentNode();

        // Clearing first lets the same memoized node be added again on each rebuild without a
        // duplicate-child error.
        grid.getChildren().clear();
        grid.add(contentNode, 1, 0);
    	DialogPane dialogPane = this.getDialogPane();
    	dialogPane.setPrefHeight(500);
    	dialogPane.setPrefWidth(800);
        dialogPane.setContent(grid);

        // Deferred to a later run of the FX thread, so focus is requested once the new content is
        // in place rather than while the dialog is still being built.
        Platform.runLater(() -> {
        	contentNode.requestFocus();        	
        });
    }
}
