/*
 * Wraps one design component's inner control in a region that stretches it to full size, covers it
 * with a transparent mask and adds a resize tracker. The mask receives drag detection, handled by
 * DragStartHandler, and mouse presses, handled by ContextMenuHandler; both handlers read this
 * object's package-visible component and mask fields. install must run before any layout or size
 * query, because the inner node, mask and tracker stay null until then.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.control;

import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class impl_DesignControl extends Region implements IRectTrackerListener {

	private Node innerNode = null;
	Rectangle mask = null;
	private ControlRectTracker tracker = null;
	BaseLayoutComponent component = null;

	public impl_DesignControl(BaseLayoutComponent component) {
		this.component = component;
	}

	public void install(Node inner) {
		this.innerNode = inner;
		this.getChildren().add(this.innerNode);
		
		// 在innerNode上面盖一层透明的mask，用于拖拽和鼠标点击
		this.mask = new Rectangle();
		this.mask.setFill(Color.TRANSPARENT);
		// The mask is added after the inner node, so it lies on top and receives pointer events
		// over the control's whole area.
		this.getChildren().add(this.mask);
		
		this.mask.setOnDragDetected(new DragStartHandler(this));

		this.tracker = new ControlRectTracker(this);
		this.tracker.simpleInstall(this.getChildren());

		this.mask.setOnMousePressed(new ContextMenuHandler(this));
	}

	@Override
	protected double computePrefHeight(double width) {
		return this.innerNode.prefHeight(width);
	}

	@Override
	protected double computePrefWidth(double height) {
		return this.innerNode.prefWidth(height);
	}

	/**
	 * 内部的inner控件就占满全部空间。
	 */
	@Override
	protected void layoutChildren() {
		double width = this.getWidth();
		double height = this.getHeight();

		// A JavaFX Rectangle is not resizable, so resizeRelocate only moves it and its width and
		// height have to be set directly.
		this.mask.setWidth(width);
		this.mask.setHeight(height);
		this.mask.resizeRelocate(0, 0, width, height);

		this.innerNode.resizeRelocate(0, 0, width, height);

		// 上下左右边框
		this.tracker.locate(0, 0, width, height);
	}

	public Node getInnerNode() {
		return this.innerNode;
	}

	public void markSelect(boolean hasSelect, boolean needSetFocus) {
		if (hasSelect) {
			// On selection, focus goes to the parent component rather than to this region, and the
			// mask shows a move cursor.
			BaseLayoutComponent parent = this.component.getParent();
			if (parent != null) {
				parent.requestFocus();
			}

			this.mask.setCursor(Cursor.MOVE);
			this.tracker.show();
		} else {
			this.tracker.hide();
			this.mask.setCursor(Cursor.DEFAULT);
		}
	}

	@Override
	public void trackerMousePressed(MouseEvent evt, Rectangle handle, int rectPosition) {
		// Event coordinates on the handle are converted through the tracker and forwarded to the
		// parent together with rectPosition; without a parent nothing happens. The release and
		// drag handlers below do the same.
		double x = this.tracker.pointToParentX(handle, evt.getX());
		double y = this.tracker.pointToParentY(handle, evt.getY());

		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMousePressed(this.component, x, y, rectPosition);
		}
	}

	@Override
	public void trackerMouseReleased(MouseEvent evt, Rectangle handle, int rectPosition) {
		double x = this.tracker.pointToParentX(handle, evt.getX());
		double y = this.tracker.pointToParentY(handle, evt.getY());

		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseReleased(this.component, x, y, rectPosition);
		}
	}

	@Override
	public void trackerMouseDragged(MouseEvent evt, Rectangle handle, int rectPosition) {
		double x = this.tracker.pointToParentX(handle, evt.getX());
		double y = this.tracker.pointToParentY(handle, evt.getY());

		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseDragged(this.component, x, y, rectPosition);
		}
	}
}
