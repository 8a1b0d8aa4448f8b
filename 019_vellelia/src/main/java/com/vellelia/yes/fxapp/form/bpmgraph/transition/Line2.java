/*
 * Draws an L-shaped transition that leaves the source horizontally, turns through a rounded
 * corner, and enters the target vertically. This mirrors the vertical-first variant. The inherited
 * flags choose the source's right or left side and the target's top or bottom. The arrowhead is
 * vertical.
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
 * 折角转弯（左右->受到限定）
 * 
 *
 */
public class Line2 extends BrokenLine{
	public Line2(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		// A source left of the target leaves from its right side, otherwise from its left. A
		// source above the target enters the target's top, otherwise its bottom.
		pointSource = isSourceLeft ? sourceNode.getRight():sourceNode.getLeft();
		pointTraget = isSourceTop ? targetNode.getTop():targetNode.getBottom();
	}

	/**
	 * The radii are capped at 20 as in the vertical-first variant. For source (150,50) and target
	 * (250,150): the path runs to (230,50), arcs to (250,70), then descends to (250,150).
	 */
	public void addLineGraphNode(Path line) {
		// 纵坐标距离
		Double dY = pointTraget.getY() - pointSource.getY();
		// 圆角长度，小于20
		Double rY = Math.min(Math.abs(dY), 20);
		
		// 横坐标距离
		Double dX = pointTraget.getX() - pointSource.getX();
		// 圆角长度，小于20
		Double rX = Math.min(Math.abs(dX), 20);
		
        MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());  
        LineTo lt = new LineTo(pointTraget.getX() + (dX < 0 ? rX : -rX), pointSource.getY()); 
        // The sweep flag is the inverse of the vertical-first case (set when dY and dX share a
        // sign), because the turn goes from horizontal to vertical.
        ArcTo at = new ArcTo(rX , rY , 0 , pointTraget.getX() , pointSource.getY() + (dY < 0 ? -rY : rY) , false , (dY * dX) > 0);
        LineTo lt2 = new LineTo(pointTraget.getX(),pointTraget.getY()); 
		line.getElements().addAll(moveTo,lt, at, lt2);
	}

	/**
	 * For target (250,150) below the source, ty=140, so the points are
	 * (250,150),(245,140),(255,140), closed at the tip.
	 */
	public void setTrianglePosition(Polyline triangle) {
		// 箭头底边的纵坐标
		Double ty = pointTraget.getY() >= pointSource.getY()? (pointTraget.getY() - 10): (pointTraget.getY() + 10);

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
