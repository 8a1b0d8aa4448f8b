package com.vellelia.yigo.view.model.component.grid.handler;

import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;

/**
 * Copies the text a cell shows (empty for a cell without data); pastes text as the value of an
 * enabled cell, with the value events fired.
 */
public class DefaultCPHandler implements IGridCPHandler {
	private IForm form;

	public DefaultCPHandler(IForm form) {
		this.form = form;
	}

	@Override
	public Object copy(IGrid grid, int rowIndex, int colIndex) throws Throwable {
		IGridCell cell = grid.getCellAt(rowIndex, colIndex);
		// A missing cell, unit data or caption all copy as the empty string, so copy never returns
		// null.
		if (cell == null || cell.getUnitData() == null || cell.getUnitData().getCaption() == null) {
			return "";
		}
		return cell.getUnitData().getCaption();
	}

	@Override
	public void paste(IGrid grid, int rowIndex, int colIndex, String text) throws Throwable {
		IGridCell cell = grid.getCellAt(rowIndex, colIndex);
		// A missing or disabled cell takes the paste silently.
		if (cell != null && cell.isEnable()) {
			// The text goes in as the raw String, with true to fire the value events.
			grid.setValueAt(rowIndex, colIndex, text, true);
		}
	}
}
