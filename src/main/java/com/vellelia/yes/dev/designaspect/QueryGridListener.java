/*
 * Keeps the rows of a query grid in step with the MetaQuery object stored as each row's user data,
 * and with the aspect's shared keys collection. When a key cell or a row is changed or deleted,
 * the old key leaves keys first, and after the edit the new key is trimmed, checked and added
 * back. Focus moves save the property pane of the row being left, then show the one entered. Each
 * finished edit or row change ends by passing an EmptyCmd to DoCmd.doCmd with the plugin and the
 * aspect.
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
import com.vellelia.yigo.meta.common.MetaQuery;

/**
 * 查询表格监听器
 * 
 */
final class QueryGridListener implements IEnGridListener {
	private EnGridModel model;
	private IPlugin plugin;
	private QueryDesignAspect aspect;

	QueryGridListener(QueryDesignAspect aspect, EnGridModel model, IPlugin plugin) {
		this.aspect = aspect;
		this.model = model;
		this.plugin = plugin;
	}
	
	/**
	 * Runs before the edit and always accepts it; taking out the old key here lets
	 * fireValueChanged add the new one.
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
		System.out.println(row + "," + col + " value changed");
		
		EnGridRow gridRow = this.model.getRow(row);
		EnGridColumn gridCol = this.model.getColumn(col);
		Object value = this.model.getCell(row, col).getValue();
		MetaQuery query = (MetaQuery)gridRow.getUserData();
		String colKey = gridCol.getKey();
		
		// Example: editing the key to " q1 " stores "q1" in column 0, in keys and in the
		// MetaQuery. Empty or repeated keys only prompt; they are still stored.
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
					// Keys equal when case is ignored count as repeats; one prompt appears for
					// each matching row.
					if(!otherKey.isEmpty() && otherKey.equalsIgnoreCase(key)) {
						DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
					}
				}
			}
			this.aspect.keys.add(key);
			query.setKey(key);
		} else if(colKey.equals("description")) {
			query.setDescription(TypeConvertor.toString(value));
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
		// The generated key goes into both column 0 and the new MetaQuery, and the query becomes
		// the row's user data for the later casts.
		if(isAdd) {
			MetaQuery query = new MetaQuery();
			String key = this.aspect.createQueryKey();
			this.model.setValue(row, 0, key, false);
			query.setKey(key);
			EnGridRow newRow = this.model.getRow(row);
			newRow.setUserData(query);
		}
		if(isDel && this.model.getRowCount() == 0) {
			this.aspect.container.setContent(null);
		}
		
		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}
	public final boolean fireRowChanging(int row, boolean isInsert, boolean isDel, boolean isMoveUp, boolean isMoveDown) {
		// The key is read from column 0 before the row is removed, because afterwards it is gone.
		if(isDel) {
			this.aspect.keys.remove(this.model.getCell(row, 0).getValue());
		}
		return true;
	}
	
}
