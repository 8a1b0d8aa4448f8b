/*
 * Draws a connector that leaves the source vertically, turns once through a rounded corner and
 * enters the target horizontally. The constructor takes the source's bottom or top and the
 * target's left or right from the flags set in BrokenLine. Both the path and the arrowhead are
 * built from those two points.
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
 * 连接线：处理 上--左
 */
public class Line1 extends BrokenLine{

	public Line1(BpmNodeGraph source, BpmNodeGraph target, TransBPMTransition transition) {
		super(source, target, transition);
		pointSource = isSourceTop ? source.getBottom() : source.getTop();
		pointTraget = isSourceLeft ? target.getLeft() : target.getRight();
	}

	@Override
	public void addLineGraphNode(Path path) {
		Double deltaY = pointTraget.getY() - pointSource.getY();
		Double deltaX = pointTraget.getX() - pointSource.getX();
		// Each radius is capped at 20 and shrinks to the gap when the nodes are closer, so the arc
		// never ends past the target's X. For example, deltaX 12 gives radiusX 12.
		Double radiusY = Math.min(Math.abs(deltaY), 20);
		Double radiusX = Math.min(Math.abs(deltaX), 20);
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		// The vertical run stops radiusY short of the target's row, on the source's side of it.
		LineTo lineTo1 = new LineTo(pointSource.getX(), pointTraget.getY() + (deltaY < 0 ? radiusY : -radiusY));
		// The arc ends on the target's row, radiusX toward the target. The sweep flag comes from
		// the signs: going down then right (both deltas positive) gives false.
		ArcTo arcTo = new ArcTo(radiusX, radiusY, 0, pointSource.getX() + (deltaX < 0 ? -radiusX : radiusX), pointTraget.getY(), false, deltaY * deltaX < 0);
		LineTo lineTo2 = new LineTo(pointTraget.getX(), pointTraget.getY());
		path.getElements().addAll(moveTo, lineTo1, arcTo, lineTo2); 	//添加线移动的坐标点
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		
		// The arrowhead base is 10 px back from the tip on the source side in X, with corners 5 px
		// above and below. Target X 100 with source X 40 gives a base at X 90.
		Double x = pointTraget.getX() >= pointSource.getX() ? pointTraget.getX() - 10 : pointTraget.getX() + 10;
		
		ObservableList<Double> points = triangle.getPoints();		 //箭头三角形的顶点坐标
		points.add(pointTraget.getX());							 //起点
		points.add(pointTraget.getY());
		points.add(x);							   					 //第一个点
		points.add(pointTraget.getY() - 5); 		 				 //第一个点
		points.add(x);								 				 //第二个点
		points.add(pointTraget.getY() + 5);			 				 //第二个点
		// The tip is repeated so the Polyline outline closes.
		points.add(pointTraget.getX());								 //第三个点（起点）
		points.add(pointTraget.getY());								 //第三个点（起点）
	}

}
