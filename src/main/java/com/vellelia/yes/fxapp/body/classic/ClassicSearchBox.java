/*
 * Search field with a leading icon. Typing filters the menu pane's form entries by caption and
 * lists the matches in a popup. Picking a match passes the entry to the handler's dblClick, as a
 * double-click in the menu would. The rightsItems list is read on every keystroke, so refills by
 * the menu pane show up without rebuilding the box.
 */
package com.vellelia.yes.fxapp.body.classic;

import com.vellelia.yes.fxapp.form.bar.ITreeMenuBarHandler;
import com.vellelia.yes.fxapp.form.control.skin.ClearableTextFieldSkin;
import com.vellelia.yigo.meta.entry.MetaEntryItem;

import java.util.Iterator;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class ClassicSearchBox extends Region {

    private ImageView preIcon = null;

    private TextField textField;

    /**
     * Must be set with setHandler before a search result is chosen, because the result actions
     * call it directly.
     */
    ITreeMenuBarHandler handler = null;

    ContextMenu searchMenu = new ContextMenu();

    @Override
    public void requestFocus() {
        // Focus is forwarded so that focusing the box lands the caret in the text field.
        textField.requestFocus();
    }

    public void setHandler(ITreeMenuBarHandler handler) {
        this.handler = handler;
    }

    public ClassicSearchBox(List<MetaEntryItem> rightsItems, TextField textField) {
        this.getStyleClass().add("classic-search-box");

        this.textField = textField;
        this.textField.getStyleClass().add("search-text-field");

        this.preIcon = new ImageView();

        this.preIcon.getStyleClass().add("pre-icon");

        this.searchMenu.getStyleClass().add("popup-menu");

        // 设置皮肤，输入框增加一个清除按钮
        textField.setSkin(new ClearableTextFieldSkin(textField));

        this.getChildren().addAll(this.preIcon, textField);

        textField.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Text that is empty or only whitespace hides the popup. Any other text rebuilds
                // the popup's items from scratch.
                if (newValue != null && !newValue.isEmpty() && !newValue.trim().isEmpty()) {
                    searchMenu.getItems().clear();
                    String value = textField.getText();
                    Iterator<MetaEntryItem> it = rightsItems.iterator();
                    while (it.hasNext()) {
                        final MetaEntryItem metaEntryItem = it.next();
                        if (value != null && !value.isEmpty()) {
                            String caption = metaEntryItem.getCaption();
                            // A case-sensitive substring match on the untrimmed text: typing "Ord"
                            // matches "Order" and "Purchase Order" but not "order".
                            if (caption != null && caption.indexOf(value) != -1) {
                                MenuItem item = new MenuItem(caption);
                                item.setOnAction(new EventHandler<ActionEvent>() {

                                    @Override
                                    public void handle(ActionEvent event) {
                                        handler.dblClick(metaEntryItem);
                                    }

                                });
                                searchMenu.getItems().add(item);
                            }
                        }
                    }

                    searchMenu.show(textField, Side.BOTTOM, 0, 0);
                } else {
                    searchMenu.hide();
                }
            }

        });

        // 点击输入框时显示搜索结果
        textField.setOnMousePressed(new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent event) {
                // Reopens the popup with the items from the last search, without filtering again.
                if (!searchMenu.isShowing()) {
                    searchMenu.show(textField, Side.BOTTOM, 0, 0);
                }
            }

        });

        // Registered on the box rather than the field, so Escape pressed in the field still
        // reaches it as the event bubbles up.
        this.setOnKeyPressed(new EventHandler<KeyEvent>() {

            @Override
            public void handle(KeyEvent event) {
                KeyCode code = event.getCode();
                switch (code) {
                    case ESCAPE:
                        if (searchMenu.isShowing()) {
                            searchMenu.hide();
                        }
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * 是否显示前置图标
     *
     * @param showPreIcon 是否显示前置图标
     */
    public void setShowPreIcon(boolean showPreIcon) {
        if (showPreIcon) {
            if (this.preIcon == null) {
                this.preIcon = new ImageView();
            } else {
                this.preIcon.setVisible(true);
            }
        } else {
            if (this.preIcon != null) {
                this.preIcon.setVisible(false);
            }
        }
    }

    public void setPreIcon(Image icon) {
        if (this.preIcon != null) {
            this.preIcon.setImage(icon);
        }
    }

    @Override
    protected void layoutChildren() {
        // The icon sits centred in a square as wide as the content height, capped at that height.
        // With height 30 and an icon 16 wide, x is left plus 7.
        Insets insets = getInsets();
        double left = insets.getLeft();
        double top = insets.getTop();
        double width = getWidth() - insets.getLeft() - insets.getRight();
        double height = getHeight() - insets.getTop() - insets.getBottom();
        // 前置图标
        double preIconPrefWidth = this.preIcon.prefWidth(height);
        double preIconPrefHeight = this.preIcon.prefHeight(height);
        preIconPrefWidth = Math.min(preIconPrefWidth, height);
        preIconPrefHeight = Math.min(preIconPrefHeight, height);
        double x = left + (height - preIconPrefWidth) / 2;
        double y = top + (height - preIconPrefHeight) / 2;
        this.preIcon.resize(preIconPrefWidth, preIconPrefHeight);
        this.preIcon.relocate(x, y);

        // 输入框
        this.textField.resizeRelocate(left + preIconPrefWidth + 5, 0, width - preIconPrefWidth - 5, height);
    }

}
