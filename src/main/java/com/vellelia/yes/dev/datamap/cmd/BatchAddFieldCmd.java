/*
 * Adds several fields in one step by turning each selected combo item into the single-field
 * command that fits the kind of target: a source, target or feedback object, or a single table.
 * Each sub-command runs at once and is kept in order, so undo can reverse the whole batch as one
 * step.
 */
package com.vellelia.yes.dev.datamap.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.pane.DataMapBase;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseTable;
import com.vellelia.yes.dev.datamap.pane.DataMapDesignCanvas;
import com.vellelia.yes.dev.datamap.pane.DataMapFeedbackObject;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceObject;
import com.vellelia.yes.dev.datamap.pane.DataMapTargetObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;

public class BatchAddFieldCmd implements ICmd {
	private DataMapDesignCanvas canvas;
	private DataMapBase base;
	private ArrayList<BaseComboItem<String>> items;
	/**
	 * Holds the sub-commands in execution order; it is cleared at the start of doCmd and after
	 * undoCmd.
	 */
	private ArrayList<ICmd> cmdArray;
	
	public BatchAddFieldCmd(DataMapDesignCanvas canvas, DataMapBase base, ArrayList<BaseComboItem<String>> items) {
		super();
		this.canvas = canvas;
		this.base = base;
		this.items = items;
		this.cmdArray = new ArrayList<ICmd>();
	}
	
	@Override
	public boolean doCmd() {
		// A null or empty selection does nothing and returns false.
		if (this.items == null || this.items.size() == 0) {
			return false;
		}

		this.cmdArray.clear();
		for (int i = 0, n = this.items.size(); i < n; i++) {
			BaseComboItem<String> item = this.items.get(i);
			String definition = item.getValue();
			ICmd cmd = null;
			// For objects each item carries a MetaTable, and for a table it carries a MetaColumn,
			// so the cast follows the kind of target.
			if (this.base instanceof DataMapSourceObject) {
				cmd = new AddSourceFieldByObjectCmd((DataMapSourceObject) this.base, this.canvas, 
					(MetaTable) item.getMetaObject(), definition);
			} else if (this.base instanceof DataMapTargetObject) {
				cmd = new AddTargetFieldByObjectCmd((DataMapTargetObject) this.base, this.canvas, 
					(MetaTable) item.getMetaObject(), definition);
			} else if (this.base instanceof DataMapFeedbackObject) {
				cmd = new AddFeedBackFieldByObjectCmd((DataMapFeedbackObject) this.base, this.canvas, 
					(MetaTable) item.getMetaObject(), definition);
			} else if (this.base instanceof DataMapBaseTable) {
				cmd = new AddFieldByTableCmd((DataMapBaseTable) this.base, this.canvas, (MetaColumn) item.getMetaObject(), definition);
			}
			// Each sub-command's result is ignored, so doCmd returns true even when every item was
			// already present.
			cmd.doCmd();
			this.cmdArray.add(cmd);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		// Reverse order undoes later additions first, e.g. the second field added to a new source
		// table before the first, whose undo can then remove the emptied table.
		for (int i = this.cmdArray.size() - 1; i >= 0; i--) {
			ICmd cmd = this.cmdArray.get(i);
			cmd.undoCmd();
		}
		this.cmdArray.clear();
	}
}
