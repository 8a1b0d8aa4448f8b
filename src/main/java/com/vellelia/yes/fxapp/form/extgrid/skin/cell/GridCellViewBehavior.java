/*
 * Cell view behavior that adds nothing to its base. The skin creates it with null key bindings.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class GridCellViewBehavior extends BehaviorBase<GridCellView> {

	
	public GridCellViewBehavior(GridCellView control, List<KeyBinding> keyBinding) {
		super(control, keyBinding);
	}
}
