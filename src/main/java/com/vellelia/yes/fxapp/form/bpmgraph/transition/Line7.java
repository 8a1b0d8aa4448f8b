/*
 * Draws a side-to-side connector from straight segments with sharp corners. It runs horizontally
 * to the column halfway between the ends, vertically to the target's row, then horizontally into
 * the target's left or right side. The arrowhead points along X.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;

import javafx.collections.ObservableList;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polyline;

/**
 * 连接线：处理 左--左
 */
public class Line7 extends BrokenLine{

	public Line7(BpmNodeGraph source, BpmNodeGraph target, TransBPMTransition transition) {
		super(source, target, transition);
		pointSource = isSourceLeft ? source.getRight() : source.getLeft();
		pointTraget = isSourceLeft ? target.getLeft() : target.getRight();
	}

	@Override
	public void addLineGraphNode(Path path) {
		// x is the column where the vertical segment sits. Source X 20 and target X 120 give 70.
		Double x = (pointSource.getX() + pointTraget.getX()) / 2;
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		LineTo lineTo1 = new LineTo(x, pointSource.getY());
		LineTo lineTo2 = new LineTo(x, pointTraget.getY());
		LineTo lineTo3 = new LineTo(pointTraget.getX(), pointTraget.getY());
		path.getElements().addAll(moveTo, lineTo1, lineTo2, lineTo3); 	//添加线移动的坐标点
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		// The arrowhead base is 10 px back from the tip on the source side in X, with corners 5 px
		// above and below.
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
