/*
 * Draws an L-shaped connector with a sharp corner. It runs vertically from the source's bottom or
 * top to the target's row, then horizontally into the target's left or right side. The arrowhead
 * points along X.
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
 * 连接线：处理 上--右
 */
public class Line5 extends BrokenLine{
	
	public Line5(BpmNodeGraph source, BpmNodeGraph target, TransBPMTransition transition) {
		super(source, target, transition);
		pointSource = isSourceTop ? source.getBottom() : source.getTop();
		pointTraget = isSourceLeft ? target.getLeft() : target.getRight();
	}

	@Override
	public void addLineGraphNode(Path path) {
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		// The corner sits at the source's X and the target's Y. Source (40,0) and target (100,50)
		// give a corner at (40,50).
		LineTo lineTo1 = new LineTo(pointSource.getX(), pointTraget.getY());
		LineTo lineTo2 = new LineTo(pointTraget.getX(), pointTraget.getY());
		path.getElements().addAll(moveTo, lineTo1, lineTo2); 	//添加线移动的坐标点
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		// The arrowhead base is 10 px back from the tip on the source side in X, with corners 5 px
		// above and below.
		Double x = pointTraget.getX() >= pointSource.getX() ? pointTraget.getX() - 10 : pointTraget.getX() + 10;
		
		ObservableList<Double> points = triangle.getPoints();		 //箭头三角形的顶点坐标
		points.add(pointTraget.getX());							 //起点
		points.add(pointTraget.getY());
		points.add(x); 										 	 	 //第一个点
		points.add(pointTraget.getY() - 5);							 //第一个点
		points.add(x);												 //第二个点
		points.add(pointTraget.getY() + 5);							 //第二个点
		points.add(pointTraget.getX());								 //第三个点（起点）
		points.add(pointTraget.getY());	
	}

}
