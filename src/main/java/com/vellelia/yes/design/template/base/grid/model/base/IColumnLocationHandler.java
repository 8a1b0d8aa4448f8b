/*
 * Resolves a column model's current index within its grid.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

public interface IColumnLocationHandler {
	public int getColumnIndex(AbstractGridColumnModel<?> column);
}
