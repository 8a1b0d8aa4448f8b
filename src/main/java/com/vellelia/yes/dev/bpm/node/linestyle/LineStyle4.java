/*
 * Draws a connector that leaves the start vertically and bends with a rounded corner into a
 * horizontal run at the vertical midpoint. It then bends again into a vertical tail that meets the
 * arrow. The constructor calls attach to build a visible path, an invisible wider copy and the
 * arrow. Each drawLine call rebuilds both paths and places the arrow from the inherited start, end
 * and direction fields.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.util.Direction;

import javafx.scene.shape.HLineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.QuadCurveTo;
import javafx.scene.shape.VLineTo;

public class LineStyle4 extends BaseLineStyle{
    private Path showLine = null;
    
    public LineStyle4(DesignNodeOperatorDelegate delegate) {
        this.delegate = delegate;
        this.attach();
      }  

    /**
     * Children are added in this order, so hide is painted above showLine; eventHandler runs only
     * after all three exist.
     */
    public void attach() {
        showLine = new Path();
        hide = new Path();
        arrow = new Arrow(delegate);

        showLine.setStroke(lineColor);

        hide.setOpacity(0.0);
        hide.setStrokeWidth(6.0);    //为了更好的控制线和选中机制

        this.getChildren().addAll(showLine, hide, arrow);

        eventHandler();
    }

    @Override
    public void drawLine() {
        Path hideLine = (Path) hide;
        showLine.getElements().clear();
        hideLine.getElements().clear();
        
        // Only the visible path gets the dash pattern, 8 units on and 6 off; the hidden copy stays
        // solid.
        if (isDashLine) {
            showLine.getStrokeDashArray().addAll(8.0, 6.0);
        }
        
        Direction arrowDirection = null;
        double y = 0.0;
        double arrowEndX = endX;
        double arrowEndY = endY;
        
        // Downward end: the tail stops one arrow height above endY, while the arrow is drawn at
        // endY itself.
        if(direction == Direction.rightBottom || direction == Direction.leftBottom)  {
            arrowDirection = Direction.bottom;
            y = endY - arrow.getHeight();
        }
        
        // Upward end: the tail end and the arrow point both sit one arrow height below endY, e.g.
        // endY 100 with height 10 gives 110 for both.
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
        
        //线条转接点的x,y坐标
        double c1x = 0.0, c1y = 0.0, c2x = 0.0, c2y = 0.0;
        //控制点的x,y坐标
        double cx1 = 0.0, cy1 = 0.0, cx2 = 0.0, cy2 = 0.0;
        // For rightBottom from (0,0) to (100,100), cenY is 50. The first corner goes from (0,30)
        // to (20,50) with control (2,48), the run reaches x 80, and the second corner ends at
        // (100,70) with control (98,52). The other branches flip these signs.
        if(direction == Direction.rightBottom)
        {
            c1x = startX + 20;
            c1y = cenY - 20;
            c2x = endX - 20;
            c2y = cenY + 20;
            cx1 = startX + 2;
            cy1 = cenY - 2;
            cx2 = endX - 2;
            cy2 = cenY + 2;
        }
        else if(direction == Direction.rightTop) {
            c1x = startX + 20;
            c1y = cenY + 20;
            c2x = endX - 20;
            c2y = cenY - 20;
            cx1 = startX + 2;
            cy1 = cenY + 2;
            cx2 = endX - 2;
            cy2 = cenY - 2;
        }
        else if(direction == Direction.leftTop){
            c1x = startX - 20;
            c1y = cenY + 20;
            c2x = endX + 20;
            c2y = cenY - 20;
            cx1 = startX - 2;
            cy1 = cenY + 2;
            cx2 = endX + 2;
            cy2 = cenY - 2;
        }
        else if(direction == Direction.leftBottom){
            c1x = startX - 20;
            c1y = cenY - 20;
            c2x = endX + 20;
            c2y = cenY + 20;
            cx1 = startX - 2;
            cy1 = cenY - 2;
            cx2 = endX + 2;
            cy2 = cenY + 2;
        }
        
        MoveTo moveTo = new MoveTo();
        moveTo.setX(startX);
        moveTo.setY(startY);
        
        // VLineTo and HLineTo keep the other coordinate from the previous point, so only one value
        // is set on each.
        VLineTo vLineTo = new VLineTo();
        vLineTo.setY(c1y);
        QuadCurveTo quadTo = new QuadCurveTo();
        quadTo.setX(c1x);
        quadTo.setY(cenY);
        quadTo.setControlX(cx1);
        quadTo.setControlY(cy1);
        
        HLineTo hLineTo = new HLineTo();
        hLineTo.setX(c2x);
        
        QuadCurveTo quadTo1 = new QuadCurveTo();
        quadTo1.setX(endX);
        quadTo1.setY(c2y);
        quadTo1.setControlX(cx2);
        quadTo1.setControlY(cy2);
        
        VLineTo vLineTo1 = new VLineTo();
        vLineTo1.setY(y);
        
        // Both paths share the same element objects and so trace one outline.
        showLine.getElements().addAll(moveTo, vLineTo, quadTo, hLineTo, quadTo1, vLineTo1);
        hideLine.getElements().addAll(moveTo, vLineTo, quadTo, hLineTo, quadTo1, vLineTo1);
    }

}
