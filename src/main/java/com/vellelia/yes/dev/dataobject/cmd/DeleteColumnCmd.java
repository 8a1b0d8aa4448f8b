/*
 * Undoable command that removes the selected row from a field list. Before deleting, it snapshots
 * that row's column metadata, taking the key, caption, data type and DB column name from the
 * list's cells. Undo puts a row back at the same index from that snapshot, then renumbers and
 * reselects it.
 */
package com.vellelia.yes.dev.dataobject.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListRow;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

public class DeleteColumnCmd implements ICmd{

	private ListViewEx fieldList = null;
	
	private int deleteColumnIndex = -1;
	private MetaColumn deleteColumn = null;
	
	public DeleteColumnCmd(ListViewEx fieldList) {
		this.fieldList = fieldList;
	}

	@Override
	public boolean doCmd() {
		// The index is saved so undo can insert the row back in the same place.
		this.deleteColumnIndex = this.fieldList.getSelectionModel().getSelectedIndex();
		ListModel deleteModel = this.fieldList.getModel();
		
		ListRow currentRow = deleteModel.getRows().get(this.deleteColumnIndex);
		MetaColumn currentMetaColumn = (MetaColumn) currentRow.getMetaObject();
		if (currentMetaColumn != null) {
			// The row's meta object is cloned and then overwritten from the visible cells, so undo
			// restores what the list showed, including edits not yet written to the meta object.
			this.deleteColumn = (MetaColumn) currentMetaColumn.clone();
		}
		this.deleteColumn.setKey(deleteModel.getValue(this.deleteColumnIndex, 1) == null ? "" : deleteModel.getValue(this.deleteColumnIndex, 1).toString());
		this.deleteColumn.setCaption(deleteModel.getValue(this.deleteColumnIndex, 2) == null ? "" : deleteModel.getValue(this.deleteColumnIndex, 2).toString());
		// An empty type cell becomes 0; a non-numeric value makes parseInt throw.
		this.deleteColumn.setDataType(Integer.parseInt(deleteModel.getValue(this.deleteColumnIndex, 3) == null ? "0" : deleteModel.getValue(this.deleteColumnIndex, 3).toString()));
		this.deleteColumn.setDBColumnName(deleteModel.getValue(this.deleteColumnIndex, 4) == null ? "" : deleteModel.getValue(this.deleteColumnIndex, 4).toString());
		
		deleteModel.deleteRow(this.deleteColumnIndex);
		// Renumbers column 0 as 1-based positions. This is skipped when the removed row was last:
		// with 5 rows, deleting index 4 leaves size 4, which equals the index, so the numbering is
		// already right.
		if (this.deleteColumnIndex != deleteModel.getRows().size())
		for (int i = 0; i < deleteModel.getRows().size(); i ++) {
			deleteModel.setValue(i, 0, (i + 1) + "");
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		ListModel model = this.fieldList.getModel();
		model.insertRow(this.deleteColumnIndex, false);
		ListRow row = model.getRows().get(this.deleteColumnIndex);
		row.setMetaObject(this.deleteColumn);
		model.setValue(this.deleteColumnIndex, 0, (this.deleteColumnIndex + 1) + "");
		model.setValue(this.deleteColumnIndex, 1, this.deleteColumn.getKey());
		model.setValue(this.deleteColumnIndex, 2, this.deleteColumn.getCaption());
		model.setValue(this.deleteColumnIndex, 3, this.deleteColumn.getDataType());
		model.setValue(this.deleteColumnIndex, 4, this.deleteColumn.getDBColumnName());
		
		// Only rows from the restored index on need new numbers; e.g. restoring index 1 of 4 rows
		// sets numbers 2, 3 and 4.
		if (this.deleteColumnIndex != model.getRows().size()) {
			for (int i = this.deleteColumnIndex; i < model.getRows().size(); i ++) {
				model.setValue(i, 0, (i + 1) + "");
			}
		}
		
		this.fieldList.getSelectionModel().select(this.deleteColumnIndex);
	}

}
