/*
 * Provides the keyboard and mouse behaviour for DictCombo on top of JavaFX's combo-box base
 * behaviour. F4 on release, or Alt with Up or Down, maps to the togglePopup action. A handler set
 * from outside can take over mouse release in place of the base handling, and it stays in force
 * until it is removed.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.sun.javafx.scene.control.behavior.ComboBoxBaseBehavior;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.ArrayList;
import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

public class DictComboBehavior extends ComboBoxBaseBehavior<DictTreeItem> {
    private EventHandler<MouseEvent> mouseReleasedHandler = null;

    public DictComboBehavior(DictCombo dictCombo) {
        super(dictCombo, DICT_COMBO_BINDINGS);
    }

    /**
     * This list is static, so the static block fills it once, before any constructor passes it to
     * super, and every instance shares it.
     */
    protected static final List<KeyBinding> DICT_COMBO_BINDINGS = new ArrayList<KeyBinding>();

    static {
        DICT_COMBO_BINDINGS.add(new KeyBinding(KeyCode.F4, KeyEvent.KEY_RELEASED, "togglePopup"));
        DICT_COMBO_BINDINGS.add(new KeyBinding(KeyCode.UP, "togglePopup").alt());
        DICT_COMBO_BINDINGS.add(new KeyBinding(KeyCode.DOWN, "togglePopup").alt());
    }

    public void setOnMouseReleasedHandler(EventHandler<MouseEvent> mouseReleasedHandler) {
        this.mouseReleasedHandler = mouseReleasedHandler;
    }

    public void removeMouseReleasedHandler() {
        this.mouseReleasedHandler = null;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // A set handler replaces the base release handling rather than running alongside it; super
        // runs only while no handler is set.
        if (mouseReleasedHandler != null) {
            mouseReleasedHandler.handle(e);
        } else {
            super.mouseReleased(e);
        }
    }
}
