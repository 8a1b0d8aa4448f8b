/*
 * Runs while the operation tree's context menu is about to show and adjusts the menu to the
 * current selection. With no selected item the event is consumed. A collection item hides the
 * menu's second entry, and any other item shows it again.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.TreeItem;
import javafx.stage.WindowEvent;

final class OperationContextMenuShowingHandler implements EventHandler<WindowEvent> {
    
    private ContextMenu menu;
    private OperationDesignAspect aspect;

    OperationContextMenuShowingHandler(OperationDesignAspect aspect, ContextMenu menu) {
        this.aspect = aspect;
        this.menu = menu;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handle(WindowEvent event) {
        WindowEvent wEvent = event;
        TreeItem<OptItem> selectedItem = this.aspect.optList.getSelectionModel().getSelectedItem();
        if (selectedItem != null) {
            OptItem item = selectedItem.getValue();
            if (item != null) {
                if (item.isCollection) {
                    // Relies on the menu holding at least two items. The entry at index 1 is set
                    // visible again explicitly for non-collection items, because its visibility
                    // stays as last set between showings.
                    this.menu.getItems().get(1).setVisible(false);
                    return;
                } else {
                    this.menu.getItems().get(1).setVisible(true);
                }
            }
        } else {
            wEvent.consume();
        }
    }

}
