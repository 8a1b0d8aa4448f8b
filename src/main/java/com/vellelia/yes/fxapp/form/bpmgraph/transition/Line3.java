/*
 * Draws a connector from side to side. It runs horizontally to the column halfway between the
 * ends, turns through a rounded corner into a vertical run, and turns again into the target's row.
 * Both arcs share the same radii. The arrowhead points along X into the target's left or right
 * side.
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
 * 连接线：处理 左--右
 */
public class Line3 extends BrokenLine{

	public Line3(BpmNodeGraph source, BpmNodeGraph target, TransBPMTransition transition) {
		super(source, target, transition);
		pointSource = isSourceLeft ? source.getRight() : source.getLeft();
		pointTraget = isSourceLeft ? target.getLeft() : target.getRight();
	}

	@Override
	public void addLineGraphNode(Path path) {
		Double deltaY = pointTraget.getY() - pointSource.getY();
		Double deltaX = pointTraget.getX() - pointSource.getX();
		// The radii are capped at half of each gap because two corners have to fit within it. For
		// example, deltaY 30 gives radiusY 15, and larger gaps stay at 20.
		Double radiusY = Math.min(Math.abs(deltaY) / 2, 20);
		Double radiusX = Math.min(Math.abs(deltaX) / 2, 20);
		// x is the column that holds the vertical run. Source X 0 and target X 100 give 50.
		Double x = (pointSource.getX() + pointTraget.getX()) / 2;;
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		LineTo lineTo1 = new LineTo(x + (deltaX < 0 ? radiusX : -radiusX), pointSource.getY());
		// The first arc turns from horizontal into the vertical run at x, ending radiusY past the
		// source's row toward the target.
		ArcTo arcTo1 = new ArcTo(radiusX, radiusY, 0, x, pointSource.getY() + (deltaY < 0 ? -radiusY : radiusY), false, deltaY * deltaX > 0);
		// The vertical run stops radiusY short of the target's row so the second arc has room.
		LineTo lineTo2 = new LineTo(x, pointTraget.getY() + (deltaY < 0 ? radiusY : -radiusY));
		// The second arc's sweep flag is the opposite of the first's, so it bends back to
		// horizontal on the target's row.
		ArcTo arcTo2 = new ArcTo(radiusX, radiusY, 0, x + (deltaX < 0 ? -radiusX : radiusX), pointTraget.getY(), false, deltaY * deltaX < 0);
		LineTo lineTo3 = new LineTo(pointTraget.getX(), pointTraget.getY());
		path.getElements().addAll(moveTo, lineTo1, arcTo1, lineTo2, arcTo2, lineTo3); 	//添加线移动的坐标点
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		
		// The arrowhead base is 10 px back from the tip on the source side in X, with corners 5 px
		// above and below the target's row.
		Double x = pointTraget.getX() >= pointSource.getX() ? pointTraget.getX() - 10 : pointTraget.getX() + 10;
		
		ObservableList<Double> points = triangle.getPoints();		 //箭头三角形的顶点坐标
		points.add(pointTraget.getX());							 //起点
		points.add(pointTraget.getY());
		points.add(x);							   					 //第一个点
		points.add(pointTraget.getY() - 5); 		 				 //第一个点
		points.add(x);								 				 //第二个点
		points.add(pointTraget.getY() + 5);			 				 //第二个点
		points.add(pointTraget.getX());								 //第三个点（起点）
		points.add(pointTraget.getY());								 //第三个点（起点）
	}

}
