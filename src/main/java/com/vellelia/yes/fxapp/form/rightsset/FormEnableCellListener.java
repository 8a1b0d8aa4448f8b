/*
 * Watches an enable cell's graphic and, whenever it becomes a CheckBox, sets a new
 * RightsCheckHandler as its action. It passes itself so the handler can reach the cell and the
 * factory. A null or non-CheckBox graphic is ignored.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.cell.CheckBoxTreeTableCell;

final class FormEnableCellListener implements ChangeListener<Node> {

	final FormEnableCellFactory factory;
	final CheckBoxTreeTableCell cell;

	FormEnableCellListener(FormEnableCellFactory factory, CheckBoxTreeTableCell cell) {
		this.factory = factory;
		this.cell = cell;
	}

	@Override
	public final void changed(ObservableValue<? extends Node> observable, Node oldValue, Node newValue) {

		Node node = newValue;

		if (node != null && node instanceof CheckBox) {
			((CheckBox) node).setOnAction(new RightsCheckHandler(this));
		}
	}
}
