/*
 * Tree item that counts as a leaf unless its OptItem is a collection, so only collection items can
 * be expanded. An item with no value is also a leaf.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.scene.control.TreeItem;

final class OptItemTreeItem extends TreeItem<OptItem> {
    
    @Override
    public boolean isLeaf() {
        if (this.getValue() == null) {
            return true;
        }
        if (this.getValue().isCollection == false) {
            return true;
        } else {
            return false;
        }
    }
    
}
