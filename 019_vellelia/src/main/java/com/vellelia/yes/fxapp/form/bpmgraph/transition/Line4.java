/*
 * Draws a transition between stacked nodes as a vertical run, a rounded horizontal step at the
 * midpoint y, and a final vertical run, plus an arrowhead. The constructor picks facing top or
 * bottom points from the inherited isSourceTop flag, and both drawing methods read those points.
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

public class Line4 extends BrokenLine {

	public Line4(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		// With isSourceTop, the line leaves the source's bottom and enters the target's top;
		// otherwise the sides are reversed.
		pointSource = isSourceTop ? sourceNode.getBottom() : sourceNode.getTop();
		pointTraget = isSourceTop ? targetNode.getTop() : targetNode.getBottom();
	}

	@Override
	public void addLineGraphNode(Path line) {
		Double dY = pointTraget.getY() - pointSource.getY();
		// Radii are capped at 20 and at half the gap. Example: (0,0) to (60,100) gives rX=rY=20
		// and my=50: down to (0,30), arc to (20,50), across to (40,50), arc to (60,70), then down
		// to (60,100).
		Double rY = Math.min(Math.abs(dY) / 2, 20);
		Double dX = pointTraget.getX() - pointSource.getX();
		Double rX = Math.min(Math.abs(dX) / 2, 20);
		Double my = (pointSource.getY() + pointTraget.getY()) / 2;
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		LineTo lt = new LineTo(pointSource.getX(), my + (dY < 0 ? rY : -rY));
		// When dX and dY are both nonzero, the arcs get opposite sweep flags, so the path turns
		// into the horizontal step and back out.
		ArcTo at = new ArcTo(rX, rY, 0, pointSource.getX() + (dX < 0 ? -rX : rX), my, false, dY * dX < 0);
		LineTo lt2 = new LineTo(pointTraget.getX() + (dX < 0 ? rX : -rX), my);
		ArcTo at2 = new ArcTo(rX, rY, 0, pointTraget.getX(), my + (dY < 0 ? -rY : rY), false, dY * dX > 0);
		LineTo lt3 = new LineTo(pointTraget.getX(), pointTraget.getY());
		line.getElements().addAll(moveTo, lt, at, lt2, at2, lt3);
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		// The arrowhead tip sits on the target, and its 10 px wide base lies 10 px back toward the
		// source along y. The tip is repeated to close the outline.
		Double ty = pointTraget.getY() >= pointSource.getY() ? pointTraget.getY() - 10 : pointTraget.getY() + 10;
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
