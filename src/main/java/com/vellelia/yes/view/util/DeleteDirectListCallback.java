/*
 * Defers deletion of several grid rows through GridUtils.deleteDirect until call runs; the Integer
 * argument is ignored and the result is always true.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;

import java.util.Iterator;
import java.util.List;

final class DeleteDirectListCallback implements Callback<Integer, Boolean> {

	private List items;
	private IImplForm form;
	private IImplGrid grid;
	private boolean flag;

	DeleteDirectListCallback(List items, IImplForm form, IImplGrid grid, boolean flag) {
		super();
		this.items = items;
		this.form = form;
		this.grid = grid;
		this.flag = flag;
	}

	private Boolean execute() {
		try {
			// Rows are deleted in list order, and each element must be an Integer row index; the
			// first failure stops the remaining deletions and is printed rather than thrown.
			for (Iterator iterator = this.items.iterator(); iterator.hasNext();) {
				Integer row = (Integer) iterator.next();
				GridUtils.deleteDirect(this.form, this.grid, row, this.flag);
			}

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
