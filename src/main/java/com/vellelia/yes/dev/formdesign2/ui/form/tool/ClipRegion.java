/*
 * Wraps a node in a region clipped to its own size and scrolls the view by shifting the region one
 * way and the clip the other. The two size listeners keep the clip as large as the region. For
 * example, setClipX(40) puts the region at layoutX -40 and the clip at 40 inside it, so in the
 * parent the clip still starts at 0 while the content starts 40 to the left.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.beans.Observable;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.shape.Rectangle;

public class ClipRegion extends Region
{
    private Node      node;

    private double    clipX = 0;

    private final Rectangle clipRect;

    public Node getNode()
    {
        return this.node;
    }

    /**
     * Replaces all children, including any added through installOther, with the given node.
     */
    public void install(Node node)
    {
        this.node = node;
        this.getChildren().clear();
        this.getChildren().add(node);
    }
    
    public void installOther(Node node)
    {
        this.getChildren().add(node);
    }

    public void setClipX(double clipX)
    {
        this.clipX = clipX;
        this.setLayoutX(-clipX);
        clipRect.setLayoutX(clipX);
    }
    
    public double getClipX()
    {
        return this.clipX;
    }

    /**
     * Unlike setClipX, this offset is not stored, so it has no getter.
     */
    public void setClipY(double clipY)
    {
        this.setLayoutY(-clipY);
        clipRect.setLayoutY(clipY);
    }

    public ClipRegion()
    {
        this.getStyleClass().add("clipped-container");

        clipRect = new Rectangle();
        clipRect.setSmooth(false);
        this.setClip(clipRect);

        super.widthProperty().addListener((Observable it) -> clipRect.setWidth(this.getWidth()));
        super.heightProperty().addListener((Observable it) -> clipRect.setHeight(this.getHeight()));
    }
}
