/*
 * Behavior for rhCellView that adds nothing to BehaviorBase. rhCellViewSkin creates it with null
 * key bindings.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class rhCellViewBehavior extends BehaviorBase<rhCellView> {
    public rhCellViewBehavior(rhCellView view, List<KeyBinding> keyBindings) {
        super(view, keyBindings);
    }
}
