/*
 * Keyboard and mouse behavior for DictCombo, built on the JavaFX internal combo-box behavior. A
 * mouse-released handler can optionally be set, and while it is set it takes over release handling
 * from the base class. The static binding list records F4 on release and Alt+Up or Alt+Down as
 * popup toggles, although the constructor does not pass it on.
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
	// replaces the default mouse-released handling when set
	private EventHandler<MouseEvent> mouseReleasedHandler = null;
	
    /**************************************************************************
     *                                                                        *
     *        KeyBinding related code                                         *
     *                                                                        *
     *************************************************************************/
    protected static final List<KeyBinding> DICT_COMBO_BINDINGS = new ArrayList<>();
    static {
        // KeyBinding related.
        DICT_COMBO_BINDINGS.add(new KeyBinding(KeyCode.F4, KeyEvent.KEY_RELEASED, "togglePopup"));
        DICT_COMBO_BINDINGS.add(new KeyBinding(KeyCode.UP, "togglePopup").alt());
        DICT_COMBO_BINDINGS.add(new KeyBinding(KeyCode.DOWN, "togglePopup").alt());

    }
    public DictComboBehavior( DictCombo control ) {
        // JavaFX 17's combo behaviour takes no binding list: its own input map already toggles
        // the popup on F4 (released) and Alt+Up or Alt+Down.
        super( control );
    }
    
    /**
     * A later call replaces the earlier handler, because only one can be active at a time.
     */
    public void setOnMouseReleasedHandler( EventHandler<MouseEvent> mouseReleasedHandler) {
    	this.mouseReleasedHandler = mouseReleasedHandler;
    }
    
    public void removeMouseReleasedHandler() {
    	this.mouseReleasedHandler = null;
    }
    
	/**
	 * While a handler is set, the base mouse-released logic is skipped entirely rather than run as
	 * well.
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
		if(this.mouseReleasedHandler != null) {
			this.mouseReleasedHandler.handle(event);
		} else {
			super.mouseReleased(event);
		}	
	}
    
}
