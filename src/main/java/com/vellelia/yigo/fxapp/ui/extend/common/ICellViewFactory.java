package com.vellelia.yigo.fxapp.ui.extend.common;

import com.vellelia.yes.fxapp.form.extgrid.Grid;

import javafx.scene.Node;

/**
 * Makes the view of a custom grid cell (cell type 10000): set up once from the configuration of
 * the cell's meta, it refreshes its view for a cell, which the cell then shows as its graphic.
 */
public interface ICellViewFactory {
	/**
	 * Called once with the meta's configuration, before any refreshViews call.
	 */
	public void init(String config) throws Throwable;

	public void refreshViews(Grid grid, int rowIndex, int colIndex) throws Throwable;

	/**
	 * Read after refreshViews for the cell.
	 */
	public Node getGraphic();
}
