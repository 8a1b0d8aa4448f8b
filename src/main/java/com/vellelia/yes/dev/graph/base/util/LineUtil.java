/*
 * Makes the provisional line shown while a connection is dragged from a node toward a point.
 */
package com.vellelia.yes.dev.graph.base.util;

import com.vellelia.yes.dev.graph.base.model.NodeModel;

import javafx.scene.shape.Line;

/**
 * 连线工具
 *
 * 
 *
 */
public class LineUtil {
	
	/**
	 * 创建临时线
	 * 
	 * @param node
	 * @param targetX
	 * @param targetY
	 * @return
	 */
	public static Line createTempLine(NodeModel node, double targetX, double targetY) {
		// 临时连线...
		double[] points = GeometryUtil.calcLinkBetweenRect(node.getX(), node.getY(), node.getWidth(), node.getHeight(), targetX, targetY, 1, 1, 0);
		// The target is treated as a 1×1 rectangle at (targetX, targetY) with offset 0, so the
		// line runs from the node's facing edge to that point.
		Line line = new Line(points[0], points[1], points[2], points[3]);
		
		return line;
	}

}
