/*
 * Behavior for lviCellView that only passes its control and key bindings to BehaviorBase; the skin
 * creates it with null bindings.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class lviCellViewBehavior extends BehaviorBase<lviCellView> {

    public lviCellViewBehavior(lviCellView control, List<KeyBinding> keyBindings) {
        super(control, keyBindings);
    }
}
