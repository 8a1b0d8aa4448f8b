/*
 * Dialog that edits a collection of query parameters in a two-column grid of data type and
 * formula. The constructor builds the grid model from the collection, one row per parameter,
 * stores each parameter object as that row's user data, and shows the dialog without waiting for
 * it to close. Pressing OK runs save, which rebuilds the collection from the rows' user data in
 * row order and passes it to the subclass's eventHandler.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;

import javafx.collections.FXCollections;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public abstract class QueryParaCollectionDialog extends Dialog<ButtonType> {

	/**
	 * The collection being edited. save clears and refills this same object, so the caller's
	 * collection is changed in place.
	 */
	private MetaQueryParameterCollection paraCollection = null;
	private EnGridEx grid = null;
	EnGridModel model = null;
	/**
	 * The dialog is fully built and already showing by the time the constructor returns.
	 */
	public QueryParaCollectionDialog(Object owner, String title, MetaQueryParameterCollection paraCollection) {
		super();
		this.initOwner(Utils.getWindow((owner)));
		this.setTitle(title);
		this.paraCollection = paraCollection;
		this.initDialog();
	}

	private void initDialog() {
		VBox paneCont = new VBox();
		this.getDialogPane().setContent(paneCont);

		// The model is given its columns and rows before EnGridEx wraps it, so the grid starts
		// with its full content.
		model = new EnGridModel();
		this.addColumn();
		this.showContent();

		grid = new EnGridEx(model);
		grid.setListener(new QueryParaGridListener(this));
		grid.setPrefWidth(400); 
		grid.setPrefHeight(500); 
		
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		   ((Button) this.getDialogPane().lookupButton(ButtonType.OK)).setOnAction(new QueryParaSaveHandler(this));
		paneCont.getChildren().addAll(grid);
		
		// show() returns at once, unlike showAndWait, so the result is delivered through
		// eventHandler rather than as a return value.
		this.show();
	}
	
	/**
	 * Column 0 receives the parameter's data type and column 1 its formula, with true passed as
	 * the last setValue argument both times. The parameter object is attached to its row so that
	 * save can recover it.
	 */
	private void showContent() {
		MetaQueryParameter meta = null;
		for(int i = 0; i < paraCollection.size(); i ++) {
			meta = paraCollection.get(i);
			
			EnGridRow row = new EnGridRow(model);
			int rowIndex = model.addRow(-1, row);
			
			model.setValue(rowIndex, 0, meta.getDataType(), true);
			model.setValue(rowIndex, 1, meta.getFormula(), true);
			
			row.setUserData(meta);
		}
	}
	
	/**
	 * The order of the addColumn calls fixes the indices that showContent writes to: "dataType"
	 * becomes column 0 and "formula" column 1.
	 */
	private void addColumn() {
        String caption = StringTable.getString("BPM", "QueryDataType");
        EnGridColumn column = new EnGridColumn(model, "dataType", caption);
        column.setWidth(120);
        // The combo box offers a fixed list of integer codes, each paired with a localized
        // data-type name.
        column.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(FXCollections.observableArrayList(
                new ComboItem(1010, StringTable.getString("DataType", "Long")), new ComboItem(1001, StringTable.getString("DataType", "Int")),
                new ComboItem(1002, StringTable.getString("DataType", "String")), new ComboItem(1003, StringTable.getString("DataType", "Date")),
                new ComboItem(1004, StringTable.getString("DataType", "DateTime")), new ComboItem(1005, StringTable.getString("DataType", "Numeric")),
                new ComboItem(1006, StringTable.getString("DataType", "Double")), new ComboItem(1007, StringTable.getString("DataType", "Float")),
                new ComboItem(1008, StringTable.getString("DataType", "Binary")), new ComboItem(1009, StringTable.getString("DataType", "Boolean")),
                new ComboItem(1011, StringTable.getString("DataType", "Text"))))
        )));
        model.addColumn(-1, column);
        
        caption = StringTable.getString("BPM", "QueryFormula");
        column = new EnGridColumn(model, "formula", caption);
        column.setWidth(180);
        column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextButtonCellFactory()));
        model.addColumn(-1, column);
	}
	
	/**
	 * Any open cell edit is committed first. The collection is then cleared and refilled in
	 * current row order, so removed or reordered rows change the collection to match. Only each
	 * row's user data is read here, not its cell values.
	 */
	final void save() {
		grid.endEdit();
		paraCollection.clear();
		
		EnGridRow row = null;
		Object userObject = null;
		for(int i = 0; i < model.getRowCount(); i ++) {
			row = model.getRow(i);
			userObject = row.getUserData();
			
			// The cast requires every row's user data to be a MetaQueryParameter.
			paraCollection.add((MetaQueryParameter)userObject);
		}
		
		this.eventHandler(paraCollection);
	}
	
	/**
	 * Receives the refilled collection, which is the same object that was passed to the
	 * constructor.
	 */
	abstract public void eventHandler(MetaQueryParameterCollection paraCollection);
}
