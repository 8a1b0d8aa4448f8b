/*
 * Draws an L-shaped connector that runs across from the start to endX and then down or up toward
 * endY, ending in a vertical arrow. The visible polyline and the invisible hide polyline get the
 * same three points.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.util.Direction;

import javafx.scene.shape.Polyline;

public class LineStyle6 extends BaseLineStyle {

private Polyline showLine = null;
    
    public LineStyle6(DesignNodeOperatorDelegate delegate) {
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
        double y = 0.0;
        double arrowEndX = endX;
        double arrowEndY = endY;
        
        // Downward end: the vertical leg stops one arrow height above endY. Upward end: both the
        // leg end and the arrow point move one height below endY.
        if(direction == Direction.rightBottom || direction == Direction.leftBottom)  {
            arrowDirection = Direction.bottom;
            y = endY - arrow.getHeight();
        }
        
        if(direction == Direction.rightTop || direction == Direction.leftTop) {
            arrowDirection = Direction.top;
            y  = endY + arrow.getHeight();
            arrowEndY = endY + arrow.getHeight();
        }
        
        // The arrow's rotation is reset to zero before its direction is set and it is drawn.
        arrow.setRotate(0);
        arrow.setDirection(arrowDirection);
        arrow.drawArrow(arrowEndX, arrowEndY);
        
        Polyline hideLine = (Polyline) hide;
        showLine.getPoints().clear();
        hideLine.getPoints().clear();
        
        // The points are the start, a corner at (endX, startY), then the shortened end, e.g.
        // (0,0), (100,0), (100,90) for a downward end at y 100 with arrow height 10.
        showLine.getPoints().addAll(startX, startY, endX, startY, endX, y);
        hideLine.getPoints().addAll(startX, startY, endX, startY, endX, y);
    }


}
