/*
 * Mouse-press handler for a MenuTree. It turns a primary-button double press into a dblClick call
 * on the tree's handler, passing the selected item's meta object.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MenuTreeClickHandler implements EventHandler<MouseEvent> {

    private MenuTree tree;

    MenuTreeClickHandler(MenuTree tree) {
        this.tree = tree;
    }

    @Override
    public final void handle(MouseEvent mouseEvent) {
        MenuTreeClickHandler handler = MenuTreeClickHandler.this;

        // Only a second press with the primary button held counts; any other press clears the
        // tree's selection.
        if (mouseEvent.getClickCount() == 2 && mouseEvent.isPrimaryButtonDown()) {
            if (handler.tree.handler != null) {
                Object source = mouseEvent.getSource();
                if (source != null) {
                    // The selected item must be a MenuTreeItem, or the cast throws
                    // ClassCastException; disabled items are ignored.
                    MenuTreeItem item = (MenuTreeItem) ((MenuTree) source).getSelectionModel().getSelectedItem();
                    if (item != null && item.isEnable()) {
                        handler.tree.handler.dblClick(item == null ? null : item.getMetaObject());
                    }
                }
            }
        } else {
            Object source = mouseEvent.getSource();
            if (source != null) {
                ((MenuTree) source).getSelectionModel().clearSelection();
            }
        }
    }

}
