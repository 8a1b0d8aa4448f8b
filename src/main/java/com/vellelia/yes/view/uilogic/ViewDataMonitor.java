/*
 * Receives data-change notifications from the view model and forwards them to a UIProcess that it
 * creates for the form. After dependencies are recalculated, it runs the ValueChanged script from
 * the metadata. For a component, the process handles the changed key first, and then the
 * component's script is evaluated if it is non-empty. For a grid cell, the steps run in order: the
 * process recalculates dependents, affected sum cells are evaluated, the select-all state is
 * rechecked when the select column changed, and finally the cell's script runs at that row. The
 * pre and post hooks only delegate to the process.
 */
package com.vellelia.yes.view.uilogic;

import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.process.GridSumUtils;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.view.model.IUIProcess;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.LocationCtxHack;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.monitor.IDataMonitor;

public class ViewDataMonitor implements IDataMonitor {

	private IImplForm form;
	private IUIProcess process;

	public ViewDataMonitor(IImplForm form) {
		super();
		this.form = form;
		// The process is created here and owned by this monitor; getUIProcess exposes the same
		// instance.
		this.process = new UIProcess(form);
	}

	@Override
	public void preFireValueChanged(IComponent component) throws Throwable {
		this.process.preFireValueChanged(component);
	}

	@Override
	public void fireValueChanged(IComponent component) throws Throwable {
		this.process.fireValueChanged(component.getKey());

		/* 执行值变化事件 */
		MetaComponent meta = (MetaComponent) component.getMetaObject();
		// An empty ValueChanged string skips evaluation entirely.
		if (!meta.getValueChanged().isEmpty()) {
			this.form.eval(0, meta.getValueChanged());
		}
	}

	@Override
	public void postFireValueChanged(IComponent component) throws Throwable {
		this.process.postFireValueChanged(component);
	}

	@Override
	public void preFireCellValueChanged(IGrid grid, int rowIndex, int colIndex) throws Throwable {
		this.process.preFireCellValueChanged(grid, rowIndex, colIndex);
	}

	@Override
	public void fireCellValueChanged(IGrid grid, int rowIndex, int colIndex) throws Throwable {
		// The grid must be an IImplGrid, because the sum and select-state steps below need it.
		IImplGrid implGrid = (IImplGrid) grid;

		this.process.fireCellValueChanged(implGrid, rowIndex, colIndex);

		/* 计算影响组件，如果指定位置的单元格是合计的影响单元格或者汇总单元格，则同步计算 */
		GridSumUtils.evalAffectSum(this.form, implGrid, rowIndex, colIndex);

		/* 如果发生改变的是选择列的单元格，选中状态可能改变了，需要计算当所有行选中时选择框的状态 */
		if (colIndex == implGrid.getSelectFieldIndex()) {
			// The select-all state is rechecked only when the changed column is the grid's select
			// field.
			implGrid.checkSelectState();
		}

		/* 计算完依赖关系以后，执行单元格表达式 */
		MetaGridRow row = (MetaGridRow) grid.getRowAt(rowIndex).getMetaObject();

		// Cell metadata is read from the metadata of the row at rowIndex, indexed by colIndex.
		MetaGridCell cell = row.get(colIndex);
		/* 执行值变化事件 */
		if (!cell.getValueChanged().isEmpty()) {
			// LocationCtxHack binds the script's evaluation to this grid and row, so cell
			// references resolve to the changed row.
			this.form.eval(0, cell.getValueChanged(), null, (IHackEvalContext) new LocationCtxHack(grid.getKey(), rowIndex));
		}
	}

	@Override
	public void postFireCellValueChanged(IGrid grid, int rowIndex, int colIndex) throws Throwable {
		this.process.postFireCellValueChanged(grid, rowIndex, colIndex);
	}

	public IUIProcess getUIProcess() {
		return this.process;
	}

}
