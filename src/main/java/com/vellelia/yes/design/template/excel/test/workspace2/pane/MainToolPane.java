/*
 * Main toolbar row: a fixed ToolBar with save, undo and redo buttons, plus an optional in-place
 * toolbar node to its right. Each button finds the active editor of the active workspace at click
 * time and calls the matching IPlugin method. Any exception is shown in a dialog. All three
 * buttons start disabled; enabling them is left to code that reaches them through the getters.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yes.design.template.excel.i18n.res.ResReader;
import com.vellelia.yes.design.template.excel.test.workspace2.DesignWorkspace;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

public class MainToolPane extends HBox {

	private ToolBar toolBar = null;
	private Button saveButton = null;
	private Button cancelButton= null;
	private Button undoButton = null;
	private Button redoButton = null;
	/**
	 * Null when no in-place toolbar is shown; layoutChildren then gives the whole width to the
	 * fixed toolbar.
	 */
	private Node inplaceToolBar = null;
	
	public MainToolPane() {
		// An unbounded maximum width lets a parent stretch this row across its full width.
		this.setMaxWidth(Double.MAX_VALUE);
		this.init();
	}
	
	private void init() {
		toolBar = new ToolBar();
		this.getChildren().add(toolBar);

		saveButton = new Button("");
		Tooltip saveTip = new Tooltip(StringTable.getString("General", "Save"));
		saveButton.setTooltip(saveTip);
		saveButton.setGraphic(new ImageView(ResReader.createImageIcon("Save.png")));
		this.saveButton.setDisable(true);
		saveButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				MainToolPane.this.save();
			}
		});
		toolBar.getItems().add(saveButton);
		toolBar.getItems().add(new Separator());
		
		undoButton = new Button("");
		Tooltip undoTip = new Tooltip(StringTable.getString("General", "Undo"));
		undoButton.setTooltip(undoTip);
		undoButton.setGraphic(new ImageView(ResReader.createImageIcon("Undo.png")));
		undoButton.setDisable(true);
		undoButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				MainToolPane.this.undo();
			}
		});
		toolBar.getItems().add(undoButton);
		toolBar.getItems().add(new Separator());
		
		redoButton = new Button("");
		Tooltip redoTip = new Tooltip(StringTable.getString("General", "Redo"));
		redoButton.setTooltip(redoTip);
		redoButton.setGraphic(new ImageView(ResReader.createImageIcon("Redo.png")));
		redoButton.setDisable(true);
		redoButton.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				MainToolPane.this.redo();
			}
		});
		toolBar.getItems().add(redoButton);
		toolBar.getItems().add(new Separator());
		toolBar.getItems().add(new Separator());
	}
	
	/**
	 * The editor is looked up on each click, so the save goes to whichever editor is active then;
	 * with no active editor nothing happens. Errors are printed and passed with the editor
	 * container to ExceptionDialog, not rethrown.
	 */
	private void save() {
		DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
		PluginContainer editorContainer = workspace.getEditorContainer();
		IPlugin editor = editorContainer.getActiveEditor();
		if (editor != null) {
			try {
				editor.save();
			} catch (Throwable e) {
				e.printStackTrace();
				ExceptionDialog.showException(editorContainer,e);
			}
		}
	}
	
	/**
	 * Same lookup and error handling as save, calling cancel on the active editor.
	 */
	private void cancel(){
		DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
		PluginContainer editorContainer = workspace.getEditorContainer();
		IPlugin editor = editorContainer.getActiveEditor();
		if (editor != null) {
			try {
				editor.cancel();
			} catch (Throwable e) {
				e.printStackTrace();
				ExceptionDialog.showException(editorContainer,e);
			}
		}
	}
	
	/**
	 * Same pattern, calling undo; redo below mirrors it with redo.
	 */
	private void undo() {
		DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
		PluginContainer editorContainer = workspace.getEditorContainer();
		IPlugin editor = editorContainer.getActiveEditor();
		if (editor != null) {
			try {
				editor.undo();
			} catch (Throwable e) {
				e.printStackTrace();
				ExceptionDialog.showException(editorContainer, e);
			}
		}
	}
	
	private void redo() {
		DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
		PluginContainer editorContainer = workspace.getEditorContainer();
		IPlugin editor = editorContainer.getActiveEditor();
		if (editor != null) {
			try {
				editor.redo();
			} catch (Throwable e) {
				e.printStackTrace();
				ExceptionDialog.showException(editorContainer, e);
			}
		}
	}
	
	/**
	 * Without an in-place toolbar the fixed toolbar spans the whole inside width. With one, the
	 * fixed toolbar gets its preferred width and the in-place node the rest, both placed from x 0,
	 * y 0. Example: width 800 with 5 px insets on each side gives 790. A preferred width of 120
	 * then puts the in-place node at x 120 with width 670.
	 */
	@Override
	protected void layoutChildren() {
		Insets insets = this.getInsets();
		double width = this.getWidth();
		double height = this.getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();
		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;
		Insets childInsets = new Insets(0, 0, 0, 0);
		double toolBarWidth = toolBar.prefWidth(insideHeight);
		if (this.inplaceToolBar == null) {
			toolBarWidth = insideWidth;
		}
		double x_pos = 0, y_pos = 0;
		layoutInArea(toolBar, x_pos, y_pos, toolBarWidth, insideHeight, 0, childInsets, HPos.LEFT, VPos.TOP);
		double inplaceToolBarWidth = insideWidth - toolBarWidth;
		if (this.inplaceToolBar != null) {
			x_pos += toolBarWidth;
			layoutInArea(inplaceToolBar, x_pos, y_pos, inplaceToolBarWidth, insideHeight, 0, childInsets, HPos.LEFT, VPos.TOP);
		}
	}
	
	/**
	 * The previous node is removed before the new one is added, so at most one in-place toolbar is
	 * a child; passing null just clears it. requestLayout makes layoutChildren redo the width
	 * split.
	 */
	public void updateInplaceToolBar(Node inplaceToolBar) {
		if (this.inplaceToolBar != null) {
			this.getChildren().remove(this.inplaceToolBar);
		}
		if (inplaceToolBar != null) {
			this.getChildren().add(inplaceToolBar);
		}
		this.inplaceToolBar = inplaceToolBar;
		requestLayout();
	}

	public Button getUndoButton() {
		return undoButton;
	}

	/**
	 * Only reassigns the field: the button already in the toolbar stays there, and the getter then
	 * returns the new button instead. The other setters behave the same way.
	 */
	public void setUndoButton(Button undoButton) {
		this.undoButton = undoButton;
	}

	public Button getRedoButton() {
		return redoButton;
	}

	public void setRedoButton(Button redoButton) {
		this.redoButton = redoButton;
	}

	public Button getSaveButton() {
		return saveButton;
	}

	public void setSaveButton(Button saveButton) {
		this.saveButton = saveButton;
	}
}
