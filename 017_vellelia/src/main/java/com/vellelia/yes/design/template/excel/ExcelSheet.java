/*
 * Places a '...' button and an input box above an ExcelGrid and keeps the box and the selected
 * cell in step. The sheet registers as the grid's selection listener, so selecting a cell copies
 * its text into the box. Each edit of the box text is written back to the selected cell.
 */
package com.vellelia.yes.design.template.excel;

import com.vellelia.yes.design.template.base.common.ISelectionListener;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.controls.ExpEditorDialog;
import com.vellelia.yes.design.template.excel.controls.FxInputBox;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * 用来存储控件 和pane
 * 
 */
public class ExcelSheet extends VBox implements ISelectionListener {
	private FxInputBox inputBox = null;
	private ExcelGrid excelGrid = null;
	private Button btnShowInputDialog = null;

	public ExcelSheet(ExcelSheetModel model) {
		
	
		// 表格设置
		setSpacing(3);
		inputBox  = new FxInputBox();
		inputBox.setPrefWidth(1000);
		btnShowInputDialog = new Button("...");
		HBox hbox = new HBox();
		hbox.getChildren().addAll(btnShowInputDialog, inputBox);
		getChildren().add(hbox);

		excelGrid = new ExcelGrid(model);
		excelGrid.setSelectionChangeListener(this);
		getChildren().add(excelGrid);
		// 监听表格的宽度事件
		widthProperty().addListener((ChangeListener<Number>) (observable, oldValue, newValue) -> {
			inputBox.setPrefWidth(newValue.doubleValue() - btnShowInputDialog.getPrefWidth());
		});
		
		inputBox.textProperty().addListener((observable, oldValue, newValue) -> {
			AbstractGridCellModel<?> cell = excelGrid.getSelectionModel().getSelectedSingleCellModel();
			if (cell != null) {
				cell.setText(newValue);
			}
		});
		
		// Opens the formula editor on the current box text. On OK the result goes into the box,
		// and the box's text listener then stores it in the selected cell.
		btnShowInputDialog.setOnAction(e -> {
			String title = StringTable.getString("General", "Formula");
			ExpEditorDialog dialog = new ExpEditorDialog(title, "", false);
			String s = TypeConvertor.toString(inputBox.getText());
			dialog.setShowText(s);
			dialog.showAndWait();
			if(dialog.isOK()) {
				inputBox.setText(dialog.getShowText());
			}
		});
		
	}
	
	public ExcelGrid getGrid() {
		return excelGrid;
	}

	@Override
	public void fireSelectionChanged() {
		// Skipped when no single cell is selected. Setting the box text fires the text listener,
		// which writes the same text back into the newly selected cell.
		AbstractGridCellModel<?> cell = excelGrid.getSelectionModel().getSelectedSingleCellModel();
		if (cell == null) {
			return;
		}
		inputBox.setText(cell.getText());
		inputBox.setCellModel(cell);
	}
}
