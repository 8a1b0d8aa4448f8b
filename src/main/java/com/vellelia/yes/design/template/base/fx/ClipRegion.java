package com.vellelia.yes.design.template.base.fx;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.shape.Rectangle;

/**
 * Region that shows only its own bounds of the installed node, giving a scrollable viewport.
 */
public class ClipRegion extends Region {

    /**
     * The application node that we're clipping. It is a node to which we may
     * bind translateX, translateY, minWidth, minHeight, etc. to provide
     * scrolling.
     */
    private Node node;

    public Node getNode() {
        return node;
    }

    /**
     * The rectangle we use to clip the node.
     */
    private final Rectangle clipRect;

    /**
     * Replaces every child, including anything added through installOther.
     */
    public void install(Node node) {
        this.node = node;
        getChildren().clear();
        getChildren().add(node);
    }

    /**
     * Adds an extra child without changing the node returned by getNode.
     */
    public void installOther(Node node) {
        getChildren().add(node);
    }

    /**
     * The region moves by -x while the clip moves by +x, so the visible window keeps its place on
     * screen while the content scrolls.
     */
    public void setClipX(double x) {
        this.setLayoutX(-x);
        this.clipRect.setLayoutX(x);
    }

    public void setClipY(double y) {
        this.setLayoutY(-y);
        this.clipRect.setLayoutY(y);
    }

    public ClipRegion() {
        this.getStyleClass().add("clipped-container");

        // Rectangle used to clip the container.
        clipRect = new Rectangle();
        clipRect.setSmooth(false);
        setClip(clipRect);

        // Update the clip rect whenever the container's size changes.
        super.widthProperty().addListener(o -> clipRect.setWidth(getWidth()));
        super.heightProperty().addListener(o -> clipRect.setHeight(getHeight()));
    }

}
