/*
 * Callback that adds each item of the given list to the data pane, one call per item, and answers
 * TRUE; an empty list adds nothing.
 */
package com.vellelia.yigo.fxapp.form.control.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.struct.dict.BaseItem;

import java.util.List;

final class AddDataCallback implements Callback<List<BaseItem>, Boolean> {
	private DictQueryPane dataPane;
	private DictQueryPane ownerPane;

	AddDataCallback(DictQueryPane ownerPane, DictQueryPane dataPane) {
		this.ownerPane = ownerPane;
		this.dataPane = dataPane;
	}

	@Override
	public final Boolean call(List<BaseItem> items) throws Throwable {
		for (BaseItem item : items) {
			this.dataPane.addData(item);
		}
		return Boolean.TRUE;
	}
}
