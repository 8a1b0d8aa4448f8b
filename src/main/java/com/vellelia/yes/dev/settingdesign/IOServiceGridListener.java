/*
 * Keeps a grid of I/O providers in step with the MetaIOProvider held as each row's user data and
 * with the aspect's collection of used keys. "Changing" callbacks release a key before an edit or
 * a row removal, and "changed" callbacks store the new key and run an empty command through the
 * aspect's editor. Moving the focus between rows saves the old row's properties and shows the new
 * row's through the aspect.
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
import com.vellelia.yigo.meta.setting.MetaIOProvider;

final class IOServiceGridListener implements IEnGridListener{
	private EnGridModel model;
	
	private IOServiceDesignAspect aspect;
	
	IOServiceGridListener(IOServiceDesignAspect aspect, EnGridModel model){
		this.aspect = aspect;
		this.model = model;
	}
	
	public final boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue,
			RefObject<String> msg) {
		EnGridColumn column = this.model.getColumn(columnIndex);
		if(column.getKey().equals("key")){//键
			String oKey = TypeConvertor.toString(oldValue);
			// The old key is released before the edit so that it is no longer counted as used; the
			// edit is always allowed.
			this.aspect.keys.remove(oKey);
		}

		return true;	
	}

	public final void fireValueChanged(int rowIndex, int columnIndex) {
		EnGridRow row = this.model.getRow(rowIndex);
		EnGridColumn column = this.model.getColumn(columnIndex);
		Object value = this.model.getCell(rowIndex, columnIndex).getValue();
		MetaIOProvider r = (MetaIOProvider)row.getUserData();
		String ck = column.getKey();
		if(ck.equals("key")){//键
			// The key is trimmed and written back into column 0, treated here as the key column;
			// for example " io1 " becomes "io1".
			String key = TypeConvertor.toString(value).trim();
			this.model.setValue(rowIndex, 0, key, false);
			// Empty and duplicate keys only raise a prompt: the key is still added to aspect.keys
			// and set on the row object.
			if(key.isEmpty()){
				DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
			}
			for(int i = 0; i < this.model.getRowCount(); i++){
				if(i != rowIndex){
					String _key = TypeConvertor.toString(this.model.getCell(i, columnIndex).getValue());
					// Matching ignores case and skips empty keys in other rows, so "File" and
					// "file" clash.
					if(!_key.isEmpty() && _key.equalsIgnoreCase(key)){
						DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
					}
				}
			}
			this.aspect.keys.add(key);
			r.setKey(key);
		}else if(ck.equals("driver")){//驱动
			r.setDriver(TypeConvertor.toString(value));
		}
		// The command runs after any edited column, including ones not handled above.
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}

	public final void fireButtonClicked(int rowIndex, int columnIndex) {
		
	}

	public final void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
		// An index below zero means there is no row on that side; the old row is saved before the
		// new row is shown.
		if(oldRowIndex >= 0){
			EnGridRow row = this.model.getRow(oldRowIndex);
			this.aspect.saveProperty(row);
		}
		if(newRowIndex >= 0){
			EnGridRow row = this.model.getRow(newRowIndex);
			this.aspect.showProperty(row);
		}
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		//增加行时,自动获取键
		if(add){
			// A new row gets a MetaIOProvider with a key from createIOServiceKey, stored as the
			// row's user data that fireValueChanged later casts.
			MetaIOProvider r = new MetaIOProvider();
			String key = this.aspect.createIOServiceKey();
			this.model.setValue(rowIndex, 0, key, false);
			r.setKey(key);
			EnGridRow row = this.model.getRow(rowIndex);
			row.setUserData(r);
		}
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());		
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		if(remove){
			// The key is read from column 0 before the row goes and is dropped from aspect.keys;
			// the removal is always allowed.
			Object key = this.model.getCell(rowIndex, 0).getValue();
			this.aspect.keys.remove(key);
		}
		return true;
	}

}
