/*
 * Turns changes to the grid's row list into insert-row and delete-row contexts with each change's
 * start index, passed to fireChanged, and fires nothing while isLoading is set.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.grid.struct.ActionContext;

import javafx.collections.ListChangeListener;

final class RowChangeListener implements ListChangeListener<AbstractGridRowModel<?>> {

	private AbstractGridModel<?> gridModel;

	RowChangeListener(AbstractGridModel<?> model) {
		this.gridModel = model;
	}

	public final void onChanged(ListChangeListener.Change<? extends AbstractGridRowModel<?>> c) {
		if (gridModel.isLoading == true) {
			return;
		}

		while (c.next()) {
			// A replacement reports only insert-row, because wasAdded is checked first.
			if (c.wasAdded()) {
				gridModel.fireChanged(new ActionContext("insert-row", c.getFrom()));
			}
			else if (c.wasRemoved()) {
				gridModel.fireChanged(new ActionContext("delete-row", c.getFrom()));
			}

		}
	}
}
