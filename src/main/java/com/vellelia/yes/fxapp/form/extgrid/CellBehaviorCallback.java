/*
 * Adapts CellBehaviorFactory to the Callback interface, building the unit behavior for a given
 * grid cell within the grid's form.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.view.behavior.CellBehaviorFactory;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

final class CellBehaviorCallback implements Callback<Object, IUnitBehavior> {

	/**
	 * Grid
	 */
	private Grid grid;

	/**
	 * 构建器,构建CellBehaviorCallback
	 * 
	 * @param grid
	 */
	CellBehaviorCallback(Grid grid) {
		super();
		this.grid = grid;
	}

	public final IUnitBehavior call(Object cell) throws Throwable {
		// The argument is cast to MetaGridCell, so any other type makes this throw
		// ClassCastException to the caller.
		return CellBehaviorFactory.getInstance().create(this.grid.form, (MetaGridCell) cell);
	}

}
