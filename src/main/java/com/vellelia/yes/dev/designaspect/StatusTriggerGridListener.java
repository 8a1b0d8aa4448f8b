/*
 * Connects the status trigger grid to MetaStatusTrigger objects stored as row user data. Unlike
 * the status design grid, this listener refuses a key edit that repeats another row's key before
 * the edit happens, and copies accepted key edits to the trigger's status key. Focus moves save
 * the row that is left and show the row that is entered through the aspect. The script button
 * opens a script dialog, and each value or row change runs an EmptyCmd through DoCmd.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaStatusTrigger;

final class StatusTriggerGridListener implements IEnGridListener {
	private EnGridModel gridModel;
	final StatusTriggerAspect statusTriggerAspect;
	final IPlugin plugin;

	StatusTriggerGridListener(StatusTriggerAspect statusTriggerAspect,
			EnGridModel statusTriggerGrid, IPlugin plugin) {
		this.statusTriggerAspect = statusTriggerAspect;
		this.gridModel = statusTriggerGrid;
		this.plugin = plugin;
	}

	public boolean fireValueChanging(int r, int c, Object oldValue,
			Object newValue, RefObject<String> msg) {
		EnGridColumn col = this.gridModel.getColumn(c);
		if (col.getKey().equals("key")) {
			String newKey = TypeConvertor.toString(newValue);
			// An empty key is accepted without checking other rows. A key is refused only when
			// another non-empty cell in the same column matches it ignoring case, for example
			// "Open" against "OPEN".
			if (newKey.isEmpty()) {
				return true;
			}
			for (int i = 0; i < this.gridModel.getRowCount(); i++) {
				if (i != r) {
					String oldKey = TypeConvertor.toString(this.gridModel
							.getCell(i, c).getValue());
					if (!oldKey.isEmpty()
							&& oldKey.equalsIgnoreCase(newKey)) {
						DialogUtil.showPromptDialog(StringTable.getString(
								"General", "RepeatKey"));
						return false;
					}
				}
			}
		}
		return true;
	}

	public void fireValueChanged(int r, int c) {
		System.out.println(r + "," + c + " value changed");
		EnGridRow row = this.gridModel.getRow(r);
		EnGridColumn col = this.gridModel.getColumn(c);
		Object value = this.gridModel.getCell(r, c).getValue();
		MetaStatusTrigger statusTrigger = (MetaStatusTrigger) row
				.getUserData();
		String key = col.getKey();
		// Only the key column updates the trigger, and the value is stored as given, without
		// trimming.
		if (key.equals("key")) {
			statusTrigger.setStatusKey(TypeConvertor.toString(value));
		}
		DoCmd.doCmd(this.plugin, this.statusTriggerAspect, new EmptyCmd());
	}

	public void fireButtonClicked(int r, int c) {
		EnGridRow row = this.gridModel.getRow(r);
		EnGridColumn col = this.gridModel.getColumn(c);
		String key = col.getKey();
		if (key.equals("script")) {
			MetaStatusTrigger trigger = (MetaStatusTrigger) row.getUserData();
			// A row without user data gets a new trigger for the dialog, but that trigger is not
			// stored on the row here; the dialog's eventHandler does that.
			if (trigger == null) {
				trigger = new MetaStatusTrigger();
			}
			String title = StringTable.getString("General", "Set");
			new StatusTriggerScriptDialog(this, title, trigger, row);
		}
	}

	public void fireFocusRowChanged(int oldRow, int newRow) {
		// A negative index means there is no row on that side, so only existing rows are saved or
		// shown; saving comes first.
		if (oldRow >= 0) {
			EnGridRow row = this.gridModel.getRow(oldRow);
			this.statusTriggerAspect.saveProperty(row);
		}
		if (newRow >= 0) {
			EnGridRow row = this.gridModel.getRow(newRow);
			this.statusTriggerAspect.showProperty(row);
		}
	}

	public void fireRowChanged(int r, boolean isInsert, boolean isDelete,
			boolean up, boolean down) {
		if (isInsert) {
			MetaStatusTrigger newTrigger = new MetaStatusTrigger();
			this.gridModel.getRow(r).setUserData(newTrigger);
		}
		DoCmd.doCmd(this.plugin, this.statusTriggerAspect, new EmptyCmd());
	}

	public boolean fireRowChanging(int r, boolean isInsert, boolean isDelete,
			boolean up, boolean down) {
		return true;
	}
}
