/*
 * Lays out children in a single column, each spanning the full inner width, stacked downward from
 * the top inset. layoutChildren first gets one height per child from calcRowHeight. It then places
 * each child in its band with the p_margin insets and the alignment from PanelLayoutUtils.
 * computePrefHeight instead sums preferred heights plus margins and does not read p_height.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.tool.PanelLayoutUtils;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.collections.ObservableMap;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class FlowLayoutPanelImpl extends Pane {
	/**
	 * Besides adding the node, lifts a Region's max width and height to Double.MAX_VALUE so
	 * layoutInArea can stretch it over its band.
	 */
	public void addNode(Node node) {
        getChildren().add(node);
        if (node instanceof Region) {
        		Region r = (Region)node;
        		r.setMaxWidth(Double.MAX_VALUE);
        		r.setMaxHeight(Double.MAX_VALUE);
        }
    }

    // 计算每个子节点所占行的高度：固定、百分比或首选高度
    private ArrayList<Double> calcRowHeight(double width, double height) {
		ArrayList<Double> rowHeightArray = new ArrayList<Double>();
		List<Node> children = this.getChildren();
		int size = children.size();
		Node child = null;
		double childHeight = 0;
		ObservableMap<Object, Object> properties = null;
		DefSize defSize = null;
		
		for (int i=0; i<size; i++) {
			child = children.get(i);
			properties = child.getProperties();
			defSize = (DefSize) properties.get("p_height");
			if (defSize != null) {
				// Type 0 is a fixed size, and type 1 is a percentage of the given height. With an
				// inner height of 400 and a size of 25, the band is 400*25/100 = 100. Any other
				// type, or no p_height, uses the preferred height.
				if (defSize.getSizeType() == 0) {
					childHeight = defSize.toFixSize();
				}
				else if (defSize.getSizeType() == 1) {
					childHeight = height*defSize.getSize()/100d;
				}
				else {
					childHeight = child.prefHeight(width);
				} 
			}
			else {
				childHeight = child.prefHeight(width);
			}
			
			// Heights are added in child order, so index i of the result belongs to child i in
			// layoutChildren.
			rowHeightArray.add(childHeight);
		}
		
		return rowHeightArray;
    }
    
    protected @Override double computePrefHeight(double width) {
        double h = 0.0;
        Insets defaultChildInsets = new Insets(0.0, 0.0, 0.0, 0.0);
        Insets childInsets = null;
        List<Node> childList = getChildren();
        Node child = null;
        
        for (Iterator<Node> it = childList.iterator(); it.hasNext();) {
			child = it.next();
			childInsets = (Insets) (child.getProperties().get("p_margin"));
			if (childInsets == null) {
				childInsets = defaultChildInsets;
			}
			Double child_height = child.prefHeight(width);
			h += child_height + childInsets.getTop() + childInsets.getBottom();
		}
        return getInsets().getTop() + h + getInsets().getBottom();
    }

    @Override 
    protected void layoutChildren() {
		Insets insets = getInsets();
		double width = getWidth();
		double height = getHeight();
		double left = insets.getLeft();
		double right = insets.getRight();
		double top = insets.getTop();
		double bottom = insets.getBottom();
		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;
		
		ArrayList<Double> rowHeightArray = calcRowHeight(insideWidth, insideHeight);
		Insets defaultChildInsets = new Insets(0.0, 0.0, 0.0, 0.0); // 缺省值
		Insets childInsets = null;
		double y = top;
		List<Node> children = this.getChildren();
		int size = children.size();
		for (int i=0; i<size; i++) {
			Node child = children.get(i);
			childInsets = (Insets) child.getProperties().get("p_margin");
			if (childInsets == null) {
				childInsets = defaultChildInsets;
			}
			
			double prefChildHeight = rowHeightArray.get(i);
			
			layoutInArea(child, left, y, insideWidth, prefChildHeight, 0, childInsets, PanelLayoutUtils.getHPos(child), PanelLayoutUtils.getVPos(child));
			
			// Only the band height advances y; layoutInArea applies the margin inside the band.
			// With a top inset of 5 and bands of 30 and 100, children start at y 5, 35 and 135.
			y += prefChildHeight;
		}
    }
}
