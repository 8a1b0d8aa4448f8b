/*
 * Draws an L-shaped transition: across from the source's right or left side, then up or down into
 * the target's top or bottom, with a vertical arrowhead. The sides are read from the inherited
 * isSourceLeft and isSourceTop flags.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;

import javafx.collections.ObservableList;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polyline;

public class Line6 extends BrokenLine {

	public Line6(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		pointSource = isSourceLeft ? sourceNode.getRight() : sourceNode.getLeft();
		pointTraget = isSourceTop ? targetNode.getTop() : targetNode.getBottom();
	}

	@Override
	public void addLineGraphNode(Path line) {
		MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());
		// The single corner sits at the target's x and the source's y. Example: (0,0) to (80,50)
		// bends at (80,0) and ends at (80,50).
		LineTo lt = new LineTo(pointTraget.getX(), pointSource.getY());
		LineTo lt2 = new LineTo(pointTraget.getX(), pointTraget.getY());
		line.getElements().addAll(moveTo, lt, lt2);
	}

	@Override
	public void setTrianglePosition(Polyline triangle) {
		// The arrowhead base lies 10 px back from the tip toward the source along y and spans 10
		// px horizontally. The tip is repeated to close the outline.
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
