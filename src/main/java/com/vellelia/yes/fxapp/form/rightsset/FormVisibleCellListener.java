/*
 * Watches a visible cell's graphic and, whenever it becomes a CheckBox, sets a new
 * FormVisibleAction on it. It passes itself so the action can reach the cell and the factory's
 * pane. A null or non-CheckBox graphic is ignored.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.cell.CheckBoxTreeTableCell;

final class FormVisibleCellListener implements ChangeListener<Node> {
	final FormVisibleCellFactory factory;
	final CheckBoxTreeTableCell cell;

	FormVisibleCellListener(FormVisibleCellFactory factory, CheckBoxTreeTableCell cell) {
		this.factory = factory;
		this.cell = cell;
	}

	@Override
	public final void changed(ObservableValue<? extends Node> observable, Node oldValue, Node newValue) {

		Node node = newValue;

		if (node != null && node instanceof CheckBox) {

			((CheckBox) node).setOnAction(new FormVisibleAction(this));
		}
	}

}
