/*
 * A combo-style control whose dropdown is a list of ComboBoxItem entries held by its skin, with a
 * TextField editor created on first use. The skin is created once and cached, so the item,
 * selection and value calls all work on the same ListView, and any of them creates the skin early
 * if needed. The value is the selected item's value. The skin fires custom ON_SHOWING and
 * ON_HIDING events around the popup, and these reach handlers set through the onShowing and
 * onHiding properties.
 */
package com.vellelia.yes.fxapp.form.control.combobox;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxwd.control.ComboBoxBase;

import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ObjectPropertyBase;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Skin;
import javafx.scene.control.TextField;

public class ComboBoxPicker extends ComboBoxBase<ComboBoxItem> {
	private ComboBoxPickerSkin skin;

	/**
	 * Installs an empty context menu that may grow without a size limit, styled with the standard
	 * context-menu class.
	 */
	public ComboBoxPicker() {
		setContextMenu(new ContextMenu());
		getContextMenu().setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		getContextMenu().getStyleClass().add("context-menu");
	}

	/**
	 * The {@link TextField} used as the editor of this picker.
	 */
	private ReadOnlyObjectWrapper<TextField> editor;

	public TextField getEditor() {
		return editorProperty().get();
	}

	public final ReadOnlyObjectProperty<TextField> editorProperty() {
		// The editor is built on first access. Its focus listener records focus in the control's
		// properties under FOCUSED and toggles the contains-focus pseudo-class, so CSS can style
		// the picker while the inner field has focus.
		if (editor == null) {
			editor = new ReadOnlyObjectWrapper<TextField>(this,
					"editor");
			TextField editField = new TextField();
			editField.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> ov, Boolean t, Boolean hasFocus) {
					getProperties().put("FOCUSED", hasFocus);
					pseudoClassStateChanged(CONTAINS_FOCUS_PSEUDOCLASS_STATE, hasFocus);
				}
			});
			editor.set(editField);
		}
		return editor.getReadOnlyProperty();
	}

	static PseudoClass CONTAINS_FOCUS_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("contains-focus");

	/**
	 * Returns the cached skin, so the skin JavaFX installs is the same instance that the item and
	 * selection methods use.
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		return getComboBoxPickerSkin();
	}

	public ComboBoxPickerSkin getComboBoxPickerSkin() {
		if (skin == null) {
			skin = new ComboBoxPickerSkin(this);
		}
		return skin;
	}

	/** {@inheritDoc} */
	@Override
	public void requestFocus() {
		// Focus goes to the editor, which triggers its focus listener.
		getEditor().requestFocus();
	}

	public void setItems(List<ComboBoxItem> items) {
		getComboBoxPickerSkin().setItems(items);
	}

	public ObservableList<ComboBoxItem> getItems() {
		return getComboBoxPickerSkin().getItems();
	}

	public ComboBoxItem getItemByCaption(String caption) {
		ObservableList<ComboBoxItem> list = getComboBoxPickerSkin().getItems();
		// Linear search that returns the first item whose caption equals the given one. A null
		// caption never matches, so null is returned, as it is when nothing matches.
		for (ComboBoxItem item : list) {
			if (caption != null && caption.equals(item.getCaption())) {
				return item;
			}
		}
		return null;
	}

	public void select(int index) {
		getComboBoxPickerSkin().getView().getSelectionModel().select(index);
	}

	public void select(ComboBoxItem item) {
		getComboBoxPickerSkin().getView().getSelectionModel().select(item);
	}

	public ComboBoxItem getSelectedItem() {
		return getComboBoxPickerSkin().getView().getSelectionModel().getSelectedItem();
	}

	/**
	 * Null when nothing is selected, otherwise the selected item's value.
	 */
	public String getValue() {
		ComboBoxItem item = this.getSelectedItem();
		return item == null ? null : item.getValue();
	}


	/**
	 * Custom event types that the skin fires on this control when its popup shows or hides.
	 */
	public static final EventType<Event> ON_SHOWING = new EventType(Event.ANY, "COMBOBOX_ON_SHOWING");
	public static final EventType<Event> ON_HIDING = new EventType(Event.ANY, "COMBOBOX_ON_HIDING");

	/**
	 * Called when the content of the popup is about to become visible.
	 * 
	 */
	public final ObjectProperty<EventHandler<Event>> onShowingProperty() {
		return this.onShowing;
	}

	public final void setOnShowing(EventHandler<Event> value) {
		onShowingProperty().set(value);
	}

	public final EventHandler<Event> getOnShowing() {
		return onShowingProperty().get();
	}

	/**
	 * Each change installs the current handler for ON_SHOWING through setEventHandler, replacing
	 * the previous one.
	 */
	private ObjectProperty<EventHandler<Event>> onShowing = new ObjectPropertyBase<EventHandler<Event>>() {
		@Override
		protected void invalidated() {
			setEventHandler(ON_SHOWING, get());
		}

		@Override
		public Object getBean() {
			return ComboBoxPicker.this;
		}

		@Override
		public String getName() {
			return "onShowing";
		}
	};

	/**
	 * Called when the content of the popup is about to become hidden.
	 * 
	 */
	public final ObjectProperty<EventHandler<Event>> onHidingProperty() {
		return this.onHiding;
	}

	public final void setOnHiding(EventHandler<Event> value) {
		onHidingProperty().set(value);
	}

	public final EventHandler<Event> getOnHiding() {
		return onHidingProperty().get();
	}

	/**
	 * Same scheme as onShowing, bound to ON_HIDING.
	 */
	private ObjectProperty<EventHandler<Event>> onHiding = new ObjectPropertyBase<EventHandler<Event>>() {
		@Override
		protected void invalidated() {
			setEventHandler(ON_HIDING, get());
		}

		@Override
		public Object getBean() {
			return ComboBoxPicker.this;
		}

		@Override
		public String getName() {
			return "onHiding";
		}
	};
}
