/*
 * A JavaFX MenuButton for toolbars that carries a key fixed at construction and an optional
 * metadata object, gets the yui-toolbar-menu-button style class, and has helpers that append one
 * or many items to its menu.
 */
package com.vellelia.yes.fxapp.form.bar.widget;

import java.util.Collection;

import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;

public class ToolBarDropdownButton extends MenuButton {

    private String key = null;

    private Object metaObject = null;

    public ToolBarDropdownButton(String key) {
        super();
        getStyleClass().add("yui-toolbar-menu-button");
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
