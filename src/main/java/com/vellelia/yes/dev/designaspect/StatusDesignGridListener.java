/*
 * Keeps MetaStatus objects and the aspect's key collection in step with edits in the status design
 * grid. Each row carries its MetaStatus as user data. The changing callbacks drop a row's old key
 * from statusAspect.keys, and the changed callbacks write the new cell value into the status, add
 * the new key and run an EmptyCmd through DoCmd. Key edits are trimmed and checked against other
 * rows, but neither check stops the change.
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
import com.vellelia.yigo.meta.commondef.MetaStatus;

final class StatusDesignGridListener implements IEnGridListener {

	private EnGridModel gridModel;
	private IPlugin plugin;
	private StatusDesignAspect statusAspect;

	StatusDesignGridListener(final StatusDesignAspect statusAspect, final EnGridModel gridModel, final IPlugin plugin) {
		this.statusAspect = statusAspect;
		this.gridModel = gridModel;
		this.plugin = plugin;
	}

	@Override
	public boolean fireValueChanging(int r, int c, Object oldValue, Object newValue, RefObject<String> message) {
		EnGridColumn col = this.gridModel.getColumn(c);
		if (col.getKey().equals("key")) {
			String key = TypeConvertor.toString(oldValue);
			statusAspect.keys.remove(key);
		}
		return true;
	}

	@Override
	public void fireValueChanged(int r, int c) {
		System.out.println(r + "," + c + " value changed");
		EnGridRow row = this.gridModel.getRow(r);
		EnGridColumn col = this.gridModel.getColumn(c);
		Object value = this.gridModel.getCell(r, c).getValue();
		MetaStatus status = (MetaStatus) row.getUserData();
		String key = col.getKey();
		if (key.equals("key")) {
			String newKey = TypeConvertor.toString(value).trim();
			this.gridModel.setValue(r, 0, newKey, false);// 将key自动去空格
			if (newKey.isEmpty()) {
				DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
			}
			// Example: rows hold "Open" and "Closed" and row 1 is edited to " open ". The key is
			// trimmed to "open" and matches "Open" ignoring case, so the RepeatKey prompt is
			// shown, and "open" is still added and set on the status.
			for (int i = 0; i < gridModel.getRowCount(); i++) {
				if (i != r) {
					String oldKey = TypeConvertor.toString(gridModel.getCell(i, c).getValue());
					if (!oldKey.isEmpty() && oldKey.equalsIgnoreCase(newKey)) {
						DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
					}
				}
			}
			statusAspect.keys.add(newKey);
			System.out.println(new StringBuilder().append("添加后keys是").append(statusAspect.keys).toString());
			status.setKey(newKey);
		} else if (key.equals("caption")) {
			String caption = TypeConvertor.toString(value);
			status.setCaption(caption);
		} else if (key.equals("value")) {
			int value2 = TypeConvertor.toInteger(value);
			status.setValue(value2);
		} else if (key.equals("standalone")) {
			boolean standalone = TypeConvertor.toBoolean(value);
			status.setStandalone(standalone);
		}
		// Runs after every edit, including edits to columns that none of the branches above
		// handle.
		DoCmd.doCmd(this.plugin, this.statusAspect, new EmptyCmd());
	}

	@Override
	public void fireButtonClicked(int r, int c) {

	}

	@Override
	public void fireFocusRowChanged(int oldRow, int newRow) {

	}

	@Override
	public void fireRowChanged(int r, boolean isInsert, boolean isDelete, boolean up, boolean down) {
		// A new row gets a generated key in column 0 and the fresh status's default value in
		// column 2 before the status becomes the row's user data, which fireValueChanged later
		// casts.
		if (isInsert) {
			MetaStatus newStatus = new MetaStatus();
			String Key = statusAspect.createStatusKey();
			this.gridModel.setValue(r, 0, Key, false);
			this.gridModel.setValue(r, 2, newStatus.getValue(), false);
			newStatus.setKey(Key);
			this.gridModel.getRow(r).setUserData(newStatus);
		}
		DoCmd.doCmd(this.plugin, this.statusAspect, new EmptyCmd());
	}

	@Override
	public boolean fireRowChanging(int r, boolean isInsert, boolean isDelete, boolean up, boolean down) {
		// Runs before the row goes away, so column 0 still holds the key to take out of the
		// aspect's collection.
		if (isDelete) {
			Object key = gridModel.getCell(r, 0).getValue();
			statusAspect.keys.remove(key);
		}
		return true;
	}
}
