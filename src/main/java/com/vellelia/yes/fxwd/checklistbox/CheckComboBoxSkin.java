/*
 * Renders the CheckComboBox through an inner ComboBox that shares the control's item list.
 * Drop-down rows bind their check boxes to the control's per-item boolean properties. The button
 * cell's text is rebuilt from the check model's checked items, both when the cell updates and
 * whenever that list changes.
 */
package com.vellelia.yes.fxwd.checklistbox;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import java.util.Collections;

import javafx.collections.ListChangeListener;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.cell.CheckBoxListCell;
import javafx.scene.control.skin.ComboBoxListViewSkin;

/**
 * Skin of the CheckComboBox: a combo box whose drop-down rows are check boxes (it stays open while
 * items are checked) and whose button shows the checked items joined by commas.
 */
public class CheckComboBoxSkin<T> extends BehaviorSkinBase<CheckComboBox<T>, BehaviorBase<CheckComboBox<T>>> {

	private final ComboBox<T> comboBox;
	private final ListCell<T> buttonCell;

	public CheckComboBoxSkin(CheckComboBox<T> control) {
		super(control, new BehaviorBase<>(control, Collections.emptyList()));

		comboBox = new ComboBox<T>(control.getItems()) {
			@Override
			protected javafx.scene.control.Skin<?> createDefaultSkin() {
				ComboBoxListViewSkin<T> skin = new ComboBoxListViewSkin<T>(this);
				skin.setHideOnClick(false);
				return skin;
			}
		};
		comboBox.setMaxWidth(Double.MAX_VALUE);
		comboBox.setMaxHeight(Double.MAX_VALUE);
		// Ticking a row's check box changes the property returned by
		// control.getItemBooleanProperty for that item.
		comboBox.setCellFactory(list -> new CheckBoxListCell<T>(item -> control.getItemBooleanProperty(item)));

		buttonCell = new ListCell<T>() {
			@Override
			protected void updateItem(T item, boolean empty) {
				super.updateItem(item, empty);
				setText(buildText(control));
			}
		};
		comboBox.setButtonCell(buttonCell);
		// Checking items leaves the inner combo box's value alone, so updateItem on the button
		// cell would not run on its own; this listener refreshes the text instead.
		control.getCheckModel().getCheckedItems().addListener((ListChangeListener<T>) c -> buttonCell.setText(buildText(control)));

		getChildren().add(comboBox);
	}

	public ComboBox<T> getComboBox() {
		return comboBox;
	}

	/**
	 * Joins the checked items in the checked list's order with a bare comma: A then B gives "A,B",
	 * and nothing checked gives an empty string.
	 */
	private static <T> String buildText(CheckComboBox<T> control) {
		StringBuilder sb = new StringBuilder();
		for (T item : control.getCheckModel().getCheckedItems()) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(item);
		}
		return sb.toString();
	}
}
