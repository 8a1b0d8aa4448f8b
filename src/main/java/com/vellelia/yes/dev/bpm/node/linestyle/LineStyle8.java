/*
 * Draws a three-segment elbow connector: down or up from the start to the vertical midpoint,
 * across to endX, then vertically toward endY, ending in an up or down arrow. Both polylines
 * receive the same four points.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.util.Direction;

import javafx.scene.shape.Polyline;

public class LineStyle8 extends BaseLineStyle {

private Polyline showLine = null;
    
    public LineStyle8(DesignNodeOperatorDelegate delegate) {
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
        
        // Downward end: the last leg stops one arrow height above endY and the arrow is drawn at
        // endY. Upward end: both move one arrow height below endY.
        if(direction == Direction.rightBottom || direction == Direction.leftBottom)  {
            arrowDirection = Direction.bottom;
            y = endY - arrow.getHeight();
        }
        
        if(direction == Direction.rightTop || direction == Direction.leftTop) {
            arrowDirection = Direction.top;
            y  = endY + arrow.getHeight();
            arrowEndY = endY + arrow.getHeight();
        }
        
        arrow.setRotate(0);
        arrow.setDirection(arrowDirection);
        arrow.drawArrow(arrowEndX, arrowEndY);
        
        //求出折线的中点
        double cenY = startY + (endY - startY) / 2;
        
        Polyline hideLine = (Polyline) hide;
        showLine.getPoints().clear();
        hideLine.getPoints().clear();
        
        // With start (0,0), end (80,100) going down and arrow height 10, cenY is 50, so the points
        // are (0,0), (0,50), (80,50), (80,90).
        showLine.getPoints().addAll(startX, startY, startX, cenY, endX, cenY, endX, y);
        hideLine.getPoints().addAll(startX, startY, startX, cenY, endX, cenY, endX, y);
    }


}
