package com.vellelia.yigo.view.model.component.grid.handler;


/**
 * Takes the value a list view cell was given into the document and the form.
 */
public interface IListCellValueHandler {
	/**
	 * fireEvent tells whether the value events run as well.
	 */
	public void changed(int rowIndex, int colIndex, Object newValue, boolean fireEvent) throws Throwable;
}
