/*
 * Stacks group panes vertically in the order they were added, making each as wide as the inner
 * area. An expanded group gets its preferred height and a collapsed one gets 40. computePrefHeight
 * sums the same amounts, so the layout and the preferred size agree. Several groups can be
 * expanded at once.
 */
package com.vellelia.yes.fxapp.form.entry;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.layout.Pane;

public class EntryGroupMenu extends Pane{
    
    private ArrayList<EntryGroupPane> groups = null;
    
    public EntryGroupMenu(){
        groups = new ArrayList<EntryGroupPane>();
    }
    
    public void add(EntryGroupPane group){
        // The index equals the list position at the time of adding. That keeps it in step with
        // groups.get(index) in setGroupExpanded, since nothing here removes groups.
        group.setIndex(groups.size());
        groups.add(group);
        getChildren().add(group);
    }
    
    public void setGroupExpanded(int index,boolean flag){
        // An index outside the list throws. Only this group changes state, and the other groups
        // keep theirs.
        EntryGroupPane selectGroup = groups.get(index);
        selectGroup.setExpanded(flag);
        requestLayout();
    }
    
    @Override
    protected void layoutChildren() {
        Insets insets = getInsets();
        double left = insets.getLeft();
        double right = insets.getRight();
        double top = insets.getTop();
        double width = getWidth();
        double w = width - left - right;
        double yPos = top;
        int size = groups.size();
        for(int i=0;i<size;i++){
            EntryGroupPane group = groups.get(i);
            if(group.isExpanded()){//展开的组按其首选高度布局
                // Example: with a top inset of 0, an expanded group of preferred height 200
                // followed by a collapsed one places them at y 0 and y 200.
                double selectedHeight = group.prefHeight(width);
                group.resizeRelocate(left, yPos, w, selectedHeight);
                yPos += selectedHeight;
            }else{
                //40为每个组标题栏的固定高度
                group.resizeRelocate(left, yPos, w, 40);
                yPos += 40;
            }
        }

    }

    @Override
    protected double computePrefWidth(double height) {
        // Fixed width that ignores the groups' contents.
        return 200;
    }

    @Override
    protected double computePrefHeight(double width) {
        Insets insets = getInsets();
        double h = insets.getTop() + insets.getBottom();
        
        int size = groups.size();
        for(int i=0;i<size;i++ ){
            EntryGroupPane group = groups.get(i);
            if(group.isExpanded()){
                h += group.prefHeight(width);
            }else{
                h += 40;
            }
        }
        return h;
    }
    
}
