/*
 * Ties the row header view control to JavaFX's BehaviorBase, passing the control and key-binding
 * list straight through and adding no handling of its own.
 */
package com.vellelia.yes.design.template.base.grid.rowheader.behavior;

import com.vellelia.yes.design.template.base.grid.rowheader.rhView;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class rhViewBehavior extends BehaviorBase<rhView> {

    public rhViewBehavior(rhView control, List<KeyBinding> keyBindings) {
        super(control, keyBindings);
    }

}
