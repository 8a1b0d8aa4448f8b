/*
 * Keeps the grid's frozen state in step with ExtGrid's enable property: a disabled grid is frozen
 * and an enabled one is unfrozen.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * enable改变事件监听器
 */
final class EnableChangeListener implements ChangeListener<Boolean> {
	private ExtGrid extGrid;
	private Grid grid;

	/**
	 * 构造函数
	 * 
	 * @param extGrid
	 * @param grid
	 */
	EnableChangeListener(ExtGrid extGrid, Grid grid) {
		this.extGrid = extGrid;
		this.grid = grid;
	}

	/**
	 * 事件改变
	 */
	public final void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
		// Reads the property itself rather than newValue, so the branch follows its value at the
		// time the listener runs.
		if (!this.extGrid.enable.get()) {
			this.grid.doFrozen();
		} else {
			this.grid.unFrozen();
		}
	}
}
