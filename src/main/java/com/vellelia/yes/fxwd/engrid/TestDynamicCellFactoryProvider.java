/*
 * Chooses a per-cell factory from the integer in the row's fourth cell: 1 gives the text field
 * factory and 2 gives a combo box factory with three fixed items. Any other value, or null, gives
 * a null result. Both factories are made once and shared across every cell.
 */
package com.vellelia.yes.fxwd.engrid;

import com.vellelia.yes.fxwd.engrid.editor.ConstItemsProvider;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnComboItem;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;

public class TestDynamicCellFactoryProvider implements ICellFactoryProvider {

	private TextFieldCellFactory textFieldCellFactory = null;
	private ComboBoxCellFactory<EnComboItem> comboBoxCellFactory = null;
	
	private EnGrid grid = null;
	public TestDynamicCellFactoryProvider(EnGrid grid){
		this.grid  = grid;
		textFieldCellFactory = new TextFieldCellFactory();
		// Each inner array pairs a value with its label.
		comboBoxCellFactory = new ComboBoxCellFactory<EnComboItem>(new ConstItemsProvider(new Object[][]{
			{1,"Item1"},
			{2,"Item2"},
			{3,"Item3"},
		}));
	}
	@Override
	public ICellFactory getCellFactory(int rowIndex, int columnIndex) {
		ICellFactory cellFactory = null;
		EnGridModel model = grid.getModel();
		// The columnIndex argument is ignored. The row needs at least four cells, and a non-null
		// value that is not an Integer throws ClassCastException.
		EnGridCell cell = model.getRow(rowIndex).get(3);
		Object value = cell.getValue();
		int type = -1;
		if(value!=null){
			type = (Integer)value;
			switch(type){
			case 1:
				cellFactory  = textFieldCellFactory;
				break;
			case 2:
				cellFactory  = comboBoxCellFactory;
				break;
			}
		}
		return cellFactory;
	}

}
