/*
 * Grid control built on BaseGrid for any AbstractGridModel; it hands the model to the base
 * constructor and leaves the assist-window, extra menu and selection hooks empty.
 */
package com.vellelia.yes.design.template.base.grid.design;

import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;

import javafx.scene.control.ContextMenu;

public class DsGrid extends BaseGrid {
    public DsGrid(AbstractGridModel<?> gridModel) {
        super(gridModel);
    }

    /**
     * 显示辅助编辑窗口
     */
    @Override
    public void showAssistWindow(int row, int col, int mode) {
    }

    /**
     * Adds nothing to optMenu, so the row menu holds only entries placed there by other code.
     */
    @Override
    protected void initExtendRowOptMenu(ContextMenu optMenu, AbstractGridRowModel<?> rowModel) {
    }

    @Override
    protected void initExtendCellOptMenu(ContextMenu optMenu, AbstractGridCellModel<?> cellModel) {
    }

    /**
     * Does nothing when the selection changes, so no follow-up work runs from here.
     */
    @Override
	public void fireSelectionChanged() {
		
	}
}
