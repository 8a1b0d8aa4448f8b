/*
 * Keeps the rows of a parameter-group grid in step with the MetaParaGroup object stored as each
 * row's user data, and with the aspect's shared keys collection. When a key cell or a row is
 * changed or deleted, the old key is taken out of keys first, and after the edit the new key is
 * trimmed, checked and added back. Focus moves save the property pane of the row being left, then
 * show the one entered. Each finished edit or row change ends by passing an EmptyCmd to
 * DoCmd.doCmd with the plugin and the aspect.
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
import com.vellelia.yigo.meta.commondef.MetaParaGroup;

/**
 * 参数表格监听器
 * 
 */
final class ParaTableGridListener implements IEnGridListener {
	private EnGridModel model;
	private IPlugin plugin;
	private ParaTableDesignAspect aspect;

	ParaTableGridListener(ParaTableDesignAspect aspect, EnGridModel model, IPlugin plugin) {
		this.aspect = aspect;
		this.model = model;
		this.plugin = plugin;
	}
	
	/**
	 * Runs before the edit is applied, and always accepts it. Removing the old key here lets
	 * fireValueChanged add the new one, so keys holds the current key of each row.
	 */
	public final boolean fireValueChanging(int row,int col, Object oldValue, Object newValue, RefObject<String> message) {
		String colKey = this.model.getColumn(col).getKey();
		if(colKey.equals("key")) {
			String key = TypeConvertor.toString(oldValue);
			this.aspect.keys.remove(key);
		}
		return true;
	}
	public final void fireValueChanged(int row, int col) {
		EnGridRow gridRow = this.model.getRow(row);
		EnGridColumn gridCol = this.model.getColumn(col);
		Object value = this.model.getCell(row, col).getValue();
		MetaParaGroup grpMeta = (MetaParaGroup)gridRow.getUserData();
		String colKey = gridCol.getKey();
		
		// Example: renaming "G1" to " g2 " leaves "g2" in the cell and in keys. An empty key or a
		// duplicate key only raises a prompt; the key is still stored.
		if(colKey.equals("key")) {
			String key = TypeConvertor.toString(value).trim();
			this.model.setValue(row, 0, key, false);
			if(key.isEmpty()) {
				DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
			} 
			for(int i = 0; i < this.model.getRowCount(); i++) {
				if(i!=row) {
					Object otherValue = this.model.getCell(i, col).getValue();
					String otherKey = TypeConvertor.toString(otherValue);
					// The comparison ignores case, so "Grp" and "GRP" clash, and one prompt shows
					// for each matching row.
					if(!otherKey.isEmpty() && otherKey.equalsIgnoreCase(key)) {
						DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
					}
				}
			}
			this.aspect.keys.add(key);
			grpMeta.setKey(key);
		} else if(colKey.equals("caption")) {
			grpMeta.setCaption(TypeConvertor.toString(value));
		}
		
		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}
	public final void fireButtonClicked(int rowIndex, int columnIndex) {
		
	}
	public final void fireFocusRowChanged(int oldRow, int newRow) {
		// An index below zero means there is no row on that side.
		if(oldRow >= 0) {
			EnGridRow preRow = this.model.getRow(oldRow);
			this.aspect.saveProperty(preRow);
		}
		if(newRow >= 0) {
			EnGridRow selectRow = this.model.getRow(newRow);
			this.aspect.showProperty(selectRow);
		}
	}
	public final void fireRowChanged(int row, boolean isAdd, boolean isDel, boolean up, boolean down) {
		// The new row gets a generated key in column 0 and a matching MetaParaGroup as user data,
		// which fireValueChanged later casts.
		if(isAdd) {
			MetaParaGroup grpMeta = new MetaParaGroup();
			String key = this.aspect.createParaGroupKey();
			this.model.setValue(row, 0, key, false);
			grpMeta.setKey(key);
			EnGridRow newRow = this.model.getRow(row);
			newRow.setUserData(grpMeta);
		}
		if(isDel && this.model.getRowCount() == 0) {
			this.aspect.container.setContent(null);
		}
		
		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}
	public final boolean fireRowChanging(int row, boolean isInsert, boolean isDel, boolean isMoveUp, boolean isMoveDown) {
		// The deleted row's column 0 value must be removed from keys here, while the row can still
		// be read.
		if(isDel) {
			this.aspect.keys.remove(this.model.getCell(row, 0).getValue());
		}
		return true;
	}
	
}
