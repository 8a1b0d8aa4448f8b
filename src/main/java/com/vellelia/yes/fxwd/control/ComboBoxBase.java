package com.vellelia.yes.fxwd.control;

import com.vellelia.yes.fxwd.skin.ComboBoxBaseSkin;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.control.Control;

/**
 * Base of the drop-down pickers (date-time, time, month and the client's pickers): a control made
 * of an editor and an arrow button that opens a popup. Each picker keeps its own value, editor and
 * converter; the popup and the arrow belong to the skin (ComboBoxBaseSkin). show and hide open and
 * close the popup, firing ON_SHOWING/ON_SHOWN and ON_HIDING/ON_HIDDEN on the control.
 *
 * @param <T> the kind of value the picker chooses
 */
public abstract class ComboBoxBase<T> extends Control {

	/**
	 * These are the same event types as JavaFX's ComboBoxBase, so handlers written for those work
	 * on these pickers too.
	 */
	public static final EventType<Event> ON_SHOWING = javafx.scene.control.ComboBoxBase.ON_SHOWING;
	public static final EventType<Event> ON_SHOWN = javafx.scene.control.ComboBoxBase.ON_SHOWN;
	public static final EventType<Event> ON_HIDING = javafx.scene.control.ComboBoxBase.ON_HIDING;
	public static final EventType<Event> ON_HIDDEN = javafx.scene.control.ComboBoxBase.ON_HIDDEN;

	private static final String DEFAULT_STYLE_CLASS = "combo-box-base";

	private final BooleanProperty editable = new SimpleBooleanProperty(this, "editable", false);
	private final ReadOnlyBooleanWrapper showing = new ReadOnlyBooleanWrapper(this, "showing", false);

	public ComboBoxBase() {
		getStyleClass().add(DEFAULT_STYLE_CLASS);
	}

	public final BooleanProperty editableProperty() {
		return editable;
	}

	public final boolean isEditable() {
		return editable.get();
	}

	public final void setEditable(boolean value) {
		editable.set(value);
	}

	public final ReadOnlyBooleanProperty showingProperty() {
		return showing.getReadOnlyProperty();
	}

	public final boolean isShowing() {
		return showing.get();
	}

	public void show() {
		// Nothing fires when the picker is already showing or disabled, so ON_SHOWING and ON_SHOWN
		// come only from a closed state.
		if (isShowing() || isDisabled()) {
			return;
		}
		Event.fireEvent(this, new Event(this, this, ON_SHOWING));
		// showing is set before the skin's show is called, so showingProperty listeners run first.
		showing.set(true);
		// Without a ComboBoxBaseSkin, the state and events still change but no popup opens.
		if (getSkin() instanceof ComboBoxBaseSkin) {
			((ComboBoxBaseSkin<?>) getSkin()).show();
		}
		Event.fireEvent(this, new Event(this, this, ON_SHOWN));
	}

	public void hide() {
		// Hiding an already hidden picker fires nothing. A disabled picker can still be hidden.
		if (!isShowing()) {
			return;
		}
		Event.fireEvent(this, new Event(this, this, ON_HIDING));
		showing.set(false);
		if (getSkin() instanceof ComboBoxBaseSkin) {
			((ComboBoxBaseSkin<?>) getSkin()).hide();
		}
		Event.fireEvent(this, new Event(this, this, ON_HIDDEN));
	}
}
