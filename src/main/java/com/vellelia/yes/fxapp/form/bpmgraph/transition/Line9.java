/*
 * Draws a transition between side-facing points as a horizontal lead-out, a slanted segment across
 * the middle third of the x span, and a horizontal lead-in, plus a horizontal arrowhead. The
 * endpoints follow the inherited isSourceLeft flag.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;

import javafx.collections.ObservableList;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polyline;

public class Line9 extends BrokenLine {

	public Line9(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		pointSource = isSourceLeft ? sourceNode.getRight() : sourceNode.getLeft();
		pointTraget = isSourceLeft ? targetNode.getLeft() : targetNode.getRight();
	}

	@Override
	public void addLineGraphNode(Path line) {
		// Both points are taken from the signed x gap, so they stay in order whichever way the
		// line runs. Example: (0,0) to (90,60) gives mx1=30 and mx2=60: to (30,0), slant to
		// (60,60), then on to (90,60).
		Double mx1 = pointSource.getX() + (pointTraget.getX() - pointSource.getX()) / 3;
		Double mx2 = pointSource.getX() + (pointTraget.getX() - pointSource.getX()) / 3 * 2;
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		LineTo lt = new LineTo(mx1, pointSource.getY());
		LineTo lt2 = new LineTo(mx2, pointTraget.getY());
		LineTo lt3 = new LineTo(pointTraget.getX(), pointTraget.getY());
		line.getElements().addAll(moveTo, lt, lt2, lt3);
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		// The arrowhead base lies 10 px back along x toward the source and spans 10 px vertically.
		// The tip is repeated to close the outline.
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
