/*
 * Draws an L-shaped transition: straight up or down from the source's top or bottom, then across
 * into the target's left or right side, with a horizontal arrowhead at the target. The sides are
 * read from the inherited isSourceTop and isSourceLeft flags.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;

import javafx.collections.ObservableList;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polyline;

public class Line5 extends BrokenLine {

	public Line5(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		pointSource = isSourceTop ? sourceNode.getBottom() : sourceNode.getTop();
		pointTraget = isSourceLeft ? targetNode.getLeft() : targetNode.getRight();
	}

	@Override
	public void addLineGraphNode(Path line) {
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		// The single corner sits at the source's x and the target's y. Example: (0,0) to (80,50)
		// bends at (0,50) and ends at (80,50).
		LineTo lt = new LineTo(pointSource.getX(), pointTraget.getY());
		LineTo lt2 = new LineTo(pointTraget.getX(), pointTraget.getY());
		line.getElements().addAll(moveTo, lt, lt2);
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		// The arrowhead base lies 10 px back from the tip toward the source along x and spans 10
		// px vertically. The tip is repeated to close the outline.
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
