/*
 * Draws an L-shaped connector that goes straight down or up from the start to endY, then across to
 * just short of endX, ending in a sideways arrow. The invisible hide polyline gets the same points
 * as the visible one.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.util.Direction;

import javafx.scene.shape.Polyline;

public class LineStyle5 extends BaseLineStyle{
    private Polyline showLine = null;
    
    public LineStyle5(DesignNodeOperatorDelegate delegate) {
        this.delegate = delegate;
        this.attach();
      } 

    public void attach() {
        showLine = new Polyline();
        hide = new Polyline();
        arrow = new Arrow(delegate);

        showLine.setStroke(lineColor);

        hide.setOpacity(0.0);
        hide.setStrokeWidth(6.0);    //为了更好的控制线和选中机制

        this.getChildren().addAll(showLine, hide, arrow);

        eventHandler();
    }

    @Override
    public void drawLine() {
        if (isDashLine) {
            showLine.getStrokeDashArray().addAll(8.0, 6.0);
        }
        
        Direction arrowDirection = null;
        double x = 0.0;
        // The arrow point starts half its width left of endX and half its height below endY;
        // leftward directions move x to half a width right of endX instead.
        double arrowEndX = endX - (arrow.getWidth() / 2);
        double arrowEndY = endY + (arrow.getHeight() / 2);
        
        // For a rightward end with endX 200 and arrow height 12, the horizontal run stops at 188;
        // a leftward end stops it at 212.
        if(direction == Direction.rightBottom || direction == Direction.rightTop)  {
            arrowDirection = Direction.right;
            x = endX - arrow.getHeight();
        }
        
        if(direction == Direction.leftTop || direction == Direction.leftBottom) {
            arrowDirection = Direction.left;
            x  = endX + arrow.getHeight();
            arrowEndX = endX + (arrow.getWidth() / 2);
        }
        
        arrow.setDirection(arrowDirection);
        arrow.drawArrow(arrowEndX, arrowEndY);
        
        Polyline hideLine = (Polyline) hide;
        showLine.getPoints().clear();
        hideLine.getPoints().clear();
        
        showLine.getPoints().addAll(startX, startY, startX, endY, x, endY);
        hideLine.getPoints().addAll(startX, startY, startX, endY, x, endY);
    }

}
