/*
 * Keeps a grid of session parameters in step with the MetaSessionPara stored as each row's user
 * data and with the aspect's keys collection. Before a key cell changes or a row is deleted, the
 * old key is removed from keys; after a key edit the new key is added, so an edit swaps the old
 * key for the new one. Edits to the key, driver and asCluster columns are copied onto the row's
 * MetaSessionPara. Every value or row change ends by issuing an EmptyCmd through DoCmd.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.setting.MetaSessionPara;

final class SessionParaGridListener implements IEnGridListener {
	private SessionParaDesignAspect aspect;
	private EnGridModel model;
	private IPlugin plugin;
	
	SessionParaGridListener(SessionParaDesignAspect aspect, EnGridModel model, IPlugin plugin) {
		this.aspect = aspect;
		this.model = model;
		this.plugin = plugin;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		EnGridColumn col = model.getColumn(colIndex);
		// Only the key column needs bookkeeping here, and returning true lets every edit proceed.
		if (col.getKey().equals("key")) {
			String key = TypeConvertor.toString(oldValue);
			aspect.keys.remove(key);
		}
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridRow row = model.getRow(rowIndex);
		EnGridColumn col = model.getColumn(colIndex);
		Object newValue = model.getCell(rowIndex, colIndex).getValue();
		// The cast relies on the row carrying a MetaSessionPara, which fireRowChanged attaches to
		// each added row.
		MetaSessionPara para = (MetaSessionPara)row.getUserData();
		
		String key = col.getKey();
		if (key.equals("key")) {
			String newKey = TypeConvertor.toString(newValue);
			aspect.keys.add(newKey);
			para.setParaKey(newKey);
		} else if (key.equals("driver")) {
			para.setProvider(TypeConvertor.toString(newValue));
		} else if (key.equals("asCluster")) {
			para.setAsCluster(TypeConvertor.toBoolean(newValue));
		}

		// Runs for every column, including ones that match none of the branches above.
		DoCmd.doCmd(plugin, aspect, new EmptyCmd());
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
			MetaSessionPara para = new MetaSessionPara();
			String paraKey = aspect.createSessionParaKey();
			// The generated key goes into column 0, the same column fireRowChanging reads when a
			// row is deleted.
			model.setValue(rowIndex, 0, paraKey, false);
			para.setParaKey(paraKey);
			model.getRow(rowIndex).setUserData(para);
		}

		DoCmd.doCmd(plugin, aspect, new EmptyCmd());
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean added, boolean deleted, boolean up, boolean down) {
		if (deleted) {
			Object value = model.getCell(rowIndex, 0).getValue();
			aspect.keys.remove(value);
		}
		return true;
	}
}
