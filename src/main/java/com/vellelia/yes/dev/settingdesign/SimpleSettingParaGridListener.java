/*
 * Keeps a simple setting's parameter grid in step with the aspect's pkeys collection and the
 * MetaPara held as each row's user data, and relays key and value edits to aspect.callback. A key
 * edit is trimmed and written back to the cell, then checked for being empty and for matching any
 * other non-empty key ignoring case. Each problem only shows a prompt, and the key is still added
 * to pkeys. Adding a row is refused while no tag row is selected in simpleSettingTagGrid, and each
 * value or row change ends with an EmptyCmd through DoCmd.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaPara;

final class SimpleSettingParaGridListener implements IEnGridListener {
	private SimpleSettingDesignAspect aspect;
	private EnGridModel model;
	
	SimpleSettingParaGridListener(SimpleSettingDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}
	
	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		EnGridColumn col = model.getColumn(colIndex);
		if(col.getKey().equals("key")) {
			String key = TypeConvertor.toString(oldValue);
			aspect.pkeys.remove(key);
		}
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridColumn col = model.getColumn(colIndex);
		Object newValue = model.getCell(rowIndex, colIndex).getValue();
		String cKey = col.getKey();

		if(cKey.equals("key")) {
			// Trimming is written back to the cell, so a typed "  a " is stored as "a".
			String newKey = TypeConvertor.toString(newValue).trim();
			model.setValue(rowIndex, 0, newKey, false);
			if(newKey.isEmpty()) {
				DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
			}
			// Example: with other keys "Name" and "", a new key "name" skips the empty one,
			// matches "Name" ignoring case, and shows one RepeatKey prompt; each matching row
			// shows its own prompt.
			for(int i = 0; i < model.getRowCount(); i++) {
				if(i == rowIndex) continue;
				String otherKey = TypeConvertor.toString(model.getCell(i, colIndex).getValue());
				if(otherKey.isEmpty()) continue;
				if(otherKey.equalsIgnoreCase(newKey)) {
					DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
				}
			}
			aspect.pkeys.add(newKey);
		}
		if(aspect.callback != null) {
			if(cKey.equals("key")) {
				// newValue was read before the trim, so the callback receives the untrimmed cell
				// value.
				aspect.callback.callBack("key", newValue);
			} else if (cKey.equals("value")) {
				aspect.callback.callBack("value", newValue);
			}
		}
		
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int colIndex) {
	}

	@Override
	public final void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean added, boolean deleted, boolean up, boolean down) {
		if (added) {
			MetaPara para = new MetaPara();
			String paraKey = aspect.createParaKey();
			model.setValue(rowIndex, 0, paraKey, false);
			para.setKey(paraKey);
			model.getRow(rowIndex).setUserData(para);
		}

		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean added, boolean deleted, boolean up, boolean down) {
		if (added) {
			// Returning false cancels the add when no tag row is selected.
			EnGridRow gridRow = aspect.simpleSettingTagGrid.getSelectionModel().getSelectionRow();
			if (gridRow == null) {
				return false;
			}
		}
		if (deleted) {
			// Column 0 holds the key, as set when the row was added.
			Object value = model.getCell(rowIndex, 0).getValue();
			aspect.pkeys.remove(value);
		}
		return true;
	}
}
