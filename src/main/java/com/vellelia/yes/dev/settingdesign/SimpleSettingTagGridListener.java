/*
 * Keeps the simple-setting tag grid in step with the aspect's keys collection, the
 * MetaSimpleSetting held as each row's user data, and the property pane. A key edit removes the
 * old key from keys, then trims the new one, prompts if it is empty or matches another non-empty
 * key ignoring case, and adds it anyway. Moving focus between rows saves the old row's properties
 * before showing the new row's. Each value or row change ends with an EmptyCmd through DoCmd.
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
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;

final class SimpleSettingTagGridListener implements IEnGridListener {
	private SimpleSettingDesignAspect aspect;
	private EnGridModel model;
	
	SimpleSettingTagGridListener(SimpleSettingDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		EnGridColumn col = model.getColumn(colIndex);
		if(col.getKey().equals("key")) {
			String key = TypeConvertor.toString(oldValue);
			aspect.keys.remove(key);
		}
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridColumn col = model.getColumn(colIndex);
		Object newValue = model.getCell(rowIndex, colIndex).getValue();
		
		if(col.getKey().equals("key")) {
			String newKey = TypeConvertor.toString(newValue).trim();
			model.setValue(rowIndex, 0, newKey, false);
			// An empty key still goes on to the duplicate check and is added to keys.
			if(newKey.isEmpty()) {
				DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
			}
			for(int i = 0; i < model.getRowCount(); i++) {
				if(i == rowIndex) continue;
				String otherKey = TypeConvertor.toString(model.getCell(i, colIndex).getValue());
				if(otherKey.isEmpty()) continue;
				// Example: existing "Tag1" and new "tag1" match ignoring case and show a RepeatKey
				// prompt.
				if(otherKey.equalsIgnoreCase(newKey)) {
					DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
				}
			}
			aspect.keys.add(newKey);
		}

		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int colIndex) {
	}

	@Override
	public final void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
		// Negative indices are skipped, so a move from -1 to 2 only shows row 2.
		if (oldRowIndex >= 0) {
			EnGridRow oldRow = model.getRow(oldRowIndex);
			aspect.saveProperty(oldRow);
		}

		if (newRowIndex >= 0) {
			EnGridRow newRow = model.getRow(newRowIndex);
			aspect.showProperty(newRow);
		}
		
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean added, boolean deleted, boolean up, boolean down) {
		if (added) {
			// The new row gets a generated tag name in column 0 and a fresh MetaSimpleSetting
			// built with the same name.
			String tagKey = aspect.createTagName();
			model.setValue(rowIndex, 0, tagKey, false);
			
			MetaSimpleSetting simpleSetting = new MetaSimpleSetting(tagKey);
			model.getRow(rowIndex).setUserData(simpleSetting);
		}

		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean added, boolean deleted, boolean up, boolean down) {
		if (deleted) {
			// The key removed is the one in column 0 of the row being deleted.
			Object value = model.getCell(rowIndex, 0).getValue();
			aspect.keys.remove(value);
		}
		return true;
	}
}
