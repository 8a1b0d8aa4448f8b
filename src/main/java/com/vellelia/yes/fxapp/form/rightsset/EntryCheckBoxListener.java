/*
 * Watches a check-box cell's graphic and, whenever it becomes a CheckBox, installs a new
 * EntryCheckBoxAction on it. It passes itself so the action can reach both the cell and the
 * factory's pane. A null or non-CheckBox graphic is ignored.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.cell.CheckBoxTreeTableCell;

final class EntryCheckBoxListener implements ChangeListener<Node> {

	final CheckBoxTreeTableCell cell;
	final CheckBoxCellFactory pane;

	EntryCheckBoxListener(CheckBoxCellFactory pane, CheckBoxTreeTableCell cell) {
		this.pane = pane;
		this.cell = cell;
	}

	@Override
	public final void changed(ObservableValue<? extends Node> observable, Node oldValue, Node newValue) {

		Node node = newValue;

		if (node != null && node instanceof CheckBox) {

			((CheckBox) node).setOnAction(new EntryCheckBoxAction(this));
		}
	}
}
