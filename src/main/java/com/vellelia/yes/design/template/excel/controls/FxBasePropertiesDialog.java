/*
 * Dialog for an Excel workbook's basic properties, set out in a two-column grid of labels and
 * fields. The key and form key are read-only, while the caption and the load-data flag can be
 * edited. Fields are filled from the workbook model once in the constructor, and the dialog does
 * not write back to the model. Callers read isNeedLoadData and getExcelCaption after it closes;
 * its result is the pressed ButtonType, OK or CLOSE.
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

/**
 * Excel基本属性设置
 */
public class FxBasePropertiesDialog extends Dialog<ButtonType> {

	private EnGridPane baseAttrPane = null;  			// 基本属性面板

	private TextField txtExcelKey;						// excelKey
	private TextField txtFormKey;						// formKey
	private TextField txtExcelCaption;					// 报表标题
	private ExComboBox cmbNeedLoadData;					// 是否装载数据
	
	private ExcelWorkbookModel workbookModel;			// 数据模型
	
	/** 构造器	 */
	public FxBasePropertiesDialog(ExcelWorkbookModel workbookModel) {
		this.workbookModel = workbookModel;
		
		setTitle(StringTable.getString("Grid", "PropGroupTitleGrid"));
		getDialogPane().autosize();
		setResizable(false);
		
		initDialog();
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void initDialog() {
		// CLOSE is used rather than CANCEL, so callers compare the result with ButtonType.OK.
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
		
		baseAttrPane = new EnGridPane(true);
		// Two columns and five rows; nodes go only into rows 0 to 3, so the last row stays empty.
		baseAttrPane.addColumn(new DefSize(0, 100));
		baseAttrPane.addColumn(new DefSize(0, 300));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 30));
		baseAttrPane.addRow(new DefSize(0, 200));
		
		// excelKey
		Label lblExcelKey = new Label(StringTable.getString("Grid", "ExcelKey"));
		baseAttrPane.addNode(lblExcelKey, 0, 0);
		txtExcelKey = new TextField();
		baseAttrPane.addNode(txtExcelKey, 1, 0);
		// Display-only: not editable and with no background, so it reads as plain text.
		txtExcelKey.setEditable(false);
		txtExcelKey.setBackground(Background.EMPTY);
		txtExcelKey.setText(workbookModel.getKey());
		
		// formKey
		Label lblFormKey = new Label(StringTable.getString("Grid", "FormKey"));
		baseAttrPane.addNode(lblFormKey, 0, 1);
		txtFormKey = new TextField();
		baseAttrPane.addNode(txtFormKey, 1, 1);
		txtFormKey.setEditable(false);
		txtFormKey.setBackground(Background.EMPTY);
		txtFormKey.setText(workbookModel.getFormKey());
		
		// 报表标题
		Label lblExcelCaption = new Label(StringTable.getString("Grid", "ExcelCaption"));
		baseAttrPane.addNode(lblExcelCaption, 0, 2);
		txtExcelCaption = new TextField();
		baseAttrPane.addNode(txtExcelCaption, 1, 2);
		txtExcelCaption.setText(workbookModel.getCation());
		
		// 装载数据 needLoadData
		Label lblNeedLoadData = new Label(StringTable.getString("Grid", "NeedLoadData"));
		baseAttrPane.addNode(lblNeedLoadData, 0, 3);
		cmbNeedLoadData = new ExComboBox();
		ObservableList needLoadDatas = FXCollections.observableArrayList();
		// The items carry true and false as values, matching the model flag passed to setValueEx
		// below.
		needLoadDatas.add(new ComboItem(true, StringTable.getString("Grid", "True")));
		needLoadDatas.add(new ComboItem(false, StringTable.getString("Grid", "False")));
		cmbNeedLoadData.setItems(needLoadDatas);
		baseAttrPane.addNode(cmbNeedLoadData, 1, 3);
		cmbNeedLoadData.setValueEx(workbookModel.isNeedLoadData());
				
		getDialogPane().setContent(baseAttrPane);
	}
	
	/** 返回是否装载数据 */
	public boolean isNeedLoadData() {
		// TypeConvertor turns the selected item's Boolean value into a primitive boolean.
		return TypeConvertor.toBoolean(cmbNeedLoadData.getValueEx());
	}
	
	/** 返回报表标题 */
	public String getExcelCaption() {
		// Returns the text as edited in the field, not the caption stored in the model.
		return txtExcelCaption.getText();
	}
	
}
