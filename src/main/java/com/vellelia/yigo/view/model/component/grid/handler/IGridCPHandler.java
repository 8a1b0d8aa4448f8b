package com.vellelia.yigo.view.model.component.grid.handler;

import com.vellelia.yigo.view.model.component.grid.IGrid;

/**
 * What copying a grid cell to the clipboard gives, and what pasting text into a cell does. A
 * solution may name its own class in the "GridCPHandler" setting.
 */
public interface IGridCPHandler {
	/**
	 * Returns Object; DefaultCPHandler gives the caption String.
	 */
	public Object copy(IGrid grid, int rowIndex, int colIndex) throws Throwable;

	public void paste(IGrid grid, int rowIndex, int colIndex, String text) throws Throwable;
}
