/*
 * Contract whose single method receives a row's object and its row index.
 */
package com.vellelia.yes.dev.fxext.listview;

public interface IListViewHandler {
	public void rowDblClick(Object rowObject, int rowIndex);
}
