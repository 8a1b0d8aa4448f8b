/*
 * Mouse handler for the operation tree that builds and shows its own context menu on a secondary
 * click. Any click first hides the menu. An empty tree gets a menu prepared with the root flag
 * set. Otherwise the menu is shown only when an item is selected, with the root flag true for
 * items directly under the tree root.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

final class OperationMouseHandler implements EventHandler<MouseEvent> {
    
    private ContextMenu menu;
    private OperationDesignAspect aspect;
    
    OperationMouseHandler(OperationDesignAspect aspect) {
        this.aspect = aspect;
        this.menu = new ContextMenu();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handle(MouseEvent event) {
        MouseEvent mouseEvent = event;
        if (this.menu != null) {
            this.menu.hide();
        }
        if (mouseEvent.getButton() == MouseButton.SECONDARY) {
            // The same ContextMenu is reused for every right click and prepared again by
            // initContextMenu each time, rather than being rebuilt.
            if (this.aspect.optList.getRoot().getChildren().size() == 0) {
                this.aspect.initContextMenu(this.menu, true, false);
                this.menu.show(this.aspect.optList, mouseEvent.getScreenX(), mouseEvent.getScreenY());
            } else {
                TreeItem<OptItem> selectedItem = this.aspect.optList.getSelectionModel().getSelectedItem();
                if (selectedItem != null) {
                    boolean isRoot = selectedItem.getParent() == this.aspect.optList.getRoot();
                    this.aspect.initContextMenu(this.menu, isRoot, true);
                    this.menu.show(this.aspect.optList, mouseEvent.getScreenX(), mouseEvent.getScreenY());
                }
            }
        }
    }
    
}
