/*
 * Turns changes to the grid's column list into insert-column and delete-column contexts carrying
 * each change's start index, passed to the grid's fireChanged; nothing fires while the grid's
 * isLoading flag is set.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.grid.struct.ActionContext;

import javafx.collections.ListChangeListener;

final class ColumnChangeListener implements ListChangeListener<AbstractGridColumnModel<?>> {

	private AbstractGridModel<?> gridModel;

	ColumnChangeListener(AbstractGridModel<?> model) {
		this.gridModel = model;
	}

	public final void onChanged(ListChangeListener.Change<? extends AbstractGridColumnModel<?>> c) {
		if (gridModel.isLoading == true) {
			return;
		}

		while (c.next()) {
			if (c.wasAdded()) {
				gridModel.fireChanged(new ActionContext("insert-column", c.getFrom()));
			}
			else if (c.wasRemoved()) {
				gridModel.fireChanged(new ActionContext("delete-column", c.getFrom()));
			}

		}
	}

}
