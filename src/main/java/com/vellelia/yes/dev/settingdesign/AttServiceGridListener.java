/*
 * Keeps the attachment-provider grid in step with each row's MetaAttachmentProvider, which is
 * stored as the row's user data, and with the aspect's shared keys set. A new row gets a generated
 * key and a fresh provider. Edits to the key, driver and externalConfig columns are copied onto
 * that row's provider. A key edit takes two steps: fireValueChanging drops the old key from
 * aspect.keys, and fireValueChanged adds the trimmed new one. Every row change and value change
 * ends by passing an EmptyCmd to DoCmd.doCmd with the plugin and aspect.
 */
package com.vellelia.yes.dev.settingdesign;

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
import com.vellelia.yigo.meta.setting.MetaAttachmentProvider;

final class AttServiceGridListener implements IEnGridListener {
	
	private EnGridModel model;
	private IPlugin plugin;
	private AttServiceDesignAspect aspect;

	AttServiceGridListener(AttServiceDesignAspect aspect, EnGridModel model, IPlugin plugin) {
		this.aspect = aspect;
		this.model = model;
		this.plugin = plugin;
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
	}

	@Override
	public boolean fireRowChanging(int row, boolean insertRow, boolean remove, boolean up, boolean down) {
		// When a row is moved up, its column-0 key is taken out of aspect.keys first. The change
		// itself is always allowed.
		if (up) {
			this.aspect.keys.remove(this.model.getCell(row, 0).getValue());
		}
		return true;
	}

	@Override
	public void fireRowChanged(int row, boolean insertRow, boolean remove, boolean up, boolean down) {
		// An inserted row gets its key from aspect.createAttKey and a new provider holding that
		// same key, so column 0 and the user data start equal.
		if (insertRow) {
			String key = this.aspect.createAttKey();
			MetaAttachmentProvider p = new MetaAttachmentProvider();
			p.setKey(key);
			this.model.getRow(row).setUserData(p);
			this.model.setValue(row, 0, key, false);
		}
		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}

	public boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> failReason) {
		// Only an edit to the column keyed "key" releases the old value. For example, renaming "a"
		// to "b" removes "a" here, and fireValueChanged then adds "b".
		if (this.model.getColumn(col).getKey().equals("key")) {
			String value = TypeConvertor.toString(oldValue);
			this.aspect.keys.remove(value);
		}
		return true;
	}

	public void fireValueChanged(int row, int col) {
		EnGridRow gridRow = this.model.getRow(row);
		EnGridColumn column = this.model.getColumn(col);
		Object value = this.model.getCell(row, col).getValue();
		MetaAttachmentProvider p = (MetaAttachmentProvider)gridRow.getUserData();
		String key = column.getKey();
		// The trimmed key is written back and stored even when it is empty or repeated, because
		// the prompts do not stop the method. Example: typing " Att " while another row holds
		// "att" stores "Att" and shows the repeat prompt once. Empty cells in other rows are never
		// counted as repeats.
		if (key.equals("key")) {
			String key2 = TypeConvertor.toString(value).trim();
			//key不能为空
			this.model.setValue(row, 0, key2, false);
			if (key2.isEmpty()) {
				DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
			}
			//key不能重复
			String checkKey;
			for(int i = 0; i < this.model.getRowCount(); i++) {
				if(i != row) {
					checkKey = TypeConvertor.toString(this.model.getCell(i, col).getValue());
					if(!checkKey.isEmpty()) {
						if(checkKey.equalsIgnoreCase(key2)) {
							DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
						}
					}
				}
			}
			this.aspect.keys.add(key2);
			p.setKey(key2);
		}
		else if (key.equals("driver")) {
			p.setDriver(TypeConvertor.toString(value));
		}
		else if (key.equals("externalConfig")) {
			p.setExternalConfig(TypeConvertor.toString(value));
		}
		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}

	public void fireButtonClicked(int row, int col) {
	}
}
