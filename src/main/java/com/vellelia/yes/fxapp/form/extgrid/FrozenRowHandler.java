/*
 * Toggles row freezing from the toolbar in the same way as column freezing. With no frozen rows,
 * it freezes every row through the focused one. Otherwise it unfreezes all rows. The button's
 * tooltip and style then change to the opposite action.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tooltip;

/**
 * 锁定行事件处理器
 */
final class FrozenRowHandler implements EventHandler<ActionEvent> {

	private GridImpl impl;

	/**
	 * 未锁定状态提示
	 */
	private Tooltip unFrozenTooltip = null;

	/**
	 * 锁定状态提示
	 */
	private Tooltip frozenTooltip = null;

	/**
	 * 构造函数
	 */
	FrozenRowHandler(GridImpl impl, Tooltip unFrozenTooltip, Tooltip frozenTooltip) {
		super();
		this.impl = impl;
		this.unFrozenTooltip = unFrozenTooltip;
		this.frozenTooltip = frozenTooltip;
	}

	@Override
	public final void handle(ActionEvent event) {
		int freezeRow = this.impl.extGrid.getModel().getFreezeRowCount();
		int rowIndex = this.impl.grid.getFocusRowIndex();
		// Zero frozen rows means this click freezes; a missing focus (-1) leaves everything
		// unchanged.
		if (freezeRow == 0) {
			if (rowIndex == -1) {
				return;
			}

			// Focus on row 4 freezes 5 rows, indices 0 through 4.
			this.impl.extGrid.frozenRow(rowIndex + 1);
			this.impl.frozenRow.setTooltip(this.unFrozenTooltip);
			this.impl.frozenRow.getStyleClass().setAll("grid-unfrozen-row-button");
		} else {
			this.impl.extGrid.unFrozenRow();
			this.impl.frozenRow.setTooltip(this.frozenTooltip);
			this.impl.frozenRow.getStyleClass().setAll("grid-frozen-row-button");
		}

		this.impl.refreshOpts();
		this.impl.extGrid.repaint();
	}
}
