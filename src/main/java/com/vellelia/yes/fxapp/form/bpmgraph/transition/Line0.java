/*
 * Draws one straight segment between the two nodes and puts a triangular arrowhead at the target
 * end. Both endpoints are fixed in the constructor, and the path and triangle methods only read
 * them. Either method returns without adding anything when an endpoint is null.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;
import com.vellelia.yes.fxapp.form.control.cx.CxBPMGraph;

import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polyline;

/**
 * 一条直的连接线
 */
public class Line0 extends TransitionGraph{
	
	private Point2D pointSource = null;
	private Point2D pointTraget = null;

	public Line0(BpmNodeGraph source, BpmNodeGraph target, TransBPMTransition transition) {
		super(source, target, transition);
		// Each node is passed the other node's center, so each end is computed toward the opposite
		// node.
		pointSource = source.getLineIntersectPoint(target.getCenter());
		pointTraget = target.getLineIntersectPoint(source.getCenter());
	}

	@Override
	public void addFxListenerNode(CxBPMGraph graph) {
		//nothing
	}

	@Override
	public void addLineGraphNode(Path path) {
		if (pointSource == null || pointTraget == null) {
			return;
		}
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		LineTo lineTo = new LineTo(pointTraget.getX(), pointTraget.getY());
		path.getElements().add(moveTo); 	//添加线移动的坐标点
		path.getElements().add(lineTo); 	//添加线终点坐标
	}

	@Override
	public Point2D getSourcePoint() {
		return pointSource;
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		if (pointSource == null || pointTraget == null) {
			return;
		}
		// 从目标点指向起点的方向
		Double deltaX = pointSource.getX() - pointTraget.getX();
		Double deltaY = pointSource.getY() - pointTraget.getY();
		Double length = pointTraget.distance(pointSource);
		
		Double unitDeltaX = deltaX / length;
		Double unitDeltaY = deltaY / length;
		
		// The center of the arrowhead's base sits 10 px back from the tip along the line, which is
		// (6, 8) in the example above.
		Double headX = pointTraget.getX() + unitDeltaX * 10;
		Double headY = pointTraget.getY() + unitDeltaY * 10;
		
		ObservableList<Double> points = triangle.getPoints();		 //箭头三角形的顶点坐标
		points.add(pointTraget.getX());							 //起点
		points.add(pointTraget.getY());
		// Moving 5 px along the perpendicular (unitDeltaY, -unitDeltaX) gives the base corners. In
		// the example the first is (6+4, 8-3) = (10, 5) and the second is (2, 11).
		points.add(headX + unitDeltaY * 5);							 //第一个点
		points.add(headY - unitDeltaX * 5); 		 				 //第一个点
		points.add(headX - unitDeltaY * 5);							 //第二个点
		points.add(headY + unitDeltaX * 5);							 //第二个点
		// The tip is added again to close the outline, because a Polyline does not join its last
		// point back to its first.
		points.add(pointTraget.getX());								 //第三个点（起点）
		points.add(pointTraget.getY());								 //第三个点（起点）
	}
}
