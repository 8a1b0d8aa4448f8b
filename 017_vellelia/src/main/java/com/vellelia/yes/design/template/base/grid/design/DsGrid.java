/*
 * Grid built on BaseGrid from the given model. It overrides the assist window, the extended row
 * and cell context-menu hooks and selection-change notification with empty bodies, so none of them
 * does anything.
 */
package com.vellelia.yes.design.template.base.grid.design;

import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;

import javafx.scene.control.ContextMenu;

public class DsGrid extends BaseGrid {

	public DsGrid(AbstractGridModel<?> model) {
		super(model);
	}

	public void showAssistWindow(int x, int y, int optType){}
	protected void initExtendRowOptMenu(ContextMenu menuContainer, AbstractGridRowModel<?> rowModel){}
	protected void initExtendCellOptMenu(ContextMenu menuContainer, AbstractGridCellModel<?> cellModel){}
	/**
	 * Empty, so a fireSelectionChanged call made on a DsGrid, such as the one in selectForHeader,
	 * has no effect.
	 */
	@Override
	public void fireSelectionChanged() {}
}
