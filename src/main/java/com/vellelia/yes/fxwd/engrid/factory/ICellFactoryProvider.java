/*
 * Picks the cell factory for a given row and column, so factories can vary per cell.
 */
package com.vellelia.yes.fxwd.engrid.factory;

public interface ICellFactoryProvider {
	ICellFactory getCellFactory(int rowIndex, int colIndex);
}
