/*
 * Keeps the rows of impl_AssistanceNodeCollectionDialog's grid in step with the MetaUserTask
 * objects held as each row's user data. Edits to the "key" or "caption" column are copied onto
 * that node, and a new key is first checked for duplicates. Adding a row creates a node of the
 * type chosen in the grid, clears its sub-collections, hands it to fireNewRowAction, then gives it
 * the next "taskN" key. This listener reads and writes the dialog's model, grid, indexs and keys
 * fields directly.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

final class AssistanceNodeGridListener implements IEnGridListener {

	private impl_AssistanceNodeCollectionDialog dialog;

	AssistanceNodeGridListener(impl_AssistanceNodeCollectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean fireValueChanging(final int row, final int col, final Object oldValue, final Object newValue, final RefObject<String> msg) {
		// Every edit is accepted here; the key check happens only after the value is in the cell.
		return true;
	}

	@Override
	public final void fireValueChanged(final int rowID, final int colID) {
		EnGridColumn column = this.dialog.model.getColumn(colID);
		EnGridRow rowVal = this.dialog.model.getRow(rowID);
		Object newValue = this.dialog.model.getCell(rowID, colID).getValue();
		
		// Each row's user data is expected to be the MetaUserTask it displays.
		MetaUserTask node = (MetaUserTask)rowVal.getUserData();
		switch (column.getKey()) {		
		case "key":
			String str = TypeConvertor.toString(newValue);
			String prompt;
			// A duplicate or empty key only triggers a prompt; the new key is still written to the
			// node below.
			if((prompt = this.dialog.checkKeyRepeatOrNull(str, rowID, colID)) != null) {
				DialogUtil.showPromptDialog(prompt);
			}
			node.setKey(TypeConvertor.toString(newValue));
			break;
		case "caption":
			node.setCaption(TypeConvertor.toString(newValue));
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean fireRowChanging(final int rowID, final boolean add, final boolean remove, final boolean up, final boolean down) {
		return true;
	}

	@Override
	public final void fireRowChanged(final int rowID, final boolean add, final boolean remove, final boolean up, final boolean down) {
		if (add) {
			String type = this.dialog.grid.getNewType();			
			AbstractMetaObject obj = null;
			// "UserTask" and "Audit" pick their own classes and any other type falls back to
			// MetaCountersign. All three are later cast to MetaUserTask, so each must be one.
			if(type.equals("UserTask")) {
				obj = new MetaUserTask();
			}else if(type.equals("Audit")) {
				obj = new MetaAudit();
			}else {
				obj = new MetaCountersign();
			}
			
			// The Type cell shows the localized name, not the raw type string used above.
			type = StringTable.getString("BPM", type);			
			this.dialog.model.setValue(rowID, "Type", type, false);
			((MetaUserTask)obj).setOperationCollection(null);
			((MetaUserTask)obj).setAssistanceCollection(null);
			((MetaUserTask)obj).setParticipatorCollection(null);
			((MetaUserTask)obj).setTimerItemCollection(null);
			((MetaUserTask)obj).setTransitionCollection(null);
			((MetaUserTask)obj).setPerm(null);
			((MetaUserTask)obj).setNodeGraphic(null);
			
			// The node goes to the dialog before its key is set. Because the same object is
			// passed, the key and caption set below still reach it.
			this.dialog.fireNewRowAction(rowID, (MetaUserTask)obj);
			// The number follows the last entry of indexs, not its largest. For example, indexs
			// [1, 2, 5] gives index 6 and key "task6", and an empty list gives "task1". This key
			// is not checked against keys.
			int index = 1;
			if(this.dialog.indexs.size() > 0) {
				index = this.dialog.indexs.get(this.dialog.indexs.size() - 1) + 1;
			}
			String key = "task".concat(String.valueOf(index));
			this.dialog.model.setValue(rowID, "key", key, false);
			this.dialog.model.setValue(rowID, "caption", key, false);
			this.dialog.indexs.add(index);
			((MetaUserTask)obj).setKey(key);
			((MetaUserTask)obj).setCaption(key);
			this.dialog.keys.add(key);
		}
	}

	@Override
	public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
	}

	@Override
	public final void fireButtonClicked(int row, int col) {
		// Column 0 is read as the row's key and passed along with the clicked column's key.
		String key = TypeConvertor.toString(this.dialog.model.getValue(row, 0));
		EnGridColumn column = this.dialog.model.getColumn(col);
		this.dialog.fireButtonClick(key, column.getKey(), row);
	}
}
