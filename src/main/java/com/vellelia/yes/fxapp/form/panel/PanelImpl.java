/*
 * Positions children by properties stored on each node. Absolutely positioned children (p_position
 * 2) are placed against the pane edges using p_left, p_top, p_right and p_bottom. All other
 * children flow in rows: left and right floats fill a row from either side, while non-float
 * children start a new row. p_width and p_height size each child, and p_margin pads it.
 * computePrefHeight estimates the height this flow needs, or uses the pane's own p_height when
 * that is fixed.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.tool.PanelLayoutUtils;
import com.vellelia.yigo.common.def.DefSize;

import java.util.Iterator;

import javafx.collections.ObservableMap;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class PanelImpl extends Pane {
    protected @Override double computePrefHeight(double width) {
        double h = 0.0;
        Insets defaultChildInsets = new Insets(0.0, 0.0, 0.0, 0.0);
        Insets childInsets = null;
        // The pane's own p_height counts only when it is fixed (type 0); in that case children are
        // not measured at all.
        DefSize height = (DefSize)(this.getProperties().get("p_height"));
        if (height != null && height.getSizeType() == 0) {
        		h = height.toFixSize();
        }
        else {
        		double firstHeight = 0.0;
        		double otherHeight = 0.0;
        		double singleHeight = 0.0;
        		Iterator<Node> it = this.getChildren().iterator(); 
        		Node node = null;
        		int index = 0;
        		Integer floatType = null;
        		while(it.hasNext()) {
        			node = it.next();
        			height = (DefSize)(node.getProperties().get("p_height"));
        			childInsets = (Insets)(node.getProperties().get("p_margin"));
        			if (childInsets == null) {
        				childInsets = defaultChildInsets;
        			}
        			
        			if (height != null) {
        				singleHeight = height.toFixSize();
        			}
        			else {
        				singleHeight = node.prefHeight(width);
        			}
        			
        			singleHeight += childInsets.getTop() + childInsets.getBottom();
        			
        			// Floats count toward the first row by its tallest member. A non-float first
        			// child sets that row, and each later non-float child adds its full height.
        			// For example, a 40-high child, a 60-high left float and a 20-high child, with
        			// no margins, give max(40, 60) + 20 = 80.
        			floatType = (Integer)(node.getProperties().get("p_float"));
        			// 左浮动(2)或右浮动(3)的元素与首行并排，取最大高度
        			if (floatType != null && (floatType.equals(2) || floatType.equals(3))) {
        				firstHeight = Math.max(firstHeight, singleHeight); 
        			}
        			else {
        				if (index == 0) {
        					firstHeight = singleHeight;
        				}
        				else {
        					otherHeight += singleHeight;
        				}
        			}
        			
        			index++;
        		}
        		
        		h = firstHeight + otherHeight;
        }
        return getInsets().getTop() + h + getInsets().getBottom();
    }

    @Override 
    protected void layoutChildren() {
		Insets insets = getInsets();
		double width = getWidth();
		double height = getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();
		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;
		
		double rightPos = left + insideWidth;
		double bottomPos = top + insideHeight;
		
		Insets defaultChildInsets = new Insets(0.0, 0.0, 0.0, 0.0);
        Insets childInsets = null;
		Integer n_left = null;
		Integer n_top = null;
		Integer n_right = null;
		Integer n_bottom = null;
		Integer n_floatType = null;
		DefSize n_width = null;
		DefSize n_height = null;
		
		int position = 0;
		
		double childWidth = 0;
		double childHeight = 0;
		
		Iterator<Node> it = this.getChildren().iterator(); 
		Node node = null;
		double yPos1 = top;
		double yPos2 = top;
		double xPos1 = left;
		double xPos2 = left + insideWidth;
		ObservableMap<Object, Object> properties = null;
		HPos hPos = null;
		VPos vPos = null;
		
		while (it.hasNext()) {
			node = it.next();
			
			properties = node.getProperties();
			n_left = (Integer)properties.get("p_left");
			n_top = (Integer)properties.get("p_top");
			n_right = (Integer)properties.get("p_right");
			n_bottom = (Integer)properties.get("p_bottom");
			n_floatType = (Integer)properties.get("p_float");
			n_width = (DefSize)properties.get("p_width");
			n_height = (DefSize)properties.get("p_height");
			// The value is unboxed into an int, so each child must carry an Integer under
			// p_position.
			position = (Integer)properties.get("p_position");
			hPos = PanelLayoutUtils.getHPos(node);
			vPos = PanelLayoutUtils.getVPos(node);
			
			childInsets = (Insets)properties.get("p_margin");
			if (childInsets == null) {
				childInsets = defaultChildInsets;
			}
			
			// Width type 0 takes the raw size, type 1 a percentage of the inner width, and type 2
			// the preferred width. A child without p_width also uses its preferred width.
			if (n_width != null) {
				int sizeType = n_width.getSizeType();
				switch (sizeType) {
					case 0: {
						childWidth = n_width.getSize();
						break;
					}
					case 1: {
						childWidth = insideWidth*n_width.getSize()/100d;
						break;
					}
					case 2: {
						childWidth = node.prefWidth(insideHeight);
						break;
					}
				}
			}
			else {
				childWidth = node.prefWidth(insideHeight);
			}
			
			if (n_height != null) {
				int sizeType = n_height.getSizeType();
				switch (sizeType) {
					case 0: {
						childHeight = n_height.getSize();
						break;
					}
					case 1: {
						childHeight = insideHeight*n_height.getSize()/100d;
						break;
					}
					case 2: {
						childHeight = node.prefHeight(insideWidth);
						break;
					}
				}
			}
			else {
				childHeight = node.prefHeight(childWidth);
			}
			
			// 绝对定位
			if (position == 2) {
				// Left wins over right, and top over bottom. Left and top are used as given, while
				// right and bottom are measured in from the inner edges. With width 300, insets of
				// 10, p_right 20 and a child 50 wide, x = 290 - 20 - 50 = 220.
				if (n_left != null) {
					if (n_top != null) {
						layoutInArea(node, n_left, n_top, childWidth, childHeight, 0, childInsets, hPos, vPos);
					}
					else if (n_bottom != null) {
						layoutInArea(node, n_left, bottomPos-n_bottom-childHeight, childWidth, childHeight, 0, childInsets, hPos, vPos);
					}
				}
				else if (n_right != null) {
					if (n_top != null) {
						layoutInArea(node, rightPos-n_right-childWidth, n_top, childWidth, childHeight, 0, childInsets, hPos, vPos);
					}
					else if (n_bottom != null) {
						layoutInArea(node, rightPos-n_right-childWidth, bottomPos-n_bottom-childHeight, childWidth, childHeight, 0, childInsets, hPos, vPos);
					}
				}
			}
			else {
				// 如果该元素是浮动元素，则以浮动方式布局，如果当前行放不下，则转到下一行布局
				if (n_floatType != null && !(xPos2-xPos1 < childWidth)) {
					// xPos1 to xPos2 is the free span of the current row, and yPos1 is its top. A
					// left float (2) fills from xPos1 rightward and a right float (3) from xPos2
					// leftward. yPos2 keeps the lowest bottom reached.
					if (n_floatType.equals(2)) {
						layoutInArea(node, xPos1, yPos1, childWidth, childHeight, 0, childInsets, hPos, vPos);
						xPos1 += childWidth;
						yPos2 = Math.max(yPos2, yPos1 + childHeight);
					}
					else if (n_floatType.equals(3)) {
						layoutInArea(node, xPos2-childWidth, yPos1, childWidth, childHeight, 0, childInsets, hPos, vPos);
						xPos2 -= childWidth;
						yPos2 = Math.max(yPos2, yPos1 + childHeight);
					}
				}
				else { // 否则，以正常顺序布局
					xPos1 = left;//去掉xPos1和xPos2之间的空闲区域
					xPos2 = left + insideWidth;
					// A new row starts below the lowest child of the rows so far, floats
					// included.
					yPos1 = yPos2;
					layoutInArea(node, xPos1, yPos1, childWidth, childHeight, 0, childInsets, hPos, vPos);
					// Leaving xPos1 after this child lets a following float sit beside it. With an
					// inner width of 200, a child 120 wide and 30 high sits at y 0. A 60-wide,
					// 50-high left float then fits at x 120 and pushes yPos2 to 50. A further
					// 40-wide float no longer fits and starts a row at y 50.
					xPos1 += childWidth;
					yPos2 += childHeight;
				}
			}
		}
    }
}
