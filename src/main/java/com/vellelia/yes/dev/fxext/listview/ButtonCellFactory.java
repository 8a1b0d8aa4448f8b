/*
 * Cell factory for button columns: it keeps the converter, owning column, button text and
 * visibility flag given by ButtonListColumn, and each call hands the factory itself to a new
 * ButtonTableCell, which reads those settings from it.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class ButtonCellFactory implements Callback<TableColumn<ListRow, DataNode>, TableCell<ListRow, DataNode>> {
	private StringConverter<DataNode> convertor = null;
	ButtonListColumn btnColumn = null;
	String text = null;
	boolean isVisible = false;

	public ButtonCellFactory(StringConverter<DataNode> convertor, ButtonListColumn btnColumn, String text, boolean isVisible){
		this.convertor	= convertor;
		this.btnColumn	= btnColumn;
		this.text	= text;
		this.isVisible	= isVisible;
	}

	@Override
	public TableCell<ListRow, DataNode> call(TableColumn<ListRow, DataNode> param) {
		// Every call makes a new cell, and the column argument is not used.
		return new ButtonTableCell(this);
	}
}
