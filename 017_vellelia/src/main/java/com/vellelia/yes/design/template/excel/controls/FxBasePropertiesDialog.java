/*
 * Shows a workbook model's key, form key, caption and need-load-data flag in a two-column label
 * and field grid with OK and Close buttons. Values are read from the model once, in initDialog,
 * and the dialog never writes them back. A caller therefore checks the returned ButtonType and
 * then pulls the edited caption and flag through the two getters. Key and form key are
 * display-only.
 */
package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.model.ExcelWorkbookModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.Background;

public class FxBasePropertiesDialog extends Dialog<ButtonType>{
	
	private EnGridPane baseAttrPane = null;
	
	private TextField txtExcelKey = null;
	private TextField txtFormKey = null;
	private TextField txtExcelCaption = null;
	
	private ExComboBox cmbNeedLoadData = null;
	
	/**
	 * Source of the initial values; it is read only during initDialog, so later changes to the
	 * model are not reflected in the fields.
	 */
	private ExcelWorkbookModel workbookModel = null;
	
	public FxBasePropertiesDialog(ExcelWorkbookModel workbookModel) {
		super();
		this.workbookModel = workbookModel;
		setTitle(StringTable.getString("Grid", "PropGroupTitleGrid"));
		this.getDialogPane().autosize();
		this.setResizable(false);
		this.initDialog();
	}

	private void initDialog() {
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
		
		baseAttrPane = new EnGridPane(true);
		baseAttrPane.addColumn(new DefSize(0, 100));
		baseAttrPane.addColumn(new DefSize(0, 300));
		// Four field rows, then a fifth, larger row that stays empty below them.
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 200));
		
		Label lblExcelKey = new Label(StringTable.getString("Grid", "ExcelKey"));
		// addNode takes the column before the row here: each label goes in column 0 and its field
		// in column 1 of the same row.
		baseAttrPane.addNode(lblExcelKey, 0, 0);
		
		txtExcelKey = new TextField();
		baseAttrPane.addNode(txtExcelKey, 1, 0);
		// Not editable and given an empty background, so the key reads like plain text rather than
		// an input.
		txtExcelKey.setEditable(false);
		txtExcelKey.setBackground(Background.EMPTY);
		txtExcelKey.setText(workbookModel.getKey());
		
		Label lblFormKey = new Label(StringTable.getString("Grid", "FormKey"));
		baseAttrPane.addNode(lblFormKey, 0, 1);
		
		txtFormKey = new TextField();
		baseAttrPane.addNode(txtFormKey, 1, 1);
		txtFormKey.setEditable(false);
		txtFormKey.setBackground(Background.EMPTY);
		txtFormKey.setText(workbookModel.getFormKey());
		
		Label lblExcelCaption = new Label(StringTable.getString("Grid", "ExcelCaption"));
		baseAttrPane.addNode(lblExcelCaption, 0, 2);
		
		txtExcelCaption = new TextField();
		baseAttrPane.addNode(txtExcelCaption, 1, 2);
		txtExcelCaption.setText(workbookModel.getCation());
		
		Label lblNeedLoadData = new Label(StringTable.getString("Grid", "NeedLoadData"));
		baseAttrPane.addNode(lblNeedLoadData, 0, 3);
		
		cmbNeedLoadData = new ExComboBox();
		// Each item pairs a boolean value with a localized caption, and setValueEx below is given
		// the model's boolean rather than a caption.
		ObservableList<ComboItem> itemTrueFalse = FXCollections.observableArrayList(); 
		itemTrueFalse.add(new ComboItem(true, StringTable.getString("Grid", "True")));
		itemTrueFalse.add(new ComboItem(false, StringTable.getString("Grid", "False")));
		cmbNeedLoadData.setItems(itemTrueFalse);
		baseAttrPane.addNode(cmbNeedLoadData, 1, 3);
		cmbNeedLoadData.setValueEx(workbookModel.isNeedLoadData());
		
		getDialogPane().setContent(baseAttrPane);
	}

	public boolean isNeedLoadData() {
		// Reflects the current combo selection whether or not OK was pressed, so callers should
		// check the dialog result first.
		return TypeConvertor.toBoolean(cmbNeedLoadData.getValueEx());
	}
	
	public String getExcelCaption() {
		return txtExcelCaption.getText();
	}
}
