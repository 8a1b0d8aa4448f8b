/*
 * Draws a transition between side-facing points as three straight segments, with sharp corners at
 * the midpoint x, and ends it with a horizontal arrowhead. The endpoints follow the inherited
 * isSourceLeft flag, as in Line3.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;

import javafx.collections.ObservableList;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polyline;

public class Line7 extends BrokenLine {

	public Line7(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		pointSource = isSourceLeft ? sourceNode.getRight() : sourceNode.getLeft();
		pointTraget = isSourceLeft ? targetNode.getLeft() : targetNode.getRight();
	}

	@Override
	public void addLineGraphNode(Path line) {
		// Example: (0,0) to (100,60) gives mx=50, so the path runs through (0,0), (50,0), (50,60)
		// and (100,60). If both points share a y, the middle segment has zero length.
		Double mx = (pointSource.getX() + pointTraget.getX()) / 2;
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		LineTo lt = new LineTo(mx, pointSource.getY());
		LineTo lt2 = new LineTo(mx, pointTraget.getY());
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
