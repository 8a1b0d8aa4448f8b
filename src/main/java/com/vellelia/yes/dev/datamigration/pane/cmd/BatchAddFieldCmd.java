/*
 * Composite command that adds several fields at once. It creates one add-field child command per
 * combo item according to the runtime type of base, runs each one and keeps them for undo.
 */
package com.vellelia.yes.dev.datamigration.pane.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamigration.pane.AbstractDataMigrationObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseTable;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;

public class BatchAddFieldCmd implements ICmd {

	private DataMigrationDesignCanvas canvas;
	private AbstractDataMigrationObject base; 
	private ArrayList<BaseComboItem<String>> items;
	private ArrayList<ICmd> cmdArray;
	
	public BatchAddFieldCmd(DataMigrationDesignCanvas _canvas, AbstractDataMigrationObject _base, ArrayList<BaseComboItem<String>> _items) {
		this.canvas = _canvas;
		this.base = _base;
		this.items = _items;
		this.cmdArray = new ArrayList<ICmd>();
	}
	
	@Override
	public boolean doCmd() {
		// A null or empty list returns false and leaves any earlier children untouched.
		if (this.items == null || this.items.size() == 0)
			return false;
		
		this.cmdArray.clear();
		
		for (int i = 0; i < this.items.size(); i++) {
			BaseComboItem<String> item = this.items.get(i);
			String value = item.getValue();
			ICmd cmd = null;
			
			// The item value is the field definition; its meta object is read as a MetaTable for
			// source and target objects and as a MetaColumn for a table.
			if (base instanceof DataMigrationSourceObject) {
				cmd = new AddDMFieldBySourceObjectCmd(canvas, (DataMigrationSourceObject)base, (MetaTable)item.getMetaObject(), value);
			} else if (base instanceof DataMigrationTargetObject) {
				cmd = new AddDMFieldByTargetObjectCmd(canvas, (DataMigrationTargetObject)base, (MetaTable)item.getMetaObject() , value);
			} else if (base instanceof DataMigrationBaseTable) {
				cmd = new AddDMFieldByTableCmd((DataMigrationBaseTable<?>)base, this.canvas, (MetaColumn)item.getMetaObject(), value);
			}
			// Child results are ignored, so true is returned even if every field already existed;
			// such children undo as no-ops.
			cmd.doCmd();
			this.cmdArray.add(cmd);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		// Reverse order undoes later fields before earlier ones, then the list is emptied.
		for (int i = this.cmdArray.size() - 1; i >= 0; --i) {
			this.cmdArray.get(i).undoCmd();
		}
		this.cmdArray.clear();
	}
}
