/*
 * Shows one accordion entry: a clickable title bar and a menu tree beneath it. A click asks the
 * owning menu to flip this group's state, and the menu then calls setExpanded and re-lays out the
 * stack. The tree is hidden while collapsed and is placed below the 40-pixel title when expanded.
 */
package com.vellelia.yes.fxapp.form.entry;

import com.vellelia.yes.fxapp.form.fxext.menu.MenuTree;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

public class EntryGroupPane extends Pane{
    private EntryGroupMenu menu = null;
    private EntryGroupTitle titlePane = null;
    private MenuTree tree = null;

    private boolean expaned = false;//是否展开
    
    /**
     * Stays -1 until EntryGroupMenu.add assigns the group's list position.
     */
    private int index = -1;
    
    public static final double GROUP_TITLE_HEIGHT = 40d;//组标题栏高度
    
    public EntryGroupPane(final EntryGroupMenu menu,String title,Node image,MenuTree tree){
        this.menu = menu;
        this.menu.getStyleClass().add("menu-group");

        titlePane = new EntryGroupTitle(title,image);
        this.tree = tree;
        this.tree.getStyleClass().add("group-tree-cell");
        getChildren().addAll(titlePane, this.tree);
        // Starts hidden to match the collapsed initial state.
        this.tree.setVisible(false);
        titlePane.setOnMouseClicked(new EventHandler<MouseEvent>(){
            public void handle(MouseEvent event) {
                click();
            }
        });
    }
    
    void click(){
        // Goes through the menu so its requestLayout runs. The index must already be set by add,
        // because groups.get(-1) throws.
        menu.setGroupExpanded(index, !expaned);
    }
    
    public void setIndex(int index){
        this.index = index;
    }
    
    @Override
    protected void layoutChildren() {
        Insets insets = getInsets();
        double left = insets.getLeft();
        double right = insets.getRight();
        double top = insets.getTop();
        double bottom = insets.getBottom();
        double width = getWidth();
        double height = getHeight();
        double w = width - left - right;
        titlePane.resizeRelocate(left, top, w, GROUP_TITLE_HEIGHT);
        // While collapsed, the tree is not repositioned and stays invisible.
        if(expaned){
            // Example: with a pane height of 240 and zero insets, the tree is placed at y 40 with
            // height 200.
            tree.resizeRelocate(left, top + GROUP_TITLE_HEIGHT, w, height - GROUP_TITLE_HEIGHT - top - bottom);
        }

    }
    
    public void setExpanded(boolean flag){
        expaned = flag;
        if(flag){
            tree.setVisible(true);
        }else{
            tree.setVisible(false);
        }
        titlePane.setExpandedFlag(flag);
    }
    
    public boolean isExpanded(){
        return expaned;
    }

    @Override
    protected double computePrefHeight(double width) {
        Insets insets = getInsets();
        double h = insets.getTop() + insets.getBottom();
        // Always includes the tree's height, even when collapsed. The menu uses a fixed 40 for
        // collapsed groups instead of this value.
        h += GROUP_TITLE_HEIGHT + tree.prefHeight(width);
        return h;
    }
}
