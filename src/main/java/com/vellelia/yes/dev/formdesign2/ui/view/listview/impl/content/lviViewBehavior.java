/*
 * Behavior for lviView that only passes its control and key bindings to BehaviorBase; lviViewSkin
 * supplies null bindings.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class lviViewBehavior extends BehaviorBase<lviView> {

    public lviViewBehavior(lviView control, List<KeyBinding> keyBindings) {
        super(control, keyBindings);
    }
}
