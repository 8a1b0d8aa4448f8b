/*
 * A JavaFX combo box of ComboBoxItem entries drawn by a custom skin, with helpers to replace all
 * items, find an item by caption and read the selected item's value.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxwd.skin.ComboBoxSkin;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Skin;

public class CxComboBox extends ComboBox<ComboBoxItem> {

	public CxComboBox() {
		super();
		// Only the no-argument constructor sets up this context menu; the items constructor leaves
		// it unset.
		setContextMenu(new ContextMenu());
		getContextMenu().setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		getContextMenu().getStyleClass().add("context-menu");
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		// The skin applies whichever constructor created the box.
		return new ComboBoxSkin(this);
	}

	public CxComboBox(ObservableList<ComboBoxItem> items) {
		super(items);
	}

	public void setComboBoxItems(List<ComboBoxItem> items) {
		// The list is cleared first, so the call replaces the items rather than appending to them.
		this.getItems().clear();
		this.getItems().addAll(items);
	}

	/**
	 * A linear scan returns the first item whose caption matches, or null. A null caption throws
	 * NullPointerException because equals is called on it.
	 */
	public ComboBoxItem getItemByCaption(String caption) {
		for (ComboBoxItem item : this.getItems()) {
			if (caption.equals(item.getCaption())) {
				return item;
			}
		}

		return null;
	}

	public String getSelectValue() {
		ComboBoxItem item = this.getSelectionModel().getSelectedItem();

		// Gives the item's value, not its caption, and null when nothing is selected.
		return (item == null) ? null : item.getValue();
	}

	public void select(int index) {
		this.getSelectionModel().select(index);
	}
	
	public void select(ComboBoxItem item) {
		this.getSelectionModel().select(item);
	}
}
