// Stand-in for JavaFX 8's com.sun.javafx.scene.control.behavior.KeyBinding (gone in JavaFX 17,
// whose key handling moved to com.sun.javafx.scene.control.inputmap). A key code, the key event
// type it fires on and the name of the action it stands for, with optional modifier demands.
package com.sun.javafx.scene.control.behavior;

import javafx.event.EventType;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class KeyBinding {

	private final KeyCode code;
	private final EventType<KeyEvent> eventType;
	private final String action;
	private Boolean shift = Boolean.FALSE;
	private Boolean ctrl = Boolean.FALSE;
	private Boolean alt = Boolean.FALSE;
	private Boolean meta = Boolean.FALSE;

	public KeyBinding(KeyCode code, String action) {
		this(code, KeyEvent.KEY_PRESSED, action);
	}

	public KeyBinding(KeyCode code, EventType<KeyEvent> type, String action) {
		this.code = code;
		this.eventType = type;
		this.action = action;
	}

	public KeyBinding shift() {
		shift = Boolean.TRUE;
		return this;
	}

	public KeyBinding ctrl() {
		ctrl = Boolean.TRUE;
		return this;
	}

	public KeyBinding alt() {
		alt = Boolean.TRUE;
		return this;
	}

	public KeyBinding meta() {
		meta = Boolean.TRUE;
		return this;
	}

	public final KeyCode getCode() {
		return code;
	}

	public final EventType<KeyEvent> getType() {
		return eventType;
	}

	public final String getAction() {
		return action;
	}

	/**
	 * 0 when the event does not match this binding, else a positive figure that grows with the
	 * number of demands met, so the most specific binding wins.
	 */
	public int getSpecificity(KeyEvent event) {
		if (code != null && code != event.getCode()) {
			return 0;
		}
		if (eventType != null && eventType != event.getEventType()) {
			return 0;
		}
		// Each modifier must match exactly here, whereas JavaFX 8's KeyBinding could also accept a
		// modifier in either state.
		if (shift != event.isShiftDown() || ctrl != event.isControlDown() || alt != event.isAltDown()
				|| meta != event.isMetaDown()) {
			return 0;
		}
		return (code != null ? 2 : 1) + (eventType != null ? 1 : 0);
	}

	@Override
	public String toString() {
		return "KeyBinding [code=" + code + ", type=" + eventType + ", action=" + action + "]";
	}
}
