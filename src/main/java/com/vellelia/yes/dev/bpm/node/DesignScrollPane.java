/*
 * Hosts the process design surface in a scroll pane, with a dashed grid canvas drawn behind it in
 * one Group. Each layout pass compares the pane's integer size with the last size seen, and only
 * on a change resizes the design surface, redraws the grid and re-lays out the nodes.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.dev.bpm.INodeListener;

import javafx.scene.Group;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.ScrollPane;
import javafx.scene.paint.Color;

public class DesignScrollPane extends ScrollPane{
	private DesignProcessDefinition process = null;
    private boolean isResize = false;
    private int width = 0;
    private int height = 0;
    /**
     * Margin in pixels kept clear of the pane edges; an 800x600 pane gives an 790x590 design area
     * and grid.
     */
    private int scroll = 10;
    Canvas canvas = new Canvas();

    public DesignScrollPane(INodeListener listener){
        process = new DesignProcessDefinition(listener);
        Group group = new Group();
        canvas.autosize();

        group.getChildren().addAll(canvas,process);

        this.setContent(group);
        this.setFocusTraversable(true);
    }
    
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Sizes are compared as truncated ints, so sub-pixel changes do not trigger a redraw.
        if(this.width!=(int)this.getWidth()||this.height!=(int)this.getHeight()){
            this.isResize=true;
            this.width=(int)this.getWidth();
            this.height=(int)this.getHeight();
        }
        if(this.isResize){
            this.isResize=false;

            this.process.setPrefSize(this.width-scroll,this.height-scroll);
            this.reDrawBack(this.width-scroll, this.height-scroll);
            this.process.layouts();
        }
    }
    
    //绘制背景
    private void reDrawBack(int width,int height){
        canvas.setWidth(width);
        canvas.setHeight(height);
        GraphicsContext graphicsContext = canvas.getGraphicsContext2D();
        graphicsContext.clearRect(0,0,width,height);
        graphicsContext.setStroke(Color.web("#969696"));
        graphicsContext.setLineDashes(2,2);
        // Lines are drawn every 15 pixels starting at 0; a height of 590 gives 39 horizontal
        // lines, the last at y=570.
        for(int i=0;i<height/15;i++){
            graphicsContext.strokeLine(0,i*15,width,i*15);
        }
        for(int i=0;i<width/15;i++){
            graphicsContext.strokeLine(i*15,0,i*15,height);
        }
    }

    public DesignProcessDefinition getProcess() {
        return process;
    }
    
}
