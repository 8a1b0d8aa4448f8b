/*
 * Contract for creating a ListCell from an integer type code.
 */
package com.vellelia.yes.dev.fxext.listview;

public interface IListCellFactory {
	public ListCell newListCell(int type);
}
