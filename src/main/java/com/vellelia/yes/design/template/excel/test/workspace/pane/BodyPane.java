/*
 * Lays children out in a vertical stack. Each child's width comes from bodyWidth: type 0 is a
 * fixed size, type 1 a percentage of the inside width, and type 2 the whole inside width. hPos
 * sets each child's horizontal position, and each child gets the full inside height, so a second
 * child starts one inside-height lower. Margins take effect only when their size type is 0; they
 * shrink the inside width, and the left margin also shifts children right.
 */
package com.vellelia.yes.design.template.excel.test.workspace.pane;

import com.vellelia.yigo.common.def.DefSize;

import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class BodyPane extends Pane {

    private HPos hPos = HPos.LEFT;

    private VPos vPos = VPos.TOP;

    /**
     * Size type 1 with size 100 means 100 percent of the inside width.
     */
    private DefSize bodyWidth = new DefSize(1, 100);
    
    private DefSize leftMargin = null;
    
    private DefSize rightMargin = null;
    
    public BodyPane() {
        
    }
    
    public void setHPos(HPos hPos) {
        this.hPos = hPos;
    }
    
    public void setVPos(VPos vPos) {
        this.vPos = vPos;
    }

    public void setBodyWidth(DefSize bodyWidth) {
        this.bodyWidth = bodyWidth;
    }

    public void setLeftMargin(DefSize leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(DefSize rightMargin) {
        this.rightMargin = rightMargin;
    }

    @Override
    protected void layoutChildren() {
        Insets insect = this.getInsets();

        double width = this.getWidth();
        double height = this.getHeight();

        double top = insect.getTop();
        double left = insect.getLeft();
        double bottom = insect.getBottom();
        double right = insect.getRight();

        // Example: width 500 with 10-pixel insets on each side gives an inside width of 480; a
        // fixed left margin of 20 then reduces it to 460.
        double insideWidth = width - left - right;
        double insideHeight = height - top - bottom;

        // 重新计算 insideWidth
        if ((this.leftMargin != null) && (this.leftMargin.getSizeType() == 0)) {
            insideWidth -= this.leftMargin.getSize();
        }

        if ((this.rightMargin != null) && (this.rightMargin.getSizeType() == 0)) {
            insideWidth -= this.rightMargin.getSize();
        }

        Insets childInsect = new Insets(0, 0, 0, 0);

        double y = 0;
        List<Node> children = this.getChildren();
        int size = children.size();

        for (int i = 0; i < size; i++) {
            Node child = children.get(i);

            double childWidth = 0;
            // 0: fixed, 1: percent, 2: fill the inside width
            switch (this.bodyWidth.getSizeType()) {
                case 0:
                    childWidth = this.bodyWidth.getSize();
                    break;
                case 1:
                    // Example: size 50 with an inside width of 460 gives a child width of 230.
                    childWidth = insideWidth * this.bodyWidth.getSize() / 100.0;
                    break;
                case 2:
                    childWidth = insideWidth;
                    break;
            }

            double childLeft = 0;

            if (this.hPos == HPos.LEFT) {
                childLeft = left;
            }
            else if (this.hPos == HPos.CENTER) {
                // Example: an inside width of 460 and a child width of 200 give 130, and a fixed
                // left margin of 20 moves the child to 150.
                childLeft = (insideWidth - childWidth) / 2;
            }
            else if (this.hPos == HPos.RIGHT) {
                childLeft = insideWidth - childWidth;
            }
            
            if ((this.leftMargin != null) && (this.leftMargin.getSizeType() == 0)) {
                childLeft += this.leftMargin.getSize();
            }

            double childHeight = insideHeight;

            // Places the child in its computed area with a baseline offset of 0 and no extra
            // margin, aligning it by hPos and vPos.
            layoutInArea(child, childLeft, y, childWidth, childHeight, 0d, childInsect, this.hPos, this.vPos);

            // y starts at 0 and advances by the whole inside height per child.
            y += childHeight;
        }
    }
}
