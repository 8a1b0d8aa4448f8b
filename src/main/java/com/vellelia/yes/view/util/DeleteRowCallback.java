/*
 * Wraps a grid row deletion as a Callback: call() passes the stored form, grid, row index and flag
 * to GridUtils.deleteDirect and always returns true, even if the deletion throws.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;

final class DeleteRowCallback implements Callback<Integer, Boolean>{
	DeleteRowCallback(IImplForm form, IImplGrid grid, int rowIndex, boolean fair) {
		super();
		this.form = form;
		this.grid = grid;
		this.rowIndex = rowIndex;
		this.flag = fair;
	}

	private IImplForm form;
	private IImplGrid grid;
	private int rowIndex;
	private boolean flag;

	private Boolean delete() {
		try {
			GridUtils.deleteDirect(form, grid, rowIndex, flag);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public Boolean call(Integer arg) throws Throwable {
		// The Integer argument is ignored; the row comes from the constructor.
		return this.delete();
	}
}
