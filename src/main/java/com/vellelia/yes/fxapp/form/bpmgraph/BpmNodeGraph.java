package com.vellelia.yes.fxapp.form.bpmgraph;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMNode;
import com.vellelia.yes.fxapp.form.control.cx.CxBPMGraph;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

/**
 * A node of a drawn BPM graph: its box (x, y, width, height), caption and outline colour. A
 * subclass draws it (addFxGraphNode), lays the node that takes the mouse over it
 * (addFxListenerNode, kept in shape) and tells where a line from its centre leaves it.
 */
public abstract class BpmNodeGraph {

	protected double x;

	protected double y;

	protected double width;

	protected double height;

	protected String caption = "";

	protected Paint stroke = Color.BLACK;

	/** The node last laid on the pane for hits (the mouse, line ends). */
	protected Node shape = null;

	public BpmNodeGraph(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * The subclasses here set shape to the outline they draw, which is what addListener attaches
	 * to.
	 */
	public abstract void addFxGraphNode(CxBPMGraph pane);

	public abstract void addFxListenerNode(CxBPMGraph pane);

	/**
	 * Where the line from the centre toward outsidePoint leaves the node; null when the point is
	 * inside it.
	 */
	public abstract Point2D getLineIntersectPoint(Point2D outsidePoint);

	/**
	 * Shows the node's caption and key when the mouse rests on it (after addFxListenerNode).
	 */
	public void addListener(TransBPMNode node) {
		// Until a node has been drawn or laid there is nothing to hold the tooltip.
		if (shape == null) {
			return;
		}
		// Without a caption only the key shows; with one it reads, for example, "Approve (n1)".
		String text = node.getCaption() == null || node.getCaption().isEmpty() ? node.getKey()
				: node.getCaption() + " (" + node.getKey() + ")";
		Tooltip.install(shape, new Tooltip(text));
	}

	public void setCaption(String caption) {
		// Null is stored as empty, so drawn text never receives null.
		this.caption = caption == null ? "" : caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setStroke(Paint stroke) {
		this.stroke = stroke;
	}

	public Paint getStroke() {
		return stroke;
	}

	public Point2D getCenter() {
		// For example, a box at (10, 20) of size 40x30 has its centre at (30, 35).
		return new Point2D(x + width / 2, y + height / 2);
	}

	/** The middle of the top side. */
	public Point2D getTop() {
		return new Point2D(x + width / 2, y);
	}

	/** The middle of the bottom side. */
	public Point2D getBottom() {
		return new Point2D(x + width / 2, y + height);
	}

	/** The middle of the left side. */
	public Point2D getLeft() {
		return new Point2D(x, y + height / 2);
	}

	/** The middle of the right side. */
	public Point2D getRight() {
		return new Point2D(x + width, y + height / 2);
	}
}
