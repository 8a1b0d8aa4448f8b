/*
 * Edits a MetaQueryParameterCollection in a two-column grid of data type and formula, then hands
 * the edited collection to a subclass. The constructor stores the collection. initDialog then
 * creates the grid model and columns, copies one row per parameter, wraps the model in an EnGridEx
 * and shows the dialog at once. The OK button's action goes to a QueryParaSaveHandler. save
 * rewrites the passed-in collection in place from the grid rows and then calls the abstract
 * eventHandler.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

/**
 * 查询参数集合编辑对话框基类
 */
public abstract class impl_QueryParaCollectionDialog extends Dialog<ButtonType> {
	/**
	 * The caller's collection; save clears and refills this same object instead of building a new
	 * one.
	 */
	private MetaQueryParameterCollection paraCollection = null;

	private EnGridEx grid = null;
	
	private EnGridModel model = null;
	
	public impl_QueryParaCollectionDialog(Object owner, String title, MetaQueryParameterCollection paraCollection) {
		initOwner(Utils.getWindow(owner));
		String str = title;
		setTitle(str);
		// The collection must be stored before initDialog runs, because addRow reads it.
		this.paraCollection = paraCollection;
        initDialog();
	}
	
	private void initDialog() {		
		VBox parent = new VBox();
		this.getDialogPane().setContent(parent);
		
		parent.setPrefSize(400, 300);
		// addColumn creates the model, so it has to run before addRow fills it and before the grid
		// is built on it.
		addColumn();
		addRow();
		grid = new EnGridEx(model);
		grid.setListener(new QueryParaGridListener(this));
        
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		((Button)getDialogPane().lookupButton(ButtonType.OK)).setOnAction(new QueryParaSaveHandler(this));
        
        parent.getChildren().addAll(new Node[]{grid});
        VBox.setVgrow(grid, Priority.ALWAYS);
        
        // show() does not wait for the dialog to close, so the constructor returns while the
        // dialog is still open.
        this.show();
	}
   
	private void addColumn() {	
		model = new EnGridModel();
		
		String gridStr = StringTable.getString("BPM", "QueryDataType");
		EnGridColumn column = new EnGridColumn(model, "dataType", gridStr);
		column.setWidth(120);
		// The data type combo stores the integer code of the chosen item and displays its
		// localized label.
		column.setCellFactoryProvider(new StaticCellFactoryProvider(
				new ComboBoxCellFactory(new ComboBoxItemsProvider(
						FXCollections.observableArrayList(
								new ComboItem(Integer.valueOf(1010), StringTable.getString("DataType", "Long")),
								new ComboItem(Integer.valueOf(1001), StringTable.getString("DataType", "Int")),
								new ComboItem(Integer.valueOf(1002), StringTable.getString("DataType", "String")),
								new ComboItem(Integer.valueOf(1003), StringTable.getString("DataType", "Date")),
								new ComboItem(Integer.valueOf(1004), StringTable.getString("DataType", "DateTime")),
								new ComboItem(Integer.valueOf(1005), StringTable.getString("DataType", "Numeric")),
								new ComboItem(Integer.valueOf(1006), StringTable.getString("DataType", "Double")),
								new ComboItem(Integer.valueOf(1007), StringTable.getString("DataType", "Float")),
								new ComboItem(Integer.valueOf(1008), StringTable.getString("DataType", "Binary")),
								new ComboItem(Integer.valueOf(1009), StringTable.getString("DataType", "Boolean")),
								new ComboItem(Integer.valueOf(1011), StringTable.getString("DataType", "Text"))	
								)
				))));
		
		model.addColumn(-1, column);
		
		String str = StringTable.getString("BPM", "QueryFormula");
		column = new EnGridColumn(model, "formula", str);
		column.setWidth(120);
		column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, column);
	}
	
	private void addRow() {		
		for(int i=0; i<paraCollection.size(); i++) {
			MetaQueryParameter para = paraCollection.get(i);
			int rowIndex = model.addRow(-1, null);
			// The data type is put in boxed as an Integer so that it matches the codes of the
			// combo items.
			model.setValue(rowIndex, "dataType", Integer.valueOf(para.getDataType()), false);
			model.setValue(rowIndex, "formula", para.getFormula(), false);
		}
	}
	
	
//*********************************功能方法*********************************	
	final void save() {
		// Existing parameters are dropped first, so rows deleted from the grid vanish from the
		// collection and the grid's row order becomes the new parameter order.
		this.paraCollection.clear();
		for(int i=0; i<this.model.getRowCount(); i++) {
			MetaQueryParameter items = new MetaQueryParameter();
			
			// An empty data type cell is saved as -1; any other value is converted to an integer.
			items.setDataType((this.model.getCell(i, "dataType").getValue() == null) ? -1 : TypeConvertor.toInteger(this.model.getCell(i, "dataType").getValue()).intValue());	
			items.setFormula(TypeConvertor.toString(this.model.getCell(i, "formula").getValue()));
			
			this.paraCollection.add(items);
		}
		
		// eventHandler receives the same collection object that the constructor was given.
		this.eventHandler(paraCollection);
	}
	
	public abstract void eventHandler(MetaQueryParameterCollection paraCollection);
}
