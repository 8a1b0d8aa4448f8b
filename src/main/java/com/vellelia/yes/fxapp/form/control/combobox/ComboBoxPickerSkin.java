/*
 * Skin for ComboBoxPicker that uses a ListView as the popup content and the picker's editor as its
 * text field. Clicking a cell selects its item and hides the popup, and Enter in the list hides it
 * too. The popup's showing and hiding hooks are forwarded as ON_SHOWING and ON_HIDING events on
 * the control.
 */
package com.vellelia.yes.fxapp.form.control.combobox;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxwd.skin.ComboBoxBaseSkin;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

public class ComboBoxPickerSkin extends ComboBoxBaseSkin<ComboBoxItem> {
	ListView<ComboBoxItem> listView = new ListView<ComboBoxItem>();

	protected ComboBoxPickerSkin(final ComboBoxPicker control) {
		super(control);
		listView.setCellFactory(new Callback<ListView<ComboBoxItem>, ListCell<ComboBoxItem>>() {
			@Override
			public ListCell<ComboBoxItem> call(ListView<ComboBoxItem> param) {
				final ListCellImpl cell = new ListCellImpl();
				// The handler reads the cell's item at click time, so it follows whatever item the
				// cell holds after reuse.
				cell.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
					@Override
					public void handle(MouseEvent event) {
						listView.getSelectionModel().select(cell.getItem());
						hide();
					}
				});
				return cell;
			}
		});
		// As a filter this runs before the list's own key handling and does not consume Enter; it
		// only closes the popup.
		listView.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ENTER) {
					hide();
				}
			}

		});

	}

	public ListView<ComboBoxItem> getView() {
		return listView;
	}

	public void setItems(List<ComboBoxItem> items) {
		listView.getItems().setAll(items);
	}

	public ObservableList<ComboBoxItem> getItems() {
		return listView.getItems();
	}

	/**
	 * Does nothing when no popup has been created or when the popup is not showing.
	 */
	public void hide() {
		if (this.popup != null) {
			if (popup.isShowing())
				popup.hide();
		}
	}

	public TextField getEditor() {
		ComboBoxPicker comboBox = (ComboBoxPicker) getSkinnable();
		return comboBox.getEditor();
	}

	public Node getPopupContent() {
		return listView;
	}

	/**
	 * Re-fires the popup's hiding as ON_HIDING on the control so that onHiding handlers run.
	 */
	public void popupOnHiding(WindowEvent evt) {
		Event.fireEvent(this.getSkinnable(), new Event(ComboBoxPicker.ON_HIDING));
	}

	public void popupOnShowing(WindowEvent evt) {
		Event.fireEvent(this.getSkinnable(), new Event(ComboBoxPicker.ON_SHOWING));
	}

	private class ListCellImpl extends ListCell<ComboBoxItem> {
		public ListCellImpl() {
			getStyleClass().addAll("combo-list-cell");
		}

		@Override
		protected void updateItem(ComboBoxItem item, boolean empty) {
			super.updateItem(item, empty);
			if (item != null) {
				setText(item.getCaption());
			} else {
				// reused cells must not keep the caption of a previous item
				setText(null);
			}
		}

	}

}
