/*
 * Draws an L-shaped connector with a sharp corner. It runs horizontally from the source's right or
 * left side to the target's column, then vertically into the target's top or bottom. The arrowhead
 * points along Y.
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
 * 连接线：处理 左--下
 */
public class Line6 extends BrokenLine{

	public Line6(BpmNodeGraph source, BpmNodeGraph target, TransBPMTransition transition) {
		super(source, target, transition);
		pointSource = isSourceLeft ? source.getRight() : source.getLeft();
		pointTraget = isSourceTop ? target.getTop() : target.getBottom();
	}

	@Override
	public void addLineGraphNode(Path path) {
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		// The corner sits at the target's X and the source's Y. Source (0,20) and target (60,80)
		// give a corner at (60,20).
		LineTo lineTo1 = new LineTo(pointTraget.getX(), pointSource.getY());
		LineTo lineTo2 = new LineTo(pointTraget.getX(), pointTraget.getY());
		path.getElements().addAll(moveTo, lineTo1, lineTo2); 	//添加线移动的坐标点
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
