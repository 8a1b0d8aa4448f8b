/*
 * Tree item carrying a text, an arbitrary meta object and an enable flag. The flag starts true.
 * The double-click handler skips items whose flag is false and passes the meta object of the
 * others to the tree's handler.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import javafx.scene.Node;
import javafx.scene.control.TreeItem;

public class MenuTreeItem extends TreeItem<String> {

    private Object metaObject = null;
    private boolean enable = true;

    public MenuTreeItem(String text, Object metaObject, Node node) {
        super(text);
        this.metaObject = metaObject;
        // The given node is shown as the item's graphic.
        this.setGraphic(node);
    }

    public Object getMetaObject() {
        return this.metaObject;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
