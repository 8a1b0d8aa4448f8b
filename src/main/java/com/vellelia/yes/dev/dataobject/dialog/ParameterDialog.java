/*
 * Base dialog for editing a MetaTableSource's parameters as rows of a list. The constructor builds
 * a nine-column ListModel, fills it from the table's parameter collection, wires the buttons to
 * the handlers in this package, and shows the dialog. The insert and delete buttons change the
 * list in place while CloseRequestHandler keeps the dialog open. OK runs ParameterOkHandler, which
 * reads the rows back into a MetaParameterCollection and passes it to applyParameters, where each
 * subclass decides where the result goes. listModel is package-visible because the handlers read
 * and change it directly.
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
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

abstract class ParameterDialog extends Dialog<ButtonType>{

	/**
	 * Loaded once at construction; it may be null, and then the list starts empty.
	 */
	private MetaParameterCollection parameters = null;
	/**
	 * The column order is fixed: 0 sequence number, 1 target table, 2 target column, 3 source
	 * type, 4 formula, 5 field key, 6 value, 7 description, 8 data type. addRow and
	 * ParameterOkHandler both depend on these indexes.
	 */
	ListModel listModel = null;
	
	public ParameterDialog(MetaTableSource metaTable, Object owner, String title) {
		// Utils.getWindow resolves the owner object to its window so the dialog is parented to it.
		this.initOwner(Utils.getWindow(owner));
		this.setTitle(title);
		
		parameters = metaTable.getParameterCollection();
		
		listModel = new ListModel();
		// The sequence column is appended first so that it takes index 0.
		listModel.appendSequenceColumn();
		
		TextFieldListColumn targetTableColumn = new TextFieldListColumn("targetTable", 215);
		targetTableColumn.setText(StringTable.getString("Form", "ParameterTargetTable"));
		listModel.appendColumn(targetTableColumn);
		
		TextFieldListColumn targetColumnColumn = new TextFieldListColumn("targetColumn", 215);
		targetColumnColumn.setText(StringTable.getString("Form", "ParameterTargetColumn"));
		listModel.appendColumn(targetColumnColumn);
		
		
		ComboBoxListColumn sourceTypeColumn = new ComboBoxListColumn("sourceType", 204);
		sourceTypeColumn.setText(StringTable.getString("Form", "ParameterSourceType"));
		
		// The source-type choices store the values 0, 1 and 2 under the Const, Formula and Field
		// labels, and ParameterOkHandler parses the stored value back to an int.
		ObservableList<ComboItem> items = FXCollections.observableArrayList(
				new ComboItem<Number>(0,StringTable.getString("Form", "ParameterSourceTypeConst")),
				new ComboItem<Number>(1,StringTable.getString("Form", "ParameterSourceTypeFormula")),
				new ComboItem<Number>(2,StringTable.getString("Form", "ParameterSourceTypeField"))
				);
		sourceTypeColumn.setItems(items);
		listModel.appendColumn(sourceTypeColumn);
		
		TextFieldListColumn formulaColumn = new TextFieldListColumn("formula", 215);
		formulaColumn.setText(StringTable.getString("Form", "ParameterFormula"));
		listModel.appendColumn(formulaColumn);
		
		TextFieldListColumn fieldKeyColumn = new TextFieldListColumn("fieldKey", 215);
		fieldKeyColumn.setText(StringTable.getString("Form", "ParameterFieldKey"));
		listModel.appendColumn(fieldKeyColumn);
		
		TextFieldListColumn valueColumn = new TextFieldListColumn("value", 215);
		valueColumn.setText(StringTable.getString("Form", "ParameterValue"));
		listModel.appendColumn(valueColumn);
		
		TextFieldListColumn descriptionColumn = new TextFieldListColumn("description", 215);
		descriptionColumn.setText(StringTable.getString("Form", "ParameterDescription") );
		listModel.appendColumn(descriptionColumn);

		ComboBoxListColumn dataTypeColumn = new ComboBoxListColumn("dataType", 204);
		dataTypeColumn.setText(StringTable.getString("Form", "ParameterDataType") );
		
		// Each data-type code is shown with the label found under the DataType string table, and
		// the chosen code is what ParameterOkHandler parses into the parameter's data type.
		ObservableList<ComboItem> items1 = FXCollections.observableArrayList(
				new ComboItem<Number>(1010, StringTable.getString("DataType", "Long")),
				new ComboItem<Number>(1001, StringTable.getString("DataType", "Int")),
				new ComboItem<Number>(1002, StringTable.getString("DataType", "String")),
				new ComboItem<Number>(1003, StringTable.getString("DataType", "Date")),
				new ComboItem<Number>(1004, StringTable.getString("DataType", "DateTime")),
				new ComboItem<Number>(1005, StringTable.getString("DataType", "Numeric")),
				new ComboItem<Number>(1006, StringTable.getString("DataType", "Double")),
				new ComboItem<Number>(1007, StringTable.getString("DataType", "Float")),
				new ComboItem<Number>(1008, StringTable.getString("DataType", "Binary")),
				new ComboItem<Number>(1009, StringTable.getString("DataType", "Boolean")),
				new ComboItem<Number>(1011, StringTable.getString("DataType", "Text"))
				);
		dataTypeColumn.setItems(items1);
		listModel.appendColumn(dataTypeColumn);
		
		// This must run after all columns are appended, because it writes into indexes 1 to 8.
		this.addRow();
		
		
		ListViewEx listView = new ListViewEx(listModel);
		getDialogPane().setContent(listView);
		listView.setBottom(null);
		
		String insertName = StringTable.getString("DataObject", "InsertRow");
		String deleteName = StringTable.getString("DataObject", "DeleteRow");
		// ButtonData.LEFT places the two row buttons at the left of the button bar, apart from OK
		// and Cancel.
		ButtonType insertVariableButtonType = new ButtonType(insertName, ButtonData.LEFT);
		ButtonType deleteVariableButtonType = new ButtonType(deleteName, ButtonData.LEFT);

		getDialogPane().getButtonTypes().addAll(insertVariableButtonType,deleteVariableButtonType,
				ButtonType.OK, ButtonType.CANCEL);
		
		// lookupButton returns the node the dialog pane created for each ButtonType, so the types
		// must be added before these lookups.
		Button okButton = (Button) getDialogPane().lookupButton(ButtonType.OK);
		okButton.setOnAction(new ParameterOkHandler(this));
		
		final Button insertButton = (Button) getDialogPane().lookupButton(insertVariableButtonType);
		insertButton.setOnAction(new InsertRowHandler(this, listView));
		
		final Button deleteButton = (Button) getDialogPane().lookupButton(deleteVariableButtonType);
		deleteButton.setOnAction(new DeleteRowHandler(this, listView));
		
		// Without this handler the insert and delete clicks would also close the dialog, since
		// clicking a dialog button sets the result and requests a close.
		setOnCloseRequest(new CloseRequestHandler(this, insertVariableButtonType, deleteVariableButtonType));
		// show() returns without waiting, so this constructor and any subclass constructor finish
		// while the dialog stays open.
		this.show();
	}
	
	private void addRow() {
		// Clears the list first so that each call rebuilds it from parameters alone.
		this.listModel.clearRows();
		if (parameters != null) {
			for (int i = 0; i < parameters.size(); i++) {
				MetaParameter parameter = parameters.get(i);
				// The index returned by insertRow is used for every value, so each parameter fills
				// the row just added; the sequence cell gets index + 1 as a string.
				int index = this.listModel.insertRow(-1, true);
				this.listModel.setValue(index, 0, "" + (index + 1));
				this.listModel.setValue(index, 1, parameter.getTargetTable());
				this.listModel.setValue(index, 2, parameter.getTargetColumn());
				this.listModel.setValue(index, 3, parameter.getSourceType());
				this.listModel.setValue(index, 4, parameter.getFormula());
				this.listModel.setValue(index, 5, parameter.getFieldKey());
				this.listModel.setValue(index, 6, parameter.getValue());
				this.listModel.setValue(index, 7, parameter.getDescription());
				this.listModel.setValue(index, 8, parameter.getDataType());
			}
		}
	}
	
	/**
	 * Called by ParameterOkHandler with a new collection holding one parameter per row, which may
	 * be none.
	 */
	public abstract void applyParameters(MetaParameterCollection parameters);
	
}
