/*
 * Returns the same factory for every row and column, so all cells share one instance, or null if
 * null was passed in.
 */
package com.vellelia.yes.fxwd.engrid.factory;

public class StaticCellFactoryProvider implements ICellFactoryProvider {

	private ICellFactory cellFactory = null;

	public StaticCellFactoryProvider(ICellFactory cellFactory) {
		this.cellFactory = cellFactory;
	}

	@Override
	public ICellFactory getCellFactory(int rowIndex, int columnIndex) {
		return this.cellFactory;
	}

}
