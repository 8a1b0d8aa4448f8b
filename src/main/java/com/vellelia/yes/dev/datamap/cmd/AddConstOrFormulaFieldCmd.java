/*
 * Wraps adding a field of a chosen type to a data map table as an undoable command; doCmd stores
 * the new field so undoCmd removes it.
 */
package com.vellelia.yes.dev.datamap.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseField;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseTable;

public class AddConstOrFormulaFieldCmd implements ICmd {
	
	private DataMapBaseTable dataMapTable;
	private int type;
	private DataMapBaseField newField;
	
	public AddConstOrFormulaFieldCmd(DataMapBaseTable dataMapTable, int type) {
		this.dataMapTable = dataMapTable;
		this.type = type;
	}

	@Override
	public boolean doCmd() {
		newField = this.dataMapTable.addField(this.type); 
		return true;
	}

	@Override
	public void undoCmd() {
		// Needs doCmd to have run first, or newField is still null.
		newField.removeField();
	}
}
