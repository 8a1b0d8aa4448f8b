/*
 * Coordinates the form's UI passes by owning one calculation, enable, visibility, check-rule,
 * dependency and parameter processor, all built on the same form. Each form event is forwarded to
 * these processors in a fixed order. A full show runs every pass in bulk, while value and cell
 * changes go through pre hooks (dependencies) and post hooks (enable, visibility, checks,
 * parameters). Calculation runs first in each batch, so the later passes evaluate against the
 * values it leaves.
 */
package com.vellelia.yes.view.uilogic;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yigo.view.model.IUIProcess;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;

import java.util.List;

public class UIProcess implements IUIProcess {

	private IImplForm form = null;
	private ParaProcess paraProcess = null;
	private UICalcProcess calcProcess = null;
	private UIEnableProcess enableProcess = null;
	private UIVisibleProcess visibleProcess = null;
	private UICheckRuleProcess checkRuleProcess = null;
	private UIDependencyProcess dependencyProcess = null;
	/**
	 * True only while doPostShowData runs; the post-change hooks return at once during that time,
	 * leaving the work to the bulk calcAll calls.
	 */
	private boolean postShow = false;

	public UIProcess(IImplForm form) {
		this.form = form;
		this.calcProcess = new UICalcProcess(form);
		this.checkRuleProcess = new UICheckRuleProcess(form);
		this.enableProcess = new UIEnableProcess(form);
		this.visibleProcess = new UIVisibleProcess(form);
		this.dependencyProcess = new UIDependencyProcess(form);
		this.paraProcess = new ParaProcess(form);
	}

	@Override
	public void doPostShowData() throws Throwable {
		this.postShow = true;
		this.calcProcess.calcAll();
		this.enableProcess.calcAll();
		this.visibleProcess.calcAll();
		this.checkRuleProcess.checkAll();
		this.dependencyProcess.calcAll();
		this.paraProcess.calcAll();
		this.postShow = false;
	}

	@Override
	public void fireValueChanged(String key) throws Throwable {
		this.calcProcess.fireValueChanged(key);
	}

	@Override
	public void fireCellValueChanged(IGrid grid, int row, int col) throws Throwable {
		this.calcProcess.fireCellValueChanged(grid, row, col);
	}

	@Override
	public void preFireValueChanged(IComponent com) throws Throwable {
		this.dependencyProcess.valueChanged(com);
	}

	/**
	 * Skipped during a full show; unlike the cell variant, this also refreshes parameters.
	 */
	@Override
	public void postFireValueChanged(IComponent com) throws Throwable {
		if (this.postShow) {
			return;
		}
		this.enableProcess.valueChanged(com);
		this.visibleProcess.valueChanged(com);
		this.checkRuleProcess.valueChanged(com);
		this.paraProcess.valueChanged(com);
	}

	@Override
	public void preFireCellValueChanged(IGrid grid, int row, int col) throws Throwable {
		this.dependencyProcess.cellValueChanged(grid, row, col);
	}

	@Override
	public void postFireCellValueChanged(IGrid grid, int row, int col) throws Throwable {
		if (this.postShow) {
			return;
		}
		this.enableProcess.cellValueChanged(grid, row, col);
		this.visibleProcess.cellValueChanged(grid, row, col);
		this.checkRuleProcess.cellValueChanged(grid, row, col);
	}

	@Override
	public void doCalcOneRow(IComponent com, int rowIndex) throws Throwable {
		this.calcProcess.doCalcOneRow(com, rowIndex);
		this.enableProcess.doCalcOneRow(com, rowIndex);
		this.visibleProcess.doCalcOneRow(com, rowIndex);
		this.checkRuleProcess.doCalcOneRow(com, rowIndex);
		this.dependencyProcess.doCalcOneRow(com, rowIndex);
	}

	/**
	 * After a delete, only calculation, enable, visibility and checks run; dependency and
	 * parameter passes do not.
	 */
	@Override
	public void doAfterDeleteRow(IGrid grid) throws Throwable {
		this.calcProcess.doAfterDeleteRow(grid);
		this.enableProcess.doAfterDeleteRow(grid);
		this.visibleProcess.doAfterDeleteRow(grid);
		this.checkRuleProcess.doAfterDeleteRow(grid);
	}

	/**
	 * Flag bits select the passes: 1 enable, 2 visibility, 8 check rules, 4 re-adding form
	 * operations. For example, flag 5 recomputes enable and adds operations. The order is fixed
	 * whatever the bits, and no calculation pass runs here.
	 */
	public void resetUIStatus(int flag) throws Throwable {
		boolean enable = (flag & 1) != 0;
		boolean visible = (flag & 2) != 0;
		boolean checkRule = (flag & 8) != 0;
		boolean operation = (flag & 4) != 0;

		if (enable) {
			this.enableProcess.calcAll();
		}
		if (visible) {
			this.visibleProcess.calcAll();
		}
		if (checkRule) {
			this.checkRuleProcess.checkAll();
		}
		if (operation) {
			this.form.addOperation();
		}
	}

	/**
	 * Only items sourced from this component are recomputed; dependency and parameter passes are
	 * not included.
	 */
	@Override
	public void resetComponentStatus(IComponent com) throws Throwable {
		this.calcProcess.reCalcComponent(com);
		this.enableProcess.reCalcComponent(com);
		this.visibleProcess.reCalcComponent(com);
		this.checkRuleProcess.reCalcComponent(com);
	}

	/**
	 * Limited to components that are sub-details of the grid, with check rules narrowed the same
	 * way through checkSubDetails.
	 */
	public void doPostShowSubDetail(IGrid grid) throws Throwable {
		this.calcProcess.calcSubDetailItems(grid);
		this.enableProcess.calcSubDetailItems(grid);
		this.visibleProcess.calcSubDetailItems(grid);
		this.checkRuleProcess.checkSubDetails(grid);
	}

	public void refreshParameter() throws Throwable {
		this.paraProcess.calcAll();
	}

	/**
	 * A row focus change touches only enable and visibility.
	 */
	@Override
	public void doAfterRowChanged(IGrid grid) throws Throwable {
		this.enableProcess.doAfterRowChanged(grid);
		this.visibleProcess.doAfterRowChanged(grid);
	}

	/**
	 * Runs only the calculation pass for the given items; enable and the other states are not
	 * refreshed here.
	 */
	public void calcItems(List<IExprItemObject> items) throws Throwable {
		this.calcProcess.calcAllItems(items, true);
	}

	public void calcAll() throws Throwable {
		this.calcProcess.calcAll();
	}
}
