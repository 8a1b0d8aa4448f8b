/*
 * A JavaFX SplitMenuButton for toolbars, whose main part fires its own action while the arrow
 * opens the menu; it carries a fixed key and optional metadata, gets the
 * yui-toolbar-split-menu-button style class, and appends one or many menu items.
 */
package com.vellelia.yes.fxapp.form.bar.widget;

import java.util.Collection;

import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitMenuButton;

public class ToolBarSplitButton extends SplitMenuButton {

    private String key = null;

    private Object metaObject = null;

    public ToolBarSplitButton(String key) {
        super();
        getStyleClass().add("yui-toolbar-split-menu-button");
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public void setMetaObject(Object metaObject) {
        this.metaObject = metaObject;
    }

    public Object getMetaObject() {
        return this.metaObject;
    }

    public void addMenuItem(MenuItem item) {
        this.getItems().add(item);
    }

    public void addAllMenuItem(Collection<MenuItem> items) {
        this.getItems().addAll(items);
    }
}
