package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.mobiledef.MetaGPSLocationTask;

/**
 * 监听grid的change事件
 *
 */
final class GpsLocationGridListener implements IEnGridListener {

	private EnGridModel model;
	private MobileDefDesignAspect aspect;

	GpsLocationGridListener(MobileDefDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		return true;
	}

	@SuppressWarnings("static-access")
	@Override
	public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		// Only a row that has been added gets a new task. That row's task then lives as the
		// row's user data, and fireValueChanged reads it back from there.
		if (add) {
			final MetaGPSLocationTask task = new MetaGPSLocationTask();
			model.getRow(rowIndex).setUserData(task);
			// The loop time starts at 5. The last argument is false, which appears to keep this
			// set from raising fireValueChanged, so the new task keeps its own default until the
			// cell is edited.
			model.setValue(rowIndex, "loopTime", 5, false);
		}
		// An empty command is run through the editor even when the row was not added. That way
		// every row change still reaches the editor's command path.
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {

	}

	@Override
	public void fireButtonClicked(int rowIndex, int columnIndex) {

	}

	@Override
	public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> error) {
		return true;
	}

	@SuppressWarnings("static-access")
	@Override
	public void fireValueChanged(int rowIndex, int columnIndex) {
		final EnGridRow row = model.getRow(rowIndex);
		final EnGridColumn column = model.getColumn(columnIndex);
		final Object newValue = model.getCell(rowIndex, columnIndex).getValue();
		// This assumes fireRowChanged has already put a task on the row. A row with no user data
		// would fail on the setters below.
		final MetaGPSLocationTask task = (MetaGPSLocationTask) row.getUserData();
		final String key = column.getKey();
		// 设置接收的 Service
		if (key.equals("receiveService")) {
			task.setReceiveService(TypeConvertor.toString(newValue));
		} else if (key.equals("loopTime")) {
			task.setLoopTime(TypeConvertor.toInteger(newValue));
		}
		DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
	}
}
