/*
 * Chooses the editor for each cell of an item-filter grid from the value in that row's "Type"
 * column: a combo box of the pane's filter value fields, a text field with a button, or a plain
 * text field. A new factory is built on every call, so the combo items are read afresh from the
 * pane's current form key and grid key each time.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.collections.FXCollections;

final class ItemFilterCellFactoryProvider implements ICellFactoryProvider{
	private ItemFilterPane pane = null;
	private EnGridModel model = null;
	ItemFilterCellFactoryProvider(ItemFilterPane pane, EnGridModel model) {
		this.pane = pane;
		this.model = model;
	}
	@Override
	public final ICellFactory getCellFactory(int row, int column) {
		ICellFactory factory = null;
		// The column argument is not used, so every cell in a row gets the same kind of editor.
		// For example, Type 0 gives the combo box, 1 the text-button field, and 2 or any other
		// value the plain text field.
		switch(TypeConvertor.toInteger(model.getCell(row, "Type").getValue())) {
			case 0:
				factory = new ComboBoxCellFactory(new ComboBoxItemsProvider(FXCollections.observableArrayList(pane.getFilterValueField(pane.liteForm.getFormKey(), pane.gridKey))));
				break;
			case 1:
				factory = new TextButtonCellFactory();
				break;
			default:
				factory = new TextFieldCellFactory();
				break;
		}
		return factory;
	}
}
