/*
 * Creates the centred check-box cells of the tree-table column for DictRightsItem rows. Each cell
 * gets a CheckBoxGraphicListener, so when the cell shows its CheckBox graphic, that box is hooked
 * to TreeCheckBoxHandler.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.geometry.Pos;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.CheckBoxTreeTableCell;
import javafx.util.Callback;

final class DictRightsCheckCellFactory implements Callback<TreeTableColumn<DictRightsItem, Boolean>, TreeTableCell<DictRightsItem, Boolean>> {
    final DictRightsDataPane pane;

    DictRightsCheckCellFactory(DictRightsDataPane pane) {
        this.pane = pane;
    }

    @Override // javafx.util.Callback
    public final TreeTableCell<DictRightsItem, Boolean> call(TreeTableColumn<DictRightsItem, Boolean> param) {
        CheckBoxTreeTableCell<DictRightsItem, Boolean> treeTableCell = new CheckBoxTreeTableCell<>();
        treeTableCell.setAlignment(Pos.CENTER);
        // The listener is added before the cell is returned, so a graphic set when the table first
        // renders the cell is caught.
        treeTableCell.graphicProperty().addListener(new CheckBoxGraphicListener(this, treeTableCell));
        return treeTableCell;
    }
}
