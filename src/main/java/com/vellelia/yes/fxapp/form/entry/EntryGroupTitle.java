/*
 * Draws a group's title bar. A 30-pixel icon cell sits at the left and the image label fills the
 * remaining width, with both stretched to the inner height. setExpandedFlag swaps the icon's style
 * class between the collapse and expand variants.
 */
package com.vellelia.yes.fxapp.form.entry;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

public class EntryGroupTitle extends Pane{
    private Label title = null;
    private Label icon = null;
    
    public EntryGroupTitle(String title,Node image){
        getStyleClass().add("simple-entry-group");
        this.title = new Label(title);
        this.title.setGraphic(image);
        this.title.getStyleClass().add("simple-group-title");
        this.title.setMaxHeight(Double.MAX_VALUE);
        this.icon = new Label();
        this.icon.getStyleClass().add("simple-group-icon-base");
        this.icon.getStyleClass().add("simple-group-icon-collapse");
        this.icon.setMaxHeight(Double.MAX_VALUE);
        this.getChildren().addAll(this.title,this.icon);
    }


    /**
     * Starts false to match the collapse class added in the constructor.
     */
    private boolean expanded = false;//是否展开 默认折叠
    
    public void setExpandedFlag(boolean flag){
        // Removes the class for the old state before switching, so only one of the two state
        // classes remains. Repeating the same flag removes and re-adds the same class.
        if(expanded){
            icon.getStyleClass().remove("simple-group-icon-expand");
        }else{
            icon.getStyleClass().remove("simple-group-icon-collapse");
        }
        
        expanded = flag;
        
        if(expanded){
            icon.getStyleClass().add("simple-group-icon-expand");
        }else{
            icon.getStyleClass().add("simple-group-icon-collapse");
        }
    }
    
    private static final int ICON_WIDTH = 30;
    
    @Override
    protected void layoutChildren() {
        Insets insets = getInsets();
        double left = insets.getLeft();
        double right = insets.getRight();
        double top = insets.getTop();
        double bottom = insets.getBottom();
        double width = getWidth();
        double height = getHeight();
        double xPos = left;
        this.icon.resizeRelocate(xPos, top, ICON_WIDTH, height-top-bottom);
        
        // Example: with a width of 200 and zero insets, the icon spans x 0 to 30 and the title
        // gets x 30 with a width of 170.
        double labelWidth = width - left - right - ICON_WIDTH;
        xPos += ICON_WIDTH;
        this.title.resizeRelocate(xPos, top, labelWidth, height - top - bottom);
        
    }

}
