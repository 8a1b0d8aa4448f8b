// Stand-in for JavaFX 8's com.sun.javafx.scene.control.skin.BehaviorSkinBase (gone in JavaFX 17):
// a SkinBase that owns a behaviour, forwards the control's mouse events to it and reports changes
// of registered properties to handleControlPropertyChanged under a name.
package com.sun.javafx.scene.control.skin;

import com.sun.javafx.scene.control.behavior.BehaviorBase;

import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.Control;
import javafx.scene.control.SkinBase;
import javafx.scene.input.MouseEvent;

public abstract class BehaviorSkinBase<C extends Control, BB extends BehaviorBase<C>> extends SkinBase<C> {

	private BB behavior;

	private final EventHandler<MouseEvent> mouseHandler = e -> {
		if (behavior == null) {
			return;
		}
		if (e.getEventType() == MouseEvent.MOUSE_ENTERED) {
			behavior.mouseEntered(e);
		} else if (e.getEventType() == MouseEvent.MOUSE_EXITED) {
			behavior.mouseExited(e);
		} else if (e.getEventType() == MouseEvent.MOUSE_PRESSED) {
			behavior.mousePressed(e);
		} else if (e.getEventType() == MouseEvent.MOUSE_RELEASED) {
			behavior.mouseReleased(e);
		} else if (e.getEventType() == MouseEvent.MOUSE_DRAGGED) {
			behavior.mouseDragged(e);
		}
	};

	protected BehaviorSkinBase(final C control, final BB behavior) {
		super(control);
		this.behavior = behavior;
		control.addEventHandler(MouseEvent.ANY, mouseHandler);
	}

	public final BB getBehavior() {
		return behavior;
	}

	/** Changes of the property are reported to handleControlPropertyChanged(reference). */
	protected final void registerChangeListener(ObservableValue<?> property, String reference) {
		registerChangeListener(property, o -> handleControlPropertyChanged(reference));
	}

	protected void handleControlPropertyChanged(String propertyReference) {
	}

	@Override
	public void dispose() {
		C control = getSkinnable();
		if (control != null) {
			control.removeEventHandler(MouseEvent.ANY, mouseHandler);
		}
		if (behavior != null) {
			behavior.dispose();
			behavior = null;
		}
		super.dispose();
	}
}
