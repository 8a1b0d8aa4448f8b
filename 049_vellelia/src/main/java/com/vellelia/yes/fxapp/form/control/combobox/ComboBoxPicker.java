/*
 * A combo box control whose list, selection and popup live in a ComboBoxPickerSkin that the
 * constructor builds once. The item, selection and value calls all delegate to that skin's
 * ListView. A lazily built TextField editor takes focus requests and reports its focus changes
 * through PickerFocusListener. The onShowing and onHiding properties register handlers for the
 * ON_SHOWING and ON_HIDING events, which the skin fires on this control when its popup opens or
 * closes.
 */
package com.vellelia.yes.fxapp.form.control.combobox;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxwd.control.ComboBoxBase;

import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Skin;
import javafx.scene.control.TextField;

public class ComboBoxPicker extends ComboBoxBase<ComboBoxItem> {

	/**
	 * PickerFocusListener sets and clears this state, so CSS can style the whole control while its
	 * editor holds focus.
	 */
	static PseudoClass CONTAINS_FOCUS_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("contains-focus");

	public static final EventType<Event> ON_SHOWING = new EventType<Event>(Event.ANY, "COMBOBOX_ON_SHOWING");
	public static final EventType<Event> ON_HIDING = new EventType<Event>(Event.ANY, "COMBOBOX_ON_HIDING");

	private ComboBoxPickerSkin skin;
	private ReadOnlyObjectWrapper<TextField> editor;
	private ObjectProperty<EventHandler<Event>> onShowing = new OnShowingProperty(this);
	private ObjectProperty<EventHandler<Event>> onHiding = new OnHidingProperty(this);

	public ComboBoxPicker() {
		super();
		setContextMenu(new ContextMenu());
		getContextMenu().setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		getContextMenu().getStyleClass().add("context-menu");
		// The skin is built eagerly, so setItems, getItems and select work before the control is
		// ever shown; createDefaultSkin hands back this same instance.
		skin = new ComboBoxPickerSkin(this);
	}

	public TextField getEditor() {
		return (TextField) this.editorProperty().get();
	}

	public final ReadOnlyObjectProperty<TextField> editorProperty() {
		// The editor is built on first access, so its focus listener is attached exactly once.
		if (editor == null) {
			this.editor = new ReadOnlyObjectWrapper<TextField>(this, "editor");
			TextField editor = new TextField();
			editor.focusedProperty().addListener(new PickerFocusListener(this));
			this.editor.set(editor);
		}
		return editor.getReadOnlyProperty();
	}

	protected Skin<?> createDefaultSkin() {
		return this.skin;
	}

	public ComboBoxPickerSkin getComboBoxPickerSkin() {
		return this.skin;
	}

	public void requestFocus() {
		this.getEditor().requestFocus();
	}

	public void setItems(List<ComboBoxItem> items) {
		getComboBoxPickerSkin().setItems(items);
	}

	public ObservableList<ComboBoxItem> getItems() {
		return getComboBoxPickerSkin().getItems();
	}

	/**
	 * Returns the first item whose caption equals the argument. A null caption matches nothing,
	 * and an empty list or no match also gives null.
	 */
	public ComboBoxItem getItemByCaption(String caption) {
		for (ComboBoxItem cbi : getComboBoxPickerSkin().getItems()) {
			if (caption == null) {
				break;
			}
			if (caption.equals(cbi.getCaption())) {
				return cbi;
			}
		}
		return null;
	}

	public void select(int selectedIndex) {
		getComboBoxPickerSkin().getView().getSelectionModel().select(selectedIndex);
	}

	public void select(ComboBoxItem selectedItem) {
		getComboBoxPickerSkin().getView().getSelectionModel().select(selectedItem);
	}

	public ComboBoxItem getSelectedItem() {
		return getComboBoxPickerSkin().getView().getSelectionModel().getSelectedItem();
	}

	/**
	 * Returns the selected item's value string, or null when nothing is selected.
	 */
	public String getValue() {
		ComboBoxItem sed = getSelectedItem();
		if (sed == null) {
			return null;
		}
		return sed.getValue();
	}

	public final ObjectProperty<EventHandler<Event>> onShowingProperty() {
		return this.onShowing;
	}

	public final void setOnShowing(EventHandler<Event> value) {
		this.onShowingProperty().set(value);
	}

	public final EventHandler<Event> getOnShowing() {
		return this.onShowingProperty().get();
	}

	public final ObjectProperty<EventHandler<Event>> onHidingProperty() {
		return this.onHiding;
	}

	public final void setOnHiding(EventHandler<Event> value) {
		this.onHidingProperty().set(value);
	}

	public final EventHandler<Event> getOnHiding() {
		return this.onHidingProperty().get();
	}
}
