/*
 * Orders ColumnLayoutPanelRow objects by ascending getY(); any other argument type fails the cast
 * with ClassCastException.
 */
package com.vellelia.yes.fxapp.form.panel;

import java.util.Comparator;

final class RowYComparator implements Comparator<Object> {
	@Override
	public final int compare(final Object o1, final Object o2) {
		ColumnLayoutPanelRow row1 = (ColumnLayoutPanelRow) o1;
		ColumnLayoutPanelRow row2 = (ColumnLayoutPanelRow) o2;
		return Integer.compare(row1.getY(), row2.getY());
	}
}
