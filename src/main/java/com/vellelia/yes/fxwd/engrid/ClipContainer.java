/*
 * A Region that shows its child through a rectangular clip kept the same size as itself. It
 * scrolls by moving itself one way and the clip the other way, so the visible window stays fixed
 * in the parent while the content slides underneath.
 */
package com.vellelia.yes.fxwd.engrid;

import javafx.beans.InvalidationListener;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.shape.Rectangle;

public class ClipContainer extends Region{
	private Node node;
	public Node getNode() {
		return node;
	}
	/**
	 * Clears all children first, so any node added earlier by installOther is removed as well.
	 */
	public void install(Node node){
		this.node = node;
		this.getChildren().clear();
		this.getChildren().add(node);
	}
	/**
	 * Adds beside the installed node without clearing, and getNode still returns only the
	 * installed one.
	 */
	public void installOther(Node node){
		this.getChildren().add(node);
	}
    private double clipX = 0;
    
    private final Rectangle clipRect;
    public void setClipX(double clipX){
    	this.clipX = clipX;
    	// With clipX 50 the region sits at -50 and the clip covers local x 50 to 50+width, which
    	// lands at parent x 0 to width.
    	this.setLayoutX(- clipX);
    	this.clipRect.setLayoutX(clipX);
    }
    public double getClipX(){
    	return clipX;
    }
    /**
     * Works like setClipX, but the offset is not stored and has no getter.
     */
    public void setClipY(double clipY){
    	this.setLayoutY(-clipY);
    	this.clipRect.setLayoutY(clipY);
    }
    public ClipContainer() {
        getStyleClass().add("clipped-container");
        this.clipRect = new Rectangle();
        clipRect.setSmooth(false);
        setClip(clipRect);

        super.widthProperty().addListener((InvalidationListener) (valueModel) -> {
            clipRect.setWidth(getWidth());
        });
        super.heightProperty().addListener((InvalidationListener) (valueModel) -> {
            clipRect.setHeight(getHeight());
        });
    	}

}
