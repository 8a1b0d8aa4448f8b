/*
 * Shows a dialog that edits a rule filter's parameter list as a grid and hands the edited list to
 * a subclass. The constructor reads the table source's parameter collection, and initDialog builds
 * the columns (addColumn), loads one row per parameter (addRow), wires the buttons and shows the
 * dialog. Insert and delete change rows in place, and a close-request handler keeps the dialog
 * open after those clicks. OK runs save, which builds a new collection from the rows and passes it
 * to the abstract eventHandler. addColumn, addRow and save all address cells by the same column
 * indices.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.dev.fxext.listview.ComboBoxListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.fxext.listview.TextFieldListColumn;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogEvent;

import org.controlsfx.tools.Utils;

/**
 * Subclasses decide what to do with the edited parameters by implementing eventHandler.
 */
abstract class RuleFilterParameterDialog extends Dialog<ButtonType> {
	/**
	 * May be null, in which case addRow leaves the grid empty.
	 */
	private MetaParameterCollection parameterCollection = null; 
	private ListModel listModel = null;
	
	public RuleFilterParameterDialog(MetaTableSource ruleFilter, Object owner, String caption) {
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(caption);
		// Must be assigned before initDialog, because addRow reads it while the dialog is being
		// built.
		parameterCollection = ruleFilter.getParameterCollection();
		initDialog();
	}

	private void initDialog() {
		// addColumn creates listModel, so it must run before addRow and before the ListViewEx is
		// built from the model.
		addColumn();
		addRow();
		ListViewEx listView = new ListViewEx(listModel);
		this.getDialogPane().setContent(listView);
		
		//取消底部的按钮条，用对话框框架提供的按钮条
		listView.setBottom(null);

		//添加按键及事件，按钮的点击会自动导致窗口关闭，因此做出如下手段，对按钮的点击不关闭窗口
		String insert = StringTable.getString("DataObject","InsertRow");
		String delete = StringTable.getString("DataObject","DeleteRow");
		ButtonType insertRow = new ButtonType(insert, ButtonBar.ButtonData.LEFT);
		ButtonType deleteRow = new ButtonType(delete, ButtonBar.ButtonData.LEFT);
		this.getDialogPane().getButtonTypes().addAll(insertRow, deleteRow,ButtonType.OK, ButtonType.CANCEL);

		// Clicking OK runs save, which rebuilds the collection from the grid and passes it to
		// eventHandler.
		Button okButton = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		okButton.setOnAction(new EventHandler<ActionEvent>(){
			@Override
			public void handle(ActionEvent event) {
				save();
			}
		});

		Button insertRowButton = (Button) this.getDialogPane().lookupButton(insertRow);
		insertRowButton.setOnAction(new EventHandler<ActionEvent>(){
			@Override
			public void handle(ActionEvent event) {
				// The new row is appended at the end and numbered one past its index; with 3 rows
				// it gets index 3 and number 4.
				int rowIndex = listModel.getRows().size();
				listModel.insertRow(rowIndex, false);
				listModel.setValue(rowIndex,0,rowIndex + 1);
				// Layout is requested before selecting so the new row is shown and highlighted.
				listView.requestLayout();
				listView.getSelectionModel().select(rowIndex);
			}
		});

		Button deleteRowButton = (Button) this.getDialogPane().lookupButton(deleteRow);
		deleteRowButton.setOnAction(new EventHandler<ActionEvent>(){
			@Override
			public void handle(ActionEvent event) {
				int index = listView.getSelectionModel().getSelectedIndex();
				// An index of -1 means nothing is selected, so there is nothing to delete.
				if(index == -1)
					return;
				listModel.deleteRow(index);
				// Rows are renumbered only when the deleted row was not the last. Deleting index 1
				// of four rows leaves 3 rows and 1 != 3, so the rows become 1, 2, 3. Deleting
				// index 3 leaves size 3, which equals the index, so the numbering is already
				// correct.
				if(index != listModel.getRows().size()) {
					for(int i = 0; i < listModel.getRows().size(); i++) {
						listModel.setValue(i, 0, i + 1 + "");
					}
				}
			}
		});

		//设置事件拦截
		this.setOnCloseRequest(new EventHandler<DialogEvent>() {
			@Override
			public void handle(DialogEvent event) {
				// The clicked button type becomes the result before the close request fires, so
				// consuming the event here keeps the dialog open for insert and delete.
				if (RuleFilterParameterDialog.this.getResult() == insertRow
					|| RuleFilterParameterDialog.this.getResult() == deleteRow) {
					event.consume();
				}
			}
		});

		// show() returns without waiting, so constructing a subclass displays the dialog straight
		// away.
		this.show();	
	}
	
	/**
	 * Column order is sequence 0, target table 1, target column 2, source type 3, formula 4, field
	 * key 5, value 6, description 7, data type 8. Any reordering must also change the indices used
	 * in addRow and save.
	 */
	private void addColumn() {
		listModel = new ListModel();
		listModel.appendSequenceColumn();
		TextFieldListColumn targetTableColumn = new TextFieldListColumn("targetTable",215);
		targetTableColumn.setText(StringTable.getString("Form","ParameterTargetTable"));
		listModel.appendColumn(targetTableColumn);
		
		TextFieldListColumn targetColumnColumn = new TextFieldListColumn("targetColumn",215);
		targetColumnColumn.setText(StringTable.getString("Form","ParameterTargetColumn"));
		listModel.appendColumn(targetColumnColumn);
		
		ComboBoxListColumn committedColumn = new ComboBoxListColumn("sourceType",204);
		committedColumn.setText(StringTable.getString("Form","ParameterSourceType"));
		// The combo item values 0, 1 and 2 are what save later reads back with toString and
		// Integer.parseInt.
		ObservableList<ComboItem> committedItems = FXCollections.observableArrayList(
				new ComboItem(0, StringTable.getString("Form","ParameterSourceTypeConst")),
				new ComboItem(1, StringTable.getString("Form","ParameterSourceTypeFormula")),
				new ComboItem(2, StringTable.getString("Form","ParameterSourceTypeField"))
				);
		committedColumn.setItems(committedItems);
		listModel.appendColumn(committedColumn);
		
		TextFieldListColumn formulaColumn = new TextFieldListColumn("formula",215);
		formulaColumn.setText(StringTable.getString("Form","ParameterFormula"));
		listModel.appendColumn(formulaColumn);
		
		TextFieldListColumn fieldKeyColumn = new TextFieldListColumn("fieldKey",215);
		fieldKeyColumn.setText(StringTable.getString("Form","ParameterFieldKey"));
		listModel.appendColumn(fieldKeyColumn);
		
		TextFieldListColumn valueColumn = new TextFieldListColumn("value",215);
		valueColumn.setText(StringTable.getString("Form","ParameterValue"));
		listModel.appendColumn(valueColumn);
		
		TextFieldListColumn descriptionColumn = new TextFieldListColumn("description",215);
		descriptionColumn.setText(StringTable.getString("Form","ParameterDescription"));
		listModel.appendColumn(descriptionColumn);
		
		
		ComboBoxListColumn dataTypeColumn = new ComboBoxListColumn("dataType",204);
		dataTypeColumn.setText(StringTable.getString("Form","ParameterDataType"));
		// The numeric codes are the cell values, and save parses them back into the parameter's
		// data type.
		ObservableList<ComboItem> dataTypeItems = FXCollections.observableArrayList(
				new ComboItem(1010, StringTable.getString("DataType","Long")),
				new ComboItem(1001, StringTable.getString("DataType","Int")),
				new ComboItem(1002, StringTable.getString("DataType","String")),
				new ComboItem(1003, StringTable.getString("DataType","Date")),
				new ComboItem(1004, StringTable.getString("DataType","DateTime")),
				new ComboItem(1005, StringTable.getString("DataType","Numeric")),
				new ComboItem(1006, StringTable.getString("DataType","Double")),
				new ComboItem(1007, StringTable.getString("DataType","Float")),
				new ComboItem(1008, StringTable.getString("DataType","Binary")),
				new ComboItem(1009, StringTable.getString("DataType","Boolean")),
				new ComboItem(1011, StringTable.getString("DataType","Text"))
				);
		dataTypeColumn.setItems(dataTypeItems);
		listModel.appendColumn(dataTypeColumn);
		
	}
	
	private void addRow() {
		// Rows are cleared first so the grid holds exactly one row per parameter.
		listModel.clearRows();
		if(parameterCollection != null) {
			MetaParameter parameter;
			int rowIndex ;
			for (int i = 0; i < parameterCollection.size(); i++) {
				parameter = parameterCollection.get(i);
				// The returned index addresses every setValue for this parameter, so the values
				// follow the column order set in addColumn.
				rowIndex = listModel.insertRow(-1, true);
				listModel.setValue(rowIndex,0,rowIndex + 1 + "");
				listModel.setValue(rowIndex,1,parameter.getTargetTable());
				listModel.setValue(rowIndex,2,parameter.getTargetColumn());
				listModel.setValue(rowIndex,3,parameter.getSourceType());
				listModel.setValue(rowIndex,4,parameter.getFormula());
				listModel.setValue(rowIndex,5,parameter.getFieldKey());
				listModel.setValue(rowIndex,6,parameter.getValue());
				listModel.setValue(rowIndex,7,parameter.getDescription());
				listModel.setValue(rowIndex,8,parameter.getDataType());
			}
		}
	}
	
	/**
	 * Builds a new collection in row order and leaves the loaded one unchanged. Empty text cells
	 * become empty strings, an empty source type becomes 1 and an empty data type becomes -1.
	 */
	public void save() {	
		MetaParameterCollection newParameterCollection = new MetaParameterCollection();
		MetaParameter metaParameter;
		String dataType;
		String sourceType;
		
		for (int i = 0; i < listModel.getRows().size(); i++) {
			metaParameter = new MetaParameter();
			metaParameter.setTargetTable(listModel.getValue(i, 1) == null ? "" : listModel.getValue(i, 1).toString());
			metaParameter.setTargetColumn(listModel.getValue(i, 2) == null ? "" : listModel.getValue(i, 2).toString());
			// A non-null cell must hold an integer as text, or Integer.parseInt throws
			// NumberFormatException and no collection is passed on.
			sourceType = listModel.getValue(i, 3) == null ? "1" : listModel.getValue(i, 3).toString();
			metaParameter.setSourceType(Integer.parseInt(sourceType));
			metaParameter.setFormula(listModel.getValue(i, 4) == null ? "" : listModel.getValue(i, 4).toString());
			metaParameter.setFieldKey(listModel.getValue(i, 5) == null ? "" : listModel.getValue(i, 5).toString());
			metaParameter.setValue(listModel.getValue(i, 6) == null ? "" : listModel.getValue(i, 6).toString());
			metaParameter.setDescription(listModel.getValue(i, 7) == null ? "" : listModel.getValue(i, 7).toString());
			dataType = listModel.getValue(i, 8) == null ? "-1" : listModel.getValue(i, 8).toString();
			metaParameter.setDataType(Integer.parseInt(dataType));
			
			newParameterCollection.add(metaParameter);
		}
		// Passes the result to the subclass only after every row has converted without error.
		eventHandler(newParameterCollection);
	}
	
	/**
	 * Receives the collection rebuilt from the grid each time save runs.
	 */
	public abstract void eventHandler(MetaParameterCollection newParameterCollection);
	
}
