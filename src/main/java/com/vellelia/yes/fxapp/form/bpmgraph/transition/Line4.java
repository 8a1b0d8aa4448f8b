/*
 * Draws a connector from vertical to vertical with two rounded corners. It runs from the source to
 * the row halfway between the ends, across that row, and then into the target. The endpoints are
 * the source's bottom to the target's top when the source is higher, otherwise top to bottom. The
 * arrowhead points along Y.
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
 * 连接线：处理 上--下
 */
public class Line4 extends BrokenLine{

	public Line4(BpmNodeGraph source, BpmNodeGraph target, TransBPMTransition transition) {
		super(source, target, transition);
		pointSource = isSourceTop ? source.getBottom() : source.getTop();
		pointTraget = isSourceTop ? target.getTop() : target.getBottom();
	}

	@Override
	public void addLineGraphNode(Path path) {
		Double deltaY = pointTraget.getY() - pointSource.getY();
		Double deltaX = pointTraget.getX() - pointSource.getX();
		// The radii are capped at half of each gap so both corners fit. For example, deltaX 24
		// gives radiusX 12, while gaps of 40 or more keep 20.
		Double radiusY = Math.min(Math.abs(deltaY) / 2, 20);
		Double radiusX = Math.min(Math.abs(deltaX) / 2, 20);
		// y is the row of the horizontal run. Source Y 0 and target Y 80 give 40, so with radiusY
		// 20 the first vertical run stops at Y 20.
		Double y = (pointSource.getY() + pointTraget.getY()) / 2;
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		LineTo lineTo1 = new LineTo(pointSource.getX(), y + (deltaY < 0 ? radiusY : -radiusY));
		// The first arc turns from vertical into horizontal on row y, ending radiusX toward the
		// target.
		ArcTo arcTo1 = new ArcTo(radiusX, radiusY, 0, pointSource.getX() + (deltaX < 0 ? -radiusX : radiusX), y, false, deltaY * deltaX < 0);
		// The horizontal run stops radiusX short of the target's X to leave room for the second
		// arc.
		LineTo lineTo2 = new LineTo(pointTraget.getX() + (deltaX < 0 ? radiusX : -radiusX), y);
		// The second arc uses the opposite sweep flag to turn back to vertical in the target's
		// column.
		ArcTo arcTo2 = new ArcTo(radiusX, radiusY, 0, pointTraget.getX(), y + (deltaY < 0 ? -radiusY : radiusY), false, deltaY * deltaX > 0);
		LineTo lineTo3 = new LineTo(pointTraget.getX(), pointTraget.getY());
		path.getElements().addAll(moveTo, lineTo1, arcTo1, lineTo2, arcTo2, lineTo3); 	//添加线移动的坐标点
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
