/*
 * Tree node for DictRightsItem values whose leaf status comes from a flag rather than from its
 * children, so an expandable node can show as expandable before any child is loaded.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.scene.control.TreeItem;

/**
 * 懒加载树节点
 */
final class LazyTreeItem extends TreeItem<DictRightsItem> {
    /**
     * 是否已经加载过
     */
    boolean isLoaded = false;

    /**
     * 是否是可展开（子节点懒加载）的节点
     */
    boolean isExpandNode = false;

    /**
     * @return 不是可展开节点时即为叶子
     */
    @Override
    public final boolean isLeaf() {
        // isLoaded is not consulted: an expandable node stays non-leaf even with no children.
        if (!this.isExpandNode) {
            return true;
        }
        return false;
    }

    public final void clear() {
        this.getChildren().clear();
        // The reset marks the node unloaded along with dropping its children.
        this.isLoaded = false;
    }

    @Override
    public final String toString() {
        // Requires a value; shows its code.
        return getValue().code;
    }

}
