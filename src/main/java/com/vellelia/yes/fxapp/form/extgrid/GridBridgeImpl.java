/*
 * Exposes a Grid's model, handlers, form, ExtGrid and skin through the GridBridge interface. Each
 * getter reads the grid's fields at call time, so results follow whatever the grid holds then.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.GridSkin;
import com.vellelia.yigo.view.model.component.grid.handler.ICellUnitValueHandler;
import com.vellelia.yigo.view.model.component.grid.handler.IGridHandler;

final class GridBridgeImpl implements GridBridge {

	/**
	 * Grid
	 */
	private Grid grid;

	/**
	 * 构建器,构建GridBridge
	 * 
	 * @param grid
	 */
	GridBridgeImpl(Grid grid) {
		super();
		this.grid = grid;
	}

	public final Grid getGrid() {
		return this.grid;
	}

	public final GridModel getGridModel() {
		return this.grid.model;
	}

	public final GridSkin getGridSkin() {
		// The skin is reached through the grid's GridImpl and its ExtGrid, not stored here.
		return this.grid.impl.getGrid().getGridSkin();
	}

	public final ICellUnitValueHandler getCellValueHandler() {
		return this.grid.cellValueHandler;
	}

	public final IGridHandler getGridHandler() {
		return this.grid.handler;
	}

	public final ExtGrid getExtGrid() {
		return this.grid.impl.getGrid();
	}

	public final Form getForm() {
		return this.grid.form;
	}

}
