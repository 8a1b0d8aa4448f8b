/*
 * Cell factory for TextFieldListColumn: each call creates a new TextFieldTableCellEx that shares
 * this factory's list view, string converter, unit converter and control type, so every cell of a
 * column is configured identically.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.dev.fxext.convert.IUnitConverter;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class TextFieldCellFactory implements Callback<TableColumn<ListRow, DataNode>, TableCell<ListRow, DataNode>> {

	private StringConverter<DataNode> convertor = null;
	private IUnitConverter unitConverter = null;
	private ListViewEx listView = null;
	
	/**
	 * Passed through unchanged to each created cell; it is -1 only until the constructor sets it.
	 */
	private int controlType = -1;
	
	public TextFieldCellFactory(ListViewEx listView, StringConverter<DataNode> convertor, IUnitConverter unitConverter , int controlType)
	{
		this.listView = listView;
		this.convertor = convertor;
		this.unitConverter = unitConverter;
		this.controlType = controlType;
	}

	@Override
	public TableCell<ListRow, DataNode> call(TableColumn<ListRow, DataNode> param) {
		return new TextFieldTableCellEx<ListRow, DataNode>(listView, convertor, unitConverter , controlType);
	}

}
