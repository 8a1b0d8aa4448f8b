/*
 * Toggles column freezing from the toolbar. With nothing frozen, it freezes every column up to and
 * including the focused one. Otherwise it unfreezes all columns. Each toggle swaps the button's
 * tooltip and style to offer the opposite action, then rebuilds the toolbar and repaints.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tooltip;

/**
 * 锁定列事件处理器
 */
final class FrozenColumnHandler implements EventHandler<ActionEvent> {

	/**
	 * 未锁定状态提示
	 */
	private Tooltip unFrozenTooltip = null;

	/**
	 * 锁定状态提示
	 */
	private Tooltip frozenTooltip = null;

	private GridImpl impl;
	/**
	 * 构造函数
	 */
	FrozenColumnHandler(GridImpl impl, Tooltip unFrozenTooltip, Tooltip frozenTooltip) {
		super();
		this.impl = impl;
		this.unFrozenTooltip = unFrozenTooltip;
		this.frozenTooltip = frozenTooltip;
	}

	@Override
	public final void handle(ActionEvent event) {
		GridModel model = impl.extGrid.getModel();
		int column = impl.grid.getFocusColIndex();
		// A count of zero means unfrozen. With no focused column there is nothing to freeze, so
		// the button does nothing.
		if (model.getFreezeColumnCount() == 0) {
			if (column == -1) {
				return;
			}
			// The count includes the focused column: focus on column 2 freezes 3 columns (0, 1,
			// 2).
			impl.extGrid.frozenColumn(column + 1);
			this.impl.frozenColumn.setTooltip(this.unFrozenTooltip);
			this.impl.frozenColumn.getStyleClass().setAll("grid-unfrozen-column-button");
		} else {
			this.impl.extGrid.unFrozenColumn();
			this.impl.frozenColumn.setTooltip(this.frozenTooltip);
			this.impl.frozenColumn.getStyleClass().setAll("grid-frozen-column-button");
		}

		this.impl.refreshOpts();
		this.impl.extGrid.repaint();
	}

}
