/*
 * Tree view of string menu entries with a hidden root. Its preferred height is the sum of its
 * visible rows, each counted at the fixed cell size. The handler set here is read by the
 * mouse-press handler installed in the constructor to report double-clicks. Without scroll bars
 * the skin comes from TreeViewSkin; otherwise the standard skin is used.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import com.vellelia.yes.fxapp.form.bar.ITreeMenuBarHandler;
import com.vellelia.yes.fxwd.treeview.TreeViewSkin;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Skin;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

public class MenuTree extends TreeView<String> {

    ITreeMenuBarHandler handler = null;

    /**
     * Set at construction and read by createDefaultSkin; the no-argument constructor sets it to
     * true.
     */
    private boolean needScrollBar;

    public MenuTree(boolean needScrollBar) {
        super();
        this.needScrollBar = needScrollBar;
        this.setShowRoot(false);

        this.setOnMousePressed(new MenuTreeClickHandler(this));
    }

    public MenuTree() {
        this(true);
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        if (!this.needScrollBar) {
            return (Skin<?>) new TreeViewSkin(this);
        } else {
            return super.createDefaultSkin();
        }
    }

    public void setHandler(ITreeMenuBarHandler handler) {
        this.handler = handler;
    }

    /**
     * Expects the root to be set. The root row itself is not counted, matching the hidden root.
     * Example: fixed cell size 30, zero insets, two top-level items with the first expanded over
     * three leaves gives 30 + 3×30 + 30 = 150.
     */
    @Override
    protected double computePrefHeight(double width) {
        Insets insets = getInsets();
        double height = insets.getTop() + insets.getBottom();

        TreeItem<String> root = this.getRoot();
        ObservableList<TreeItem<String>> children = root.getChildren();
        if (children != null) {
            for (int i = 0, size = children.size(); i < size; i++) {
                height += this.calcCellHeight(children.get(i));
            }
        }
        return height;
    }

    /**
     * A leaf or a collapsed item counts as one row; an expanded item adds its own row to the
     * recursive heights of its children.
     */
    private double calcCellHeight(TreeItem<String> child) {
        ObservableList<TreeItem<String>> children = child.getChildren();
        if (children == null || children.isEmpty()) {
            return this.getFixedCellSize();
        }

        if (!child.isExpanded()) {
            return this.getFixedCellSize();
        }

        double height = this.getFixedCellSize();
        for (int i = 0, size = children.size(); i < size; i++) {
            height += calcCellHeight(children.get(i));
        }
        return height;
    }

}
