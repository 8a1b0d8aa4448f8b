package com.vellelia.yes.fxapp.form.control.checklistbox;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.sun.javafx.scene.control.behavior.ComboBoxBaseBehavior;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ComboBoxBase;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class CheckComboBoxBehavior extends ComboBoxBaseBehavior<ComboBoxItem> {
    /**
     * F4 on release and Alt+Up or Alt+Down toggle the popup; JavaFX 17's base behaviour maps
     * these keys itself.
     */
    protected static final List<KeyBinding> CHECK_COMBO_BINDINGS = new ArrayList<KeyBinding>();
    static {
        CHECK_COMBO_BINDINGS.add(new KeyBinding(KeyCode.F4, KeyEvent.KEY_RELEASED, "togglePopup"));
        CHECK_COMBO_BINDINGS.add(new KeyBinding(KeyCode.UP, "togglePopup").alt());
        CHECK_COMBO_BINDINGS.add(new KeyBinding(KeyCode.DOWN, "togglePopup").alt());
    }

    public CheckComboBoxBehavior(ComboBoxBase<ComboBoxItem> comboBoxBase) {
        // JavaFX 17's combo behaviour takes no binding list: its own input map already toggles
        // the popup on F4 (released) and Alt+Up or Alt+Down.
        super(comboBoxBase);
    }
}
