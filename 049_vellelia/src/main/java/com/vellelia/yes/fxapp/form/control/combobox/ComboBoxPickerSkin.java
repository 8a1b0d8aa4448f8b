/*
 * Skin whose popup content is a ListView of ComboBoxItems, built with a clickable cell factory and
 * an Enter-key filter. It fires ON_SHOWING and ON_HIDING on the picker whenever the popup window
 * shows or hides.
 */
package com.vellelia.yes.fxapp.form.control.combobox;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxwd.skin.ComboBoxBaseSkin;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.stage.WindowEvent;

public class ComboBoxPickerSkin extends ComboBoxBaseSkin<ComboBoxItem> {

	ListView<ComboBoxItem> listView = new ListView<ComboBoxItem>();

	protected ComboBoxPickerSkin(ComboBoxPicker control) {
		super(control);
		listView.setCellFactory(new ItemCellFactory(this));
		// A filter runs in the capturing phase, ahead of the ListView's own key handling, so Enter
		// closes the popup.
		listView.addEventFilter(KeyEvent.KEY_PRESSED, new EnterKeyHandler(this));
	}

	public ListView<ComboBoxItem> getView() {
		return this.listView;
	}

	/**
	 * setAll replaces the contents of the same observable list, so lists earlier returned by
	 * getItems stay live.
	 */
	public void setItems(List<ComboBoxItem> items) {
		listView.getItems().setAll(items);
	}

	public ObservableList<ComboBoxItem> getItems() {
		return listView.getItems();
	}

	public void hide() {
		// The guard lets callers hide even when no popup exists yet or it is already closed.
		if ((popup != null) && popup.isShowing()) {
			popup.hide();
		}
	}

	public TextField getEditor() {
		return ((ComboBoxPicker) this.getSkinnable()).getEditor();
	}

	public Node getPopupContent() {
		return this.listView;
	}

	public void popupOnHiding(WindowEvent event) {
		Event.fireEvent((ComboBoxPicker) this.getSkinnable(), new Event(ComboBoxPicker.ON_HIDING));
	}

	public void popupOnShowing(WindowEvent event) {
		Event.fireEvent((ComboBoxPicker) this.getSkinnable(), new Event(ComboBoxPicker.ON_SHOWING));
	}

}
