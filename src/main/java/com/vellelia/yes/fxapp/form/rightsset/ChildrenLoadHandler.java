/*
 * Reacts to tree-item modification events on DictRightsItem nodes by asking the DictRightsDataPane
 * to load the children of the event's source node.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class ChildrenLoadHandler implements EventHandler<TreeItem.TreeModificationEvent<DictRightsItem>> {

    private DictRightsDataPane pane;

    ChildrenLoadHandler(DictRightsDataPane pane) {
        this.pane = pane;
    }

    @Override
    public final void handle(TreeItem.TreeModificationEvent<DictRightsItem> origin) {
        try {
            // The source must be a LazyTreeItem; any failure, including a bad cast, is only
            // printed and the event is dropped.
            LazyTreeItem item = (LazyTreeItem)origin.getSource();
            this.pane.loadChildren(item, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
