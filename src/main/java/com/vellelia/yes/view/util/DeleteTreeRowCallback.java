/*
 * Defers GridUtils.impl_deleteTreeRow for one tree-grid row until call runs, ignoring the Integer
 * argument passed to call.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

final class DeleteTreeRowCallback implements Callback<Integer, Boolean> {

	private IImplForm form;
	private IImplGrid grid;
	private IGridRow row;
	private boolean flag;

	DeleteTreeRowCallback(IImplForm form, IImplGrid grid, IGridRow row, boolean flag) {
		super();
		this.form = form;
		this.grid = grid;
		this.row = row;
		this.flag = flag;
	}

	private Boolean execute() {
		// A thrown error is printed rather than propagated, so call returns true whether or not
		// the row was removed.
		try {
			GridUtils.impl_deleteTreeRow(this.form, this.grid, this.row, this.flag);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public Boolean call(Integer t) throws Throwable {
		return execute();
	}

}
