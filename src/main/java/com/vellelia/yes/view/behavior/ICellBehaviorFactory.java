package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

/**
 * Makes the unit behavior of a grid cell from its meta (the desktop and the web clients each have
 * theirs).
 */
public interface ICellBehaviorFactory {

	/**
	 * Builds from the cell's static meta; a cell whose type is worked out at run time goes through
	 * the overload below.
	 */
	public IUnitBehavior create(IForm form, MetaGridCell metaCell);

	/**
	 * A cell of a dynamic type takes the behavior of its type definition.
	 */
	public IUnitBehavior create(IForm form, IGridCell cell) throws Throwable;

}
