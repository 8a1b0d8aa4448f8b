/*
 * Draws a connector with a slanted middle: across from the start to one third of the horizontal
 * distance, diagonally to two thirds at endY, then across to an arrow that points left or right.
 * Both polylines receive the same four points.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.util.Direction;

import javafx.scene.shape.Polyline;

public class LineStyle9 extends BaseLineStyle {
private Polyline showLine = null;
    
    public LineStyle9(DesignNodeOperatorDelegate delegate) {
        this.delegate = delegate;
        this.attach();
      }
    
      /**
       * hide is added after showLine, so it is painted above it.
       */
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
        // The arrow point defaults to half the arrow width left of endX and half its height below
        // endY; leftward ends place it half a width right of endX.
        double arrowEndX = endX - (arrow.getWidth() / 2);
        double arrowEndY = endY + (arrow.getHeight() / 2);
        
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
        
        //求出折线的两个三等分点
        double cenX = startX + (endX - startX) / 3;
        // With startX 0 and endX 90, cenX is 30 and cenX1 is 60, so the diagonal runs from (30,
        // startY) to (60, endY).
        double cenX1 = startX + (endX - startX) * 2 / 3;
        
        Polyline hideLine = (Polyline) hide;
        showLine.getPoints().clear();
        hideLine.getPoints().clear();
        
        showLine.getPoints().addAll(startX, startY, cenX, startY, cenX1, endY, x, endY);
        hideLine.getPoints().addAll(startX, startY, cenX, startY, cenX1, endY, x, endY);
      }
}
