/*
 * Draws a connector that leaves the source horizontally, turns once through a rounded corner and
 * enters the target vertically. The source's right or left side and the target's top or bottom
 * come from the BrokenLine flags. The arrowhead points along Y into the target.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;

import javafx.collections.ObservableList;
import javafx.scene.shape.ArcTo;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polyline;

/**
 * 连接线：处理 左--上
 */
public class Line2 extends BrokenLine{

	public Line2(BpmNodeGraph source, BpmNodeGraph target, TransBPMTransition transition) {
		super(source, target, transition);
		pointSource = isSourceLeft ? source.getRight() : source.getLeft();
		pointTraget = isSourceTop ? target.getTop() : target.getBottom();
	}

	@Override
	public void addLineGraphNode(Path path) {
		Double deltaY = pointTraget.getY() - pointSource.getY();
		Double deltaX = pointTraget.getX() - pointSource.getX();
		// Each radius is capped at 20 or at the gap when that is smaller. For example, deltaX -8
		// gives radiusX 8.
		Double radiusY = Math.min(Math.abs(deltaY), 20);
		Double radiusX = Math.min(Math.abs(deltaX), 20);
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		// The horizontal run stops radiusX short of the target's X, on the source's side. With
		// deltaX -8 it ends at target X + 8.
		LineTo lineTo1 = new LineTo(pointTraget.getX() + (deltaX < 0 ? radiusX : -radiusX), pointSource.getY());
		// The arc ends in the target's column, radiusY past the source's row toward the target.
		// The sweep flag is true when both deltas share a sign, as when the line goes right then
		// down.
		ArcTo arcTo = new ArcTo(radiusX, radiusY, 0, pointTraget.getX(), pointSource.getY() + (deltaY < 0 ? -radiusY : radiusY), false, deltaY * deltaX > 0);
		LineTo lineTo2 = new LineTo(pointTraget.getX(), pointTraget.getY());
		path.getElements().addAll(moveTo, lineTo1, arcTo, lineTo2); 	//添加线移动的坐标点
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		
		// The arrowhead base is 10 px back from the tip toward the source in Y and spans 5 px
		// either side in X.
		Double y = pointTraget.getY() >= pointSource.getY() ? pointTraget.getY() - 10 : pointTraget.getY() + 10;
		
		ObservableList<Double> points = triangle.getPoints();		 //箭头三角形的顶点坐标
		points.add(pointTraget.getX());							 //起点
		points.add(pointTraget.getY());
		points.add(pointTraget.getX() - 5);							 //第一个点
		points.add(y); 		 										 //第一个点
		points.add(pointTraget.getX() + 5);							 //第二个点
		points.add(y);												 //第二个点
		points.add(pointTraget.getX());								 //第三个点（起点）
		points.add(pointTraget.getY());								 //第三个点（起点）
	}

}
