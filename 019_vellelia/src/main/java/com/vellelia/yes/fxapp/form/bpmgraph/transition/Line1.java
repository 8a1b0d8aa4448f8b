/*
 * Draws an L-shaped transition that leaves the source vertically, turns through a rounded corner,
 * and enters the target horizontally. The flags inherited from the base pick the sides: the
 * source's bottom or top, and the target's left or right. The arrowhead is therefore always
 * horizontal.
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
 * 折角转弯（上下->受到限定）
 * 
 *
 */
public class Line1 extends BrokenLine{
	public Line1(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		// A source above the target leaves from its bottom, otherwise from its top. A source left
		// of the target enters the target's left side, otherwise its right side.
		pointSource = isSourceTop ? sourceNode.getBottom():sourceNode.getTop();
		pointTraget = isSourceLeft ? targetNode.getLeft():targetNode.getRight();
	}

	/**
	 * The corner radius in each axis is the distance along that axis, capped at 20. For source
	 * (100,50) and target (200,150): rX=rY=20. The path goes down to (100,130), arcs to (120,150),
	 * then runs straight to (200,150).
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
        LineTo lt = new LineTo(pointSource.getX(), pointTraget.getY() + (dY < 0 ? rY : -rY )); 
        // The arc ends rX beyond the source x at the target's height. The sweep flag is set when
        // dY and dX have opposite signs, so the corner bends toward the target in every quadrant.
        ArcTo at = new ArcTo(rX , rY , 0 , pointSource.getX() + (dX < 0 ? -rX : rX) , pointTraget.getY() , false , (dY * dX) < 0);
        LineTo lt2 = new LineTo(pointTraget.getX(),pointTraget.getY()); 
		line.getElements().addAll(moveTo,lt, at, lt2);
	}

	/**
	 * The base sits 10 back from the tip, on the source side of the target x. For target (200,150)
	 * with the source to its left, tx=190 and the points are (200,150),(190,145),(190,155), closed
	 * back at the tip.
	 */
	public void setTrianglePosition(Polyline triangle) {
		// 箭头底边的横坐标
		Double tx = pointTraget.getX() >= pointSource.getX()? (pointTraget.getX() - 10): (pointTraget.getX() + 10);
		
		ObservableList<Double> pointList = triangle.getPoints();
		pointList.add(pointTraget.getX());
		pointList.add(pointTraget.getY());
		pointList.add(tx);
		pointList.add(pointTraget.getY() - 5);
		pointList.add(tx);
		pointList.add(pointTraget.getY() + 5);		
		pointList.add(pointTraget.getX());
		pointList.add(pointTraget.getY());
	}

}
