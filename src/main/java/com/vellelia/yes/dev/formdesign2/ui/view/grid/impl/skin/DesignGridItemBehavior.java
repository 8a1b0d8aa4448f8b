/*
 * Supplies the behavior object that the grid item skin passes to its base class, adding nothing
 * beyond forwarding the control and key-binding list to BehaviorBase.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.skin;

import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class DesignGridItemBehavior extends BehaviorBase<impl_DesignGridItem> {

    public DesignGridItemBehavior(impl_DesignGridItem control, List<KeyBinding> keyBindings) {
        super(control, keyBindings);
    }

}
