/*
 * Draws a transition between side-by-side nodes as a horizontal run, a rounded vertical step at
 * the midpoint x, and a final horizontal run, plus an arrowhead. The constructor picks facing side
 * points from the inherited isSourceLeft flag, and both drawing methods read those points.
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

public class Line3 extends BrokenLine {

	public Line3(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		// With isSourceLeft, the line leaves the source's right side and enters the target's left;
		// otherwise the sides are reversed.
		pointSource = isSourceLeft ? sourceNode.getRight() : sourceNode.getLeft();
		pointTraget = isSourceLeft ? targetNode.getLeft() : targetNode.getRight();
	}

	@Override
	public void addLineGraphNode(Path line) {
		Double dY = pointTraget.getY() - pointSource.getY();
		// Radii are capped at 20 and at half the gap, so the arcs fit the span. Example: (0,0) to
		// (100,60) gives rX=rY=20 and mx=50: line to (30,0), arc to (50,20), down to (50,40), arc
		// to (70,60), then on to (100,60).
		Double rY = Math.min(Math.abs(dY) / 2, 20);
		Double dX = pointTraget.getX() - pointSource.getX();
		Double rX = Math.min(Math.abs(dX) / 2, 20);
		Double mx = (pointSource.getX() + pointTraget.getX()) / 2;
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		LineTo lt = new LineTo(mx + (dX < 0 ? rX : -rX), pointSource.getY());
		// When dX and dY are both nonzero, the two arcs get opposite sweep flags, so the path
		// turns into the vertical step and back out of it.
		ArcTo at = new ArcTo(rX, rY, 0, mx, pointSource.getY() + (dY < 0 ? -rY : rY), false, dY * dX > 0);
		LineTo lt2 = new LineTo(mx, pointTraget.getY() + (dY < 0 ? rY : -rY));
		ArcTo at2 = new ArcTo(rX, rY, 0, mx + (dX < 0 ? -rX : rX), pointTraget.getY(), false, dY * dX < 0);
		LineTo lt3 = new LineTo(pointTraget.getX(), pointTraget.getY());
		line.getElements().addAll(moveTo, lt, at, lt2, at2, lt3);
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		// The arrowhead tip sits on the target, and its 10 px tall base lies 10 px back toward the
		// source along x. The tip is repeated to close the outline.
		Double tx = pointTraget.getX() >= pointSource.getX() ? pointTraget.getX() - 10 : pointTraget.getX() + 10;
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
