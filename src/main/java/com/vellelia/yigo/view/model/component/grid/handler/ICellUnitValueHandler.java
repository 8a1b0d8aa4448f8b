package com.vellelia.yigo.view.model.component.grid.handler;

import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

/**
 * Takes the value a grid cell was given into the document and the form.
 */
public interface ICellUnitValueHandler {
	/**
	 * Writing to the document and firing events are switched separately, so either can happen
	 * without the other.
	 */
	public void changed(int rowIndex, int colIndex, Object value, boolean isSetValueToDocument, boolean fireEvents) throws Throwable;
	public void setDetailValueToDocument(int rowIndex, int colIndex, IRowBkmk compRowBkmk, Object value) throws Throwable;
}
