/*
 * A sheet tab that shows one sheet model as an ExcelSheet and gives the tab a context menu to
 * rename or delete the sheet. Renaming swaps the tab label for a text field and commits when that
 * field loses focus. Both menu actions go out as command strings to the action listener of the
 * tab's grid, which the owning tab pane sets when it builds the tab.
 */
package com.vellelia.yes.design.template.excel;

import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

public class ExcelTableTab extends Tab {
    private ExcelSheet sheet = null;
    private ExcelSheetModel sheetModel = null;
    private EventHandler<Event> closeEventHandler = new TabCloseEventHandler(this);
    /**
     * Set while the rename field's text changes and cleared once the new name is committed.
     */
    private boolean nameChanged = false;

    public ExcelTableTab(ExcelSheetModel sheetModel) {
        this.sheetModel = sheetModel;
        this.setTabName(this.sheetModel.getName());
        sheet = new ExcelSheet(sheetModel);
        this.setContent(sheet);
        addTabMenu();
        this.setClosable(true);
        this.setOnCloseRequest(closeEventHandler);
        this.setTabName(sheetModel.getName());
    }

    private void addTabMenu() {
        ContextMenu popupMenu = new ContextMenu();
        this.setContextMenu(popupMenu);

        MenuItem rename = new MenuItem(StringTable.getString("Grid", "Rename"));
        rename.setOnAction((e) -> {
            String oldName = this.getText();
            TextField textField = new TextField(oldName);
            textField.setPrefHeight(20);
            textField.setBackground(new Background(new BackgroundFill(Color.web("#efefef"), null, null)));
            // Sizes the field to the old name, and the text listener keeps it one column wider
            // than the typed text: a 6-letter name gives 7 columns.
            textField.setPrefColumnCount(oldName.length());
            textField.textProperty().addListener((observableValue, s, s2) -> {
                textField.setPrefColumnCount(s2.length() + 1);
                if (s != s2) {
                    nameChanged = true;
                }
            });
            // commit the new name when the editor loses focus
            textField.focusedProperty().addListener((observableValue, s, s2) -> {
                // Losing focus is the commit point: the editor is removed, change-sheet-name is
                // sent with the field text, and only then is the label restored.
                if (!s2) {
                    this.setGraphic(null);
                    doAction("change-sheet-name", textField.getText());
                    this.setTabName(textField.getText());
                    nameChanged = false;
                }
            });
            // Deferred because the field only becomes the tab graphic further down, so the focus
            // request must run after setGraphic has placed it.
            Platform.runLater(() -> {
                textField.requestFocus();
            });
            textField.selectAll();
            this.setGraphic(textField);
            // The label is cleared so the name is not shown next to the editor.
            this.setText("");
        });

        popupMenu.getItems().add(rename);
        MenuItem delete = new MenuItem(StringTable.getString("Grid", "Delete"));
        delete.setOnAction((e) -> {
            // The tab itself is passed, and the pane's delete-sheet branch casts it back to
            // ExcelTableTab.
            doAction("delete-sheet", this);
        });
        popupMenu.getItems().add(delete);
    }

    public void setTabName(String name) {
        this.setText(name);
    }

    public ExcelGrid getGrid() {
        return sheet.getGrid();
    }

    public ExcelTableTabPane gettabPane() {
        return null;
    }

    /**
     * Does nothing while the grid has no action listener.
     */
    private void doAction(String cmd, Object obj) {
        if (getGrid().getActionListener() != null) {
            getGrid().getActionListener().doAction(cmd, obj);
        }
    }
}
