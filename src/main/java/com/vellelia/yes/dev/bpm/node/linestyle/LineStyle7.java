/*
 * Draws a three-segment elbow connector: across from the start to the horizontal midpoint,
 * vertically to endY, then across to an arrow that points left or right. Both polylines receive
 * the same four points on each drawLine call.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.util.Direction;

import javafx.scene.shape.Polyline;

/**
 * 线条样式：折线
 *
 */
public class LineStyle7 extends BaseLineStyle {
    /**
     * The visible polyline gets its dash pattern only when isDashLine is set.
     */
    private Polyline showLine = null;
    
    public LineStyle7(DesignNodeOperatorDelegate delegate) {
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
        // The arrow point defaults to half the arrow width left of endX and half its height below
        // endY; leftward ends shift it to half a width right of endX.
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
        
        //求出折线的中点
        double cenX = startX + (endX - startX) / 2;
        
        Polyline hideLine = (Polyline) hide;
        showLine.getPoints().clear();
        hideLine.getPoints().clear();
        
        // With start (0,0) and end (100,60) going right, cenX is 50, giving the points (0,0),
        // (50,0), (50,60), then a run that ends one arrow height short of 100.
        showLine.getPoints().addAll(startX, startY, cenX, startY, cenX, endY, x, endY);
        hideLine.getPoints().addAll(startX, startY, cenX, startY, cenX, endY, x, endY);
    }

}
