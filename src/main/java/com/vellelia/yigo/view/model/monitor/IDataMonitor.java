/*
 * Declares how value changes are announced, both for plain components and for grid cells named by
 * grid, row index and column index. Each kind comes in three calls: pre, fire and post.
 * getUIProcess gives the monitor's IUIProcess.
 */
package com.vellelia.yigo.view.model.monitor;

import com.vellelia.yigo.view.model.IUIProcess;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;

/**
 * Watches the data of a form and runs what depends on it when values change.
 */
public interface IDataMonitor {
	public void fireCellValueChanged(IGrid grid, int rowIndex, int colIndex) throws Throwable;
	public void fireValueChanged(IComponent component) throws Throwable;
	public IUIProcess getUIProcess();
	public void postFireCellValueChanged(IGrid grid, int rowIndex, int colIndex) throws Throwable;
	public void postFireValueChanged(IComponent component) throws Throwable;
	public void preFireCellValueChanged(IGrid grid, int rowIndex, int colIndex) throws Throwable;
	public void preFireValueChanged(IComponent component) throws Throwable;
}
