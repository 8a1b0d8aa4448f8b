/*
 * Declares the ui pass a form runs after data is shown or values change: whole-form and item
 * calculations, row and grid events, value-change notices, and status resets for one component or
 * the whole form.
 */
package com.vellelia.yigo.view.model;

import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import java.util.List;

/**
 * The ui logic of a form: calculations, checks, enable and visible states after values change.
 */
public interface IUIProcess {
	public void calcAll() throws Throwable;
	public void calcItems(List<IExprItemObject> items) throws Throwable;
	public void doAfterDeleteRow(IGrid grid) throws Throwable;
	public void doAfterRowChanged(IGrid grid) throws Throwable;
	public void doCalcOneRow(IComponent com, int rowIndex) throws Throwable;
	public void doPostShowData() throws Throwable;
	public void doPostShowSubDetail(IGrid grid) throws Throwable;
	/**
	 * A grid cell is named by its grid, row and column, while a form field is named by its key
	 * here and by its component in the pre and post methods.
	 */
	public void fireCellValueChanged(IGrid grid, int row, int col) throws Throwable;
	public void fireValueChanged(String key) throws Throwable;
	public void postFireCellValueChanged(IGrid grid, int row, int col) throws Throwable;
	public void postFireValueChanged(IComponent com) throws Throwable;
	public void preFireCellValueChanged(IGrid grid, int row, int col) throws Throwable;
	public void preFireValueChanged(IComponent com) throws Throwable;
	public void refreshParameter() throws Throwable;
	public void resetComponentStatus(IComponent com) throws Throwable;
	public void resetUIStatus(int flag) throws Throwable;
}
