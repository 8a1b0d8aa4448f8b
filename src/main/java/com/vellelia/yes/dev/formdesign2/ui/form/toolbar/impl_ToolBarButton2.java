/*
 * Wraps a toolbar node as a design-time component: the inner node sits under a transparent mask
 * that catches presses, and a ControlRectTracker is shown while the component is selected. install
 * must run before layout or size queries, since the inner node, mask and tracker stay null until
 * then. Tracker mouse events are mapped to parent coordinates and passed on to the component's
 * parent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.toolbar;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class impl_ToolBarButton2 extends Region implements IRectTrackerListener{

	private Node innerNode = null;

	private Rectangle mask = null;

	private ControlRectTracker tracker = null;
	
	/**
	 * Package-visible so ToolBarButtonMouseHandler can reach the component's site and node.
	 */
	BaseDesignComponent2 component = null;
	
	public impl_ToolBarButton2(BaseDesignComponent2 component) {
		this.component = component;
	}
	
	public void install(Node node) {
		this.innerNode = node;
		// Child order sets stacking: the inner node goes first and the mask above it, so presses
		// land on the mask; a transparent fill still counts as filled for picking.
		this.getChildren().add(node);
		this.mask = new Rectangle();
		this.mask.setFill(Color.TRANSPARENT);
		this.getChildren().add(this.mask);
		this.tracker = new ControlRectTracker(this);
		this.tracker.simpleInstall(this.getChildren());
		
		this.mask.setOnMousePressed(new ToolBarButtonMouseHandler(this));
	}
	

	/**
	 * Size queries go straight to the inner node, so the button takes on the inner node's
	 * preferred size.
	 */
	protected double computePrefHeight(double realH) {
		return this.innerNode.prefHeight(realH);
	}

	protected double computePrefWidth(double realW) {
		return this.innerNode.prefWidth(realW);
	}

	protected void layoutChildren() {
		double width = this.getWidth();
		double height = this.getHeight();
		
		this.mask.setWidth(width);
        this.mask.setHeight(height);
        this.mask.resizeRelocate(0, 0, width, height);
		
		this.innerNode.resizeRelocate(0, 0, width, height);
		
        // 设置内部trackPanel的布局
        this.tracker.locate(0, 0, width, height);
	}

	public Node getInnerNode() {
		return this.innerNode;
	}

	public void markSelect(boolean isSelect, boolean isMainSelect) {
		if (isSelect) {
			this.mask.setCursor(Cursor.MOVE);
			this.tracker.show();
		} else {
			this.tracker.hide();
			this.mask.setCursor(Cursor.DEFAULT);
		}
	}

	@Override
	public void trackerMousePressed(MouseEvent event, Rectangle node, int cursorType) {
		// The point arrives relative to the tracker rectangle that was pressed, so it is mapped
		// into parent coordinates first; a component without a parent drops the event.
		double newX = tracker.pointToParentX(node, event.getX());
        double newY = tracker.pointToParentY(node, event.getY());
        BaseDesignComponent2 parent = this.component.getParent();
        if (parent != null) {
            parent.childTrackerMousePressed(this.component, newX, newY, cursorType);
        }
	}

	@Override
	public void trackerMouseReleased(MouseEvent event, Rectangle node, int cursorType) {
		// Same mapping and forwarding as on press, for the release.
		double newX = tracker.pointToParentX(node, event.getX());
        double newY = tracker.pointToParentY(node, event.getY());
        BaseDesignComponent2 parent = this.component.getParent();
        if (parent != null) {
            parent.childTrackerMouseReleased(this.component, newX, newY, cursorType);
        }
	}

	@Override
	public void trackerMouseDragged(MouseEvent event, Rectangle node, int cursorType) {
		// Same mapping and forwarding as on press, for each drag step.
		double newX = tracker.pointToParentX(node, event.getX());
        double newY = tracker.pointToParentY(node, event.getY());
        BaseDesignComponent2 parent = this.component.getParent();
        if (parent != null) {
            parent.childTrackerMouseDragged(this.component, newX, newY, cursorType);
        }
	}

}
