/*
 * Passes the cell and its key binding list unchanged to the JavaFX BehaviorBase; the cell skin
 * passes null as the list.
 */
package com.vellelia.yes.design.grid.rowheader;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

/**
 * Behavior of a row header cell.
 */
public class rhCellViewBehavior extends BehaviorBase<rhCellView> {

	public rhCellViewBehavior(final rhCellView control, final List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
