/*
 * Watches the graphic of a check-box tree-table cell. Whenever that graphic becomes a CheckBox,
 * the box gets a TreeCheckBoxHandler built from this listener, and its cell and owner fields are
 * open to that handler.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.cell.CheckBoxTreeTableCell;

final class CheckBoxGraphicListener implements ChangeListener<Node> {
    final CheckBoxTreeTableCell<DictRightsItem, Boolean> cell;
    final DictRightsCheckCellFactory owner;

    CheckBoxGraphicListener(DictRightsCheckCellFactory factory, CheckBoxTreeTableCell<DictRightsItem, Boolean> cell) {
        this.owner = factory;
        this.cell = cell;
    }

    @Override // javafx.beans.value.ChangeListener
    public final void changed(ObservableValue<? extends Node> observable, Node oldValue, Node newValue) {
        // A null graphic or one that is not a CheckBox is ignored.
        if (newValue != null && (newValue instanceof CheckBox)) {
            ((CheckBox) newValue).setOnAction(new TreeCheckBoxHandler(this));
        }
    }
}
