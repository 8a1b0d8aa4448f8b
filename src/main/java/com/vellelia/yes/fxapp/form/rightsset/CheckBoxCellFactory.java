/*
 * Builds the check-box cells for a tree-table column of RightsListItem rows. Each cell is centred
 * and gets an EntryCheckBoxListener on its graphic property, so the listener sees every check box
 * the cell installs or replaces.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.geometry.Pos;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.CheckBoxTreeTableCell;
import javafx.util.Callback;

final class CheckBoxCellFactory implements Callback<TreeTableColumn<RightsListItem, Boolean>, TreeTableCell<RightsListItem, Boolean>> {

    final FormRightsDataPane pane;

    CheckBoxCellFactory(FormRightsDataPane pane) {
        this.pane = pane;
    }

    @Override
    public final TreeTableCell<RightsListItem, Boolean> call(TreeTableColumn<RightsListItem, Boolean> param) {
        CheckBoxTreeTableCell<RightsListItem, Boolean> cell = new CheckBoxTreeTableCell<>();
        cell.setAlignment(Pos.CENTER);
        // The listener is given this factory, which gives it access to the pane.
        cell.graphicProperty().addListener(new EntryCheckBoxListener(this, cell));
        return cell;
    }
}
