/*
 * Draws a transition that leaves one node vertically and enters the other vertically on the facing
 * side, with a slanted middle segment joining their x positions. It has no rounded corners. The
 * arrowhead always points vertically into the target's top or bottom.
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
 * 折角转弯（上上/下下 ===>不受到限定）
 * 
 *
 */
public class Line10 extends BrokenLine{

	public Line10(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		// A source above the target goes from its bottom to the target's top. Otherwise it goes
		// from its top to the target's bottom.
		pointSource = isSourceTop ? sourceNode.getBottom():sourceNode.getTop();
		pointTraget = isSourceTop ? targetNode.getTop():targetNode.getBottom();
	}
	
	/**
	 * The vertical gap is split into thirds. For source (100,50) and target (160,200), my1=100 and
	 * my2=150, so the path runs to (100,100), slants to (160,150), then drops to (160,200).
	 */
	public void addLineGraphNode(Path line) {
		// 取所画两个点间距的平均分为 3段
		Double my1 = pointSource.getY() + (pointTraget.getY() - pointSource.getY()) / 3;  
		Double my2 = pointSource.getY() + (pointTraget.getY() - pointSource.getY()) / 3 * 2;  
		// 移动到起点
        MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
        // 画起点到第一个平均点的直线  
        LineTo lt = new LineTo(pointSource.getX() , my1); 
        // 画第一个平均点到第二个平均点的直线  
        LineTo lt2 = new LineTo(pointTraget.getX(), my2); 
        // 画第二个平均点到终点的直线
        LineTo lt3 = new LineTo(pointTraget.getX(), pointTraget.getY());  
		line.getElements().addAll(moveTo,lt, lt2,lt3);
	}

	/**
	 * The base is 10 from the tip, back toward the source vertically. For target (160,200) below
	 * the source, ty=190, giving (160,200),(155,190),(165,190), closed at the tip.
	 */
	public void setTrianglePosition(Polyline triangle) {
		Double ty = pointTraget.getY() >= pointSource.getY()? (pointTraget.getY() - 10): (pointTraget.getY() + 10);
		
		// 三角形的点
		ObservableList<Double> pointList = triangle.getPoints();
		pointList.add(pointTraget.getX());
		pointList.add(pointTraget.getY());
		pointList.add(pointTraget.getX() - 5);
		pointList.add(ty);
		pointList.add(pointTraget.getX() + 5);
		pointList.add(ty);		
		pointList.add(pointTraget.getX());
		pointList.add(pointTraget.getY());
	}

}
