/*
 * Resolves a row model's current index within its grid.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

public interface IRowLocationHandler {
	public int getRowIndex(AbstractGridRowModel<?> row);
}
