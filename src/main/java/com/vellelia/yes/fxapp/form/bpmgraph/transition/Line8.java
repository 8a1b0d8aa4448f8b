/*
 * Draws a transition between top or bottom points as three straight segments, with sharp corners
 * at the midpoint y, and ends it with a vertical arrowhead. The endpoints follow the inherited
 * isSourceTop flag, as in Line4.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;

import javafx.collections.ObservableList;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polyline;

public class Line8 extends BrokenLine {

	public Line8(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		pointSource = isSourceTop ? sourceNode.getBottom() : sourceNode.getTop();
		pointTraget = isSourceTop ? targetNode.getTop() : targetNode.getBottom();
	}

	@Override
	public void addLineGraphNode(Path line) {
		// Example: (0,0) to (60,100) gives my=50, so the path runs through (0,0), (0,50), (60,50)
		// and (60,100). If both points share an x, the middle segment has zero length.
		Double my = (pointSource.getY() + pointTraget.getY()) / 2;
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		LineTo lt = new LineTo(pointSource.getX(), my);
		LineTo lt2 = new LineTo(pointTraget.getX(), my);
		LineTo lt3 = new LineTo(pointTraget.getX(), pointTraget.getY());
		line.getElements().addAll(moveTo, lt, lt2, lt3);
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		// The arrowhead base lies 10 px back along y toward the source and spans 10 px
		// horizontally. The tip is repeated to close the outline.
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
