/*
 * Shows its children through a rectangle clip that tracks the region's size; moving the region and
 * the clip by opposite amounts scrolls content under a fixed window.
 */
package com.vellelia.yes.design.grid.fx;

import javafx.beans.Observable;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.shape.Rectangle;

public class ClipRegion extends Region {
	private Node node;

    public Node getNode() {
		return node;
	}
	
	private final Rectangle clipRect;
    
    /**
	 * @param node
	 */
	public void install(Node node) {
		this.node = node;
		// Clearing first keeps a single primary node, which getNode returns; installOther adds
		// extra children without replacing it.
		this.getChildren().clear();
    	this.getChildren().add(node);
	}
    
    /**
	 * @param node
	 */
	public void installOther(Node node) {
    	this.getChildren().add(node);
	}
    
    /**
	 * @param x
	 */
	public void setClipX(double x){
		// For x = 50 the region sits at -50 and the clip at 50, so the window stays at parent 0
		// while content from 50 shows.
		this.setLayoutX(-x);
		this.clipRect.setLayoutX(x);	
	};

	/**
	 * @param y
	 */
	public void setClipY(double y){
		this.setLayoutY(-y);
		this.clipRect.setLayoutY(y);	
	};
	
    public ClipRegion() {
    	super();
    	
        getStyleClass().add("clipped-container");
        
        //create clip that follows the region's size
        clipRect = new Rectangle();
        clipRect.setSmooth(false);
        setClip(clipRect);

        // Resizing the clip on each size change keeps the whole region visible.
        super.widthProperty().addListener((Observable ov) -> clipRect.setWidth(getWidth()));
        super.heightProperty().addListener((Observable ov) -> clipRect.setHeight(getHeight()));
    }
}
