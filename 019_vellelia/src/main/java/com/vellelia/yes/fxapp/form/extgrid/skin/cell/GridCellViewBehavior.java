/*
 * Behavior for GridCellView that passes the given key bindings to the JavaFX BehaviorBase
 * unchanged.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class GridCellViewBehavior extends BehaviorBase<GridCellView> {
	public GridCellViewBehavior(GridCellView control, List<KeyBinding> unmodifiableBindings) {
		super(control, unmodifiableBindings);
	}
}
