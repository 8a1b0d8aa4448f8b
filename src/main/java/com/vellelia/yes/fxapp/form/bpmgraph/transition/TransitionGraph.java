/*
 * Base for drawn transitions. It holds the source node, the target node and the transition model,
 * and addFxGraphNode places the connector on a CxBPMGraph pane through subclass hooks. The
 * subclass first fills the path and then the arrowhead, and for exception flows it supplies the
 * point where the icon goes. addFxListenerNode is not called here, so callers must invoke it
 * separately.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMAssociation;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMExceptionFlow;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.ImageTable;
import com.vellelia.yes.fxapp.form.control.cx.CxBPMGraph;

import javafx.geometry.Point2D;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polyline;
import javafx.scene.shape.StrokeType;

/**
 * 线的基类
 */
public abstract class TransitionGraph {

	private Polyline triangle = new Polyline();// 线上的三角形

	private Path line = new Path();// 线

	protected BpmNodeGraph sourceNode;

	protected BpmNodeGraph targetNode;

	protected TransBPMTransition transition;

	public TransitionGraph(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		this.sourceNode = sourceNode;
		this.targetNode = targetNode;
		this.transition = transition;
	}

	/**
	 * Call this once per instance. The path and arrowhead are fields, so a second call would
	 * append more elements and add the same nodes to the pane again, which JavaFX rejects. The
	 * line is added first so the arrowhead paints over it.
	 */
	public void addFxGraphNode(CxBPMGraph pane, Color color) {
		this.addLineGraphNode(this.line);
		if (transition instanceof TransBPMAssociation) {
			line.getStrokeDashArray().addAll(5d, 5d);
		}
		line.setStroke(color);
		pane.getChildren().add(line);
		this.setTrianglePosition(this.triangle);
		// 伴随线则特殊处理
		if (transition instanceof TransBPMAssociation) {
			// Associations get a hollow white arrowhead whose 1 px stroke is kept inside the
			// shape.
			this.triangle.setFill(Color.WHITE);
			this.triangle.setStrokeWidth(1);
			this.triangle.setStrokeType(StrokeType.INSIDE);
		} else {
			this.triangle.setFill(color);
		}
		pane.getChildren().add(triangle);

		// 异常分支
		Point2D sp;
		// getSourcePoint is called only for exception flows. A null result skips the icon;
		// otherwise the icon's corner is placed 9 px up and left of that point.
		if (transition instanceof TransBPMExceptionFlow && (sp = this.getSourcePoint()) != null) {
			ImageView in = new ImageView(ImageTable.getImageTable().getImage("ExceptionFlow-icon.png"));
			in.setX(sp.getX() - 9);
			in.setY(sp.getY() - 9);
			pane.getChildren().add(in);
		}
	}

	public abstract void addLineGraphNode(Path line);

	public abstract void setTrianglePosition(Polyline triangle);

	public abstract Point2D getSourcePoint();

	public abstract void addFxListenerNode(CxBPMGraph pane);
}
