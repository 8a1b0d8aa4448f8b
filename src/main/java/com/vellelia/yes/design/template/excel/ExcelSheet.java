/*
 * A sheet view that stacks a formula input row above an ExcelGrid and keeps the input box and the
 * selected cell in step. Selecting a cell copies its text into the box. Every edit in the box,
 * whether typed or returned from the formula dialog, is written back to the selected cell.
 */
package com.vellelia.yes.design.template.excel;

import com.vellelia.yes.design.template.base.common.ISelectionListener;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.controls.ExpEditorDialog;
import com.vellelia.yes.design.template.excel.controls.FxInputBox;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class ExcelSheet extends VBox implements ISelectionListener {
    private FxInputBox inputBox = null;
    private ExcelGrid excelGrid = null;
    private Button btnShowInputDialog = null;

    public ExcelSheet(ExcelSheetModel excelSheetModel) {
        setSpacing(3);

        inputBox = new FxInputBox();
        // Starting width only; the width listener below resizes it.
        inputBox.setPrefWidth(1000);
        btnShowInputDialog = new Button("...");

        HBox inputHBox = new HBox();
        inputHBox.getChildren().addAll(btnShowInputDialog, inputBox);

        getChildren().add(inputHBox);
        excelGrid = new ExcelGrid(excelSheetModel);
        excelGrid.setSelectionChangeListener(this);
        getChildren().add(excelGrid);

        this.widthProperty().addListener((observable, oldValue, newValue) -> {
            // The box takes the sheet width less the button's preferred width.
            inputBox.setPrefWidth(newValue.doubleValue() - btnShowInputDialog.getPrefWidth());
        });

        // Runs on each text change, so the cell follows the box keystroke by keystroke. With no
        // single selected cell, the edit stays in the box only.
        inputBox.textProperty().addListener((observable, oldValue, newValue) -> {
            AbstractGridCellModel<?> cell = excelGrid.getSelectionModel().getSelectedSingleCellModel();
            if (cell != null) {
                cell.setText(newValue);
            }
        });

        btnShowInputDialog.setOnAction((e) -> {
            String title = StringTable.getString("General", "Formula");
            ExpEditorDialog expEditorDialog = new ExpEditorDialog(title, "", false);
            expEditorDialog.setShowText(TypeConvertor.toString(inputBox.getText()));
            // The dialog is modal: its result is read only after it closes, and only OK writes it
            // back, reaching the cell through the text listener.
            expEditorDialog.showAndWait();
            if (expEditorDialog.isOK()) {
                inputBox.setText(expEditorDialog.getShowText());
            }
        });
    }

    public ExcelGrid getGrid() {
        return excelGrid;
    }

    @Override
    public void fireSelectionChanged() {
        AbstractGridCellModel<?> cell = excelGrid.getSelectionModel().getSelectedSingleCellModel();
        // With no single selected cell, the box keeps its previous text.
        if (cell == null) {
            return;
        }
        // Setting the text also fires the text listener, which writes the same text back into this
        // cell before the box is bound to it.
        inputBox.setText(cell.getText());
        inputBox.setCellModel(cell);
    }
}
