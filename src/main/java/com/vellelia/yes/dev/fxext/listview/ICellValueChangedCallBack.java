/*
 * Contract for code that receives a cell's row index, column index and value.
 */
package com.vellelia.yes.dev.fxext.listview;

public interface ICellValueChangedCallBack {
	public void callBack(int rowIndex, int columnIndex, Object value);
}
