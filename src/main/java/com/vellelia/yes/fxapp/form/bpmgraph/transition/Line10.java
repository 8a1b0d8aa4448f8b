/*
 * Draws a connector from vertical to vertical in three straight segments. It runs a third of the
 * way toward the target, jogs diagonally across to the target's X, then runs straight into the
 * target. When the source is higher it goes from the source's bottom to the target's top,
 * otherwise from top to bottom.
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
 * 连接线：处理 上--下
 */
public class Line10 extends BrokenLine{

	public Line10(BpmNodeGraph source, BpmNodeGraph target, TransBPMTransition transition) {
		super(source, target, transition);
		pointSource = isSourceTop ? source.getBottom() : source.getTop();
		pointTraget = isSourceTop ? target.getTop() : target.getBottom();
	}

	@Override
	public void addLineGraphNode(Path path) {
		// y1 and y2 split the vertical gap into thirds. With source Y 0 and target Y 90 they are
		// 30 and 60, so the sloped middle segment spans Y 30 to 60.
		Double y1 = pointSource.getY() + ((pointTraget.getY() - pointSource.getY()) / 3);
		Double y2 = pointSource.getY() + ((pointTraget.getY() - pointSource.getY()) / 3) * 2;
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		LineTo lineTo1 = new LineTo(pointSource.getX(), y1);
		LineTo lineTo2 = new LineTo(pointTraget.getX(), y2);
		LineTo lineTo3 = new LineTo(pointTraget.getX(), pointTraget.getY());
		path.getElements().addAll(moveTo, lineTo1, lineTo2, lineTo3); 	//添加线移动的坐标点
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		
		// The arrowhead base is 10 px back from the tip toward the source in Y and spans 5 px
		// either side in X, so it points along the final vertical run.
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
