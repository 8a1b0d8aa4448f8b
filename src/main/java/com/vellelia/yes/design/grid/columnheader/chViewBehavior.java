/*
 * Adds nothing to BehaviorBase; the key bindings come from the caller, and chViewSkin passes null.
 */
package com.vellelia.yes.design.grid.columnheader;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class chViewBehavior extends BehaviorBase<chView>{
    public chViewBehavior(chView control,List<KeyBinding> keyBindings) {
        super(control,keyBindings);
    }
}
