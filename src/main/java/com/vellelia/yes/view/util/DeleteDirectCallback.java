/*
 * Wraps one call to GridUtils.deleteDirect for a single grid row as a Callback, so the deletion
 * runs only when call is invoked; the Integer argument to call is ignored.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;

final class DeleteDirectCallback implements Callback<Integer, Boolean> {

	private IImplForm form;
	private IImplGrid grid;
	private int index;
	private boolean flag;

	DeleteDirectCallback(IImplForm form, IImplGrid grid, int index, boolean flag) {
		super();
		this.form = form;
		this.grid = grid;
		this.index = index;
		this.flag = flag;
	}

	private Boolean execute() {
		// Any failure from the deletion is printed and swallowed, so callers always receive true.
		try {
			GridUtils.deleteDirect(this.form, this.grid, this.index, this.flag);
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
