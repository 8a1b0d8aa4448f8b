package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

import javafx.beans.InvalidationListener;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.shape.Rectangle;

/**
 * Causes the content of the container to be clipped to its
 * bounds instead of resizing to its preferred sized.
 */
public class GridClippedContainer extends Region {

	/**
	 * The node being clipped.
	 */
	private Node node;

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		this.node = node;
		getChildren().clear();
		getChildren().add(this.node);
	}
	
	/**
	 * The clip rect for this container. The content is shifted by
	 * the layout translation in the opposite direction of the clip offset.
	 */
	private final Rectangle clipRect;

	/**
	 * The container moves by -x while the clip moves by +x, so the clip stays at the same place on
	 * screen while the content scrolls under it.
	 */
	public void setClipX(double x) {
		setLayoutX(-x);
		clipRect.setLayoutX(x);
	}

	public void setClipY(double y) {
		setLayoutY(-y);
		clipRect.setLayoutY(y);
	}

	public GridClippedContainer() {
		getStyleClass().add("clipped-container");
		
		clipRect = new Rectangle();
		clipRect.setSmooth(false);
		
		setClip(clipRect);
		
		// The clip follows the container's size so content is cut at its bounds.
		widthProperty().addListener((InvalidationListener) observable -> clipRect.setWidth(getWidth()));
		
		heightProperty().addListener((InvalidationListener) observable -> clipRect.setHeight(getHeight()));
	}
}
