/*
 * Keeps a grid of DTS providers in step with the MetaDTSProvider held as each row's user data and
 * with the aspect's collection of used keys. The two "changing" callbacks take a key out of
 * aspect.keys before an edit or a row removal. The two "changed" callbacks add the new key back,
 * copy cell values into the row object and run an empty command on the plugin.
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
import com.vellelia.yigo.meta.setting.MetaDTSProvider;

final class DTSKeyGridListener implements IEnGridListener{
	private EnGridModel model;
	
	private IPlugin plugin;
	
	private DTSDesignAspect aspect;
	
	DTSKeyGridListener(DTSDesignAspect aspect, EnGridModel model, IPlugin plugin){
		this.aspect = aspect;
		this.model = model;
		this.plugin = plugin;
	}
	
	public final boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue,
			RefObject<String> msg) {
		EnGridColumn column = this.model.getColumn(columnIndex);
		if(column.getKey().equals("key")){//键
			String oKey = TypeConvertor.toString(oldValue);
			// The old key is released before the edit so that it no longer counts as taken; the
			// edit is always allowed to proceed.
			this.aspect.keys.remove(oKey);
		}

		return true;	
	}

	public final void fireValueChanged(int rowIndex, int columnIndex) {
		EnGridRow row = this.model.getRow(rowIndex);
		EnGridColumn column = this.model.getColumn(columnIndex);
		Object value = this.model.getCell(rowIndex, columnIndex).getValue();
		MetaDTSProvider r = (MetaDTSProvider)row.getUserData();
		String ck = column.getKey();
		if(ck.equals("key")){//键
			// The key is trimmed and written back into column 0, which this code treats as the key
			// column; for example " a1 " becomes "a1".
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
					// Matching ignores case, so "Key" and "KEY" clash, and empty keys in other
					// rows are skipped.
					if(!_key.isEmpty() && _key.equalsIgnoreCase(key)){
						DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
					}
				}
			}
			this.aspect.keys.add(key);
			r.setKey(key);
		}else if(ck.equals("driver")){//驱动
			// Driver and external config values are copied into the row's MetaDTSProvider as
			// strings.
			r.setDriver(TypeConvertor.toString(value));
		}else if(ck.equals("externalConfig")){//外部配置
			r.setExternalConfig(TypeConvertor.toString(value));
		}
		// The command runs for every edited column, including ones not handled above.
		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());
	}

	public final void fireButtonClicked(int rowIndex, int columnIndex) {
		
	}

	public final void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		//增加行时,自动获取键
		if(add){
			// A new row gets a fresh MetaDTSProvider with a key from createDTSKey, stored as the
			// row's user data so that later edits can cast it.
			MetaDTSProvider r = new MetaDTSProvider();
			String key = this.aspect.createDTSKey();
			this.model.setValue(rowIndex, 0, key, false);
			r.setKey(key);
			EnGridRow row = this.model.getRow(rowIndex);
			row.setUserData(r);
		}
		DoCmd.doCmd(this.plugin, this.aspect, new EmptyCmd());		
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		if(remove){
			// The key is read from column 0 while the row still exists and is then dropped from
			// aspect.keys; the removal is always allowed.
			Object key = this.model.getCell(rowIndex, 0).getValue();
			this.aspect.keys.remove(key);
		}
		return true;
	}

}
