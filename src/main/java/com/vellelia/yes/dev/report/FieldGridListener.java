package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * The field grid of a data table: its rows are written back to the table when another table is
 * chosen or the report is saved; each edit only marks the report changed.
 */
final class FieldGridListener implements IEnGridListener {
	private ReportDataSourceAspect aspect;

	FieldGridListener(ReportDataSourceAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> msg) {
		// Every value edit is let through, and msg is never set.
		return true;
	}

	@Override
	public final void fireValueChanged(int row, int col) {
		// EmptyCmd changes no data. Running it through doCmd is what marks the change.
		this.aspect.doCmd(new EmptyCmd());
	}

	@Override
	public final void fireButtonClicked(int row, int col) {
	}

	@Override
	public final void fireFocusRowChanged(int oldRow, int newRow) {
	}

	@Override
	public final boolean fireRowChanging(int row, boolean isNewRow, boolean remove, boolean up,
			boolean down) {
		// Adds, removals and moves of rows are never refused.
		return true;
	}

	@Override
	public final void fireRowChanged(int row, boolean isNewRow, boolean remove, boolean up,
			boolean down) {
		// This is the same empty command as for a value edit.
		this.aspect.doCmd(new EmptyCmd());
	}
}
