/*
 * Keeps MetaTimerTask objects, held as row user data, and the aspect's key collection in step with
 * the timer task grid. Old keys are removed in the changing callbacks and new ones are added in
 * the changed callbacks. Each edited column is converted and written to the task, then an EmptyCmd
 * runs through DoCmd. Focus changes save and show rows through the aspect, the script button opens
 * a TimerTaskScriptDialog with the form, and deleting the last row clears the aspect's container.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaTimerTask;

final class TimerTaskGridListener implements IEnGridListener {
	private EnGridModel gridModel;
	final IPlugin plugin;
	private ILiteForm form;
	final TimerTaskDesignAspect timerTaskAspect;

	TimerTaskGridListener(final TimerTaskDesignAspect timerTaskAspect, final EnGridModel gridModel,
			final IPlugin plugin, final ILiteForm form) {
		this.timerTaskAspect = timerTaskAspect;
		this.gridModel = gridModel;
		this.plugin = plugin;
		this.form = form;
	}

	/**
	 * Always allows the edit; the old key leaves the collection so that the trimmed new key can be
	 * added in fireValueChanged.
	 */
	public boolean fireValueChanging(int r, int c, Object oldValue, Object newValue, RefObject<String> msg) {
		EnGridColumn col = this.gridModel.getColumn(c);
		if (col.getKey().equals("key")) {
			String key = TypeConvertor.toString(oldValue);
			this.timerTaskAspect.keys.remove(key);
		}
		return true;
	}

	public void fireValueChanged(int r, int c) {
		System.out.println(r + "," + c + " value changed");
		EnGridRow row = this.gridModel.getRow(r);
		EnGridColumn col = this.gridModel.getColumn(c);
		Object value = this.gridModel.getCell(r, c).getValue();
		MetaTimerTask task = (MetaTimerTask) row.getUserData();
		String key = col.getKey();
		if (key.equals("key")) {
			String newKey = TypeConvertor.toString(value).trim();
			this.gridModel.setValue(r, 0, newKey, false);// 将key自动去空格
			if (newKey.isEmpty()) {
				DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
			}
			// Empty and repeated keys only raise a prompt. For example, " Job " next to "job" is
			// trimmed to "Job", matches ignoring case, and is still added and set on the task.
			for (int i = 0; i < gridModel.getRowCount(); i++) {
				if (i != r) {
					String oldKey = TypeConvertor.toString(gridModel.getCell(i, c).getValue());
					if (!oldKey.isEmpty() && oldKey.equalsIgnoreCase(newKey)) {
						DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
					}
				}
			}
			this.timerTaskAspect.keys.add(newKey);
			task.setKey(newKey);
		} else if (key.equals("period")) {
			int second = TypeConvertor.toInteger(value);
			task.setPeriod(second * 1000);
		} else if (key.equals("delay")) {
			int second = TypeConvertor.toInteger(value);
			task.setDelay(second * 1000);
		} else if (key.equals("repeat")) {
			task.setRepeat(TypeConvertor.toBoolean(value));
		} else if (key.equals("startOnload")) {
			task.setStartOnload(TypeConvertor.toBoolean(value));
		}
		DoCmd.doCmd(this.plugin, this.timerTaskAspect, new EmptyCmd());
	}

	public void fireButtonClicked(int r, int c) {
		EnGridRow row = this.gridModel.getRow(r);
		EnGridColumn col = this.gridModel.getColumn(c);
		String key = col.getKey();
		if (key.equals("script")) {
			MetaTimerTask trigger = (MetaTimerTask) row.getUserData();
			// A row without a task gets a new one just for the dialog; the row receives a script
			// only through the dialog's eventHandler.
			if (trigger == null) {
				trigger = new MetaTimerTask();
			}
			String title = StringTable.getString("General", "Set");
			new TimerTaskScriptDialog(this, form, title, trigger, row);
		}
	}

	public void fireFocusRowChanged(int oldRow, int newRow) {
		if (oldRow >= 0) {
			EnGridRow row = this.gridModel.getRow(oldRow);
			this.timerTaskAspect.saveProperty(row);
		}
		if (newRow >= 0) {
			EnGridRow row = this.gridModel.getRow(newRow);
			this.timerTaskAspect.showProperty(row);
		}
	}

	public void fireRowChanged(int r, boolean isInsert, boolean isDelete, boolean up, boolean down) {
		if (isInsert) {
			MetaTimerTask newTask = new MetaTimerTask();
			// The new row gets a generated key in column 0 and its task as user data before
			// setRowData is called with the grid, the row index and the task.
			String Key = this.timerTaskAspect.createTimerTaskKey();
			this.gridModel.setValue(r, 0, Key, false);
			newTask.setKey(Key);
			this.gridModel.getRow(r).setUserData(newTask);
			this.timerTaskAspect.setRowData(gridModel, r, newTask);
		}
		// When a delete leaves the grid empty, no row is left to show, so the container's content
		// is set to null.
		if (isDelete && gridModel.getRowCount() == 0) {
			this.timerTaskAspect.container.setContent(null);
		}
		DoCmd.doCmd(this.plugin, this.timerTaskAspect, new EmptyCmd());
	}

	public boolean fireRowChanging(int r, boolean isInsert, boolean isDelete, boolean up, boolean down) {
		if (isDelete) {
			// The key is read before the row is removed, while column 0 still holds it.
			Object key = gridModel.getCell(r, 0).getValue();
			this.timerTaskAspect.keys.remove(key);
		}
		return true;
	}
}
