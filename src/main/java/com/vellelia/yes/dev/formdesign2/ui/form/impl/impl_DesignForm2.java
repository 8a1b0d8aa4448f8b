/*
 * Hosts the designed form: a StackPane showing the root design component when one is set, and an
 * empty workspace otherwise. The drag handlers from the constructor call lightOnDrag, lightOffDrag
 * and dragDrop, which share oldDragDropTarget. The latest hit-tested target is remembered, and a
 * drop applies to it. Preferred size follows the root, or 300 by default, together with the device
 * limits, where -1 means no limit.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.DragDropSource;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_EmptyWorkspace;

import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.scene.input.DragEvent;
import javafx.scene.layout.StackPane;

public class impl_DesignForm2 extends StackPane {
	private BaseDesignComponent2 root = null;
	private DesignForm2 form = null;
	private impl_EmptyWorkspace empty = null;
	/**
	 * The last target found while dragging. It stays set after the drag exits and is read by
	 * dragDrop.
	 */
	private DragDropTarget oldDragDropTarget = null;

	public impl_DesignForm2(DesignForm2 form) {
		super();

		this.setFocusTraversable(true);

		this.form = form;

		// The empty workspace is always a child but starts hidden; layoutChildren shows it only
		// when there is no root.
		this.empty = new impl_EmptyWorkspace(form, 800, 600);
		this.getChildren().add(this.empty);
		this.empty.setVisible(false);

		this.setOnDragOver(new DragOverHandler(this));
		this.setOnDragEntered(new DragEnteredHandler(this));
		this.setOnDragExited(new DragExitedHandler(this));
		this.setOnDragDropped(new DragDroppedHandler(this));
		this.setOnDragDone(new DragDoneHandler(this));
	}

	final void lightOnDrag(DragEvent de) {
		double x = de.getX();
		double y = de.getY();

		if (this.root != null) {
			double vx = this.root.parentToLocalX(x);
			double vy = this.root.parentToLocalY(y);

			BaseDesignComponent2 oldComponent = null;
			if (this.oldDragDropTarget != null) {
				oldComponent = this.oldDragDropTarget.getComponent();
			}
			
			DragDropTarget target = this.root.hitTestDragTarget(vx, vy, true);
			BaseDesignComponent2 newComponent = null;
			if (target != null) {
				newComponent = target.getComponent();
			}

			// When the pointer moves to a different component, the previous component's mark is
			// cleared; staying on the same component keeps its mark.
			if (newComponent != oldComponent) {
				if (oldComponent != null) {
					oldComponent.clearDragTargetMark();
				}
			}

			this.oldDragDropTarget = target;
		} else {
			// With no root, the whole form is the only target, and the empty workspace's highlight
			// marks it.
			DragDropTarget target = new DragDropTarget();
			target.setComponent(this.form);

			BaseDesignComponent2 oldComponent = null;
			if (this.oldDragDropTarget != null) {
				oldComponent = this.oldDragDropTarget.getComponent();
			}
			
			BaseDesignComponent2 newComponent = this.form;
			if (newComponent != oldComponent) {
				if (oldComponent != null) {
					oldComponent.clearDragTargetMark();
				}
			}
			this.empty.showHighlightTracker(true);
			this.oldDragDropTarget = target;
		}
	}
	
	/**
	 * Clears the mark but leaves oldDragDropTarget set, so dragDrop can still read it.
	 */
	final void lightOffDrag(DragEvent de) {
		if (this.oldDragDropTarget != null) {
			BaseDesignComponent2 oldComponent = this.oldDragDropTarget.getComponent();
			oldComponent.clearDragTargetMark();
		}
	}
	
	public void clearDragTargetMask() {
		this.empty.showHighlightTracker(false);
	}
	
	/**
	 * Nothing happens unless a drag source was recorded and a target was seen. A source is refused
	 * when it is an ancestor of the target, per isAncestorOf. Otherwise the listener gets the
	 * source, the target component and the target area.
	 */
	final void dragDrop() {
		BaseDesignComponent2 sourceComponent = DragDropSource.getSource();

		if (sourceComponent != null) {
			if (this.oldDragDropTarget != null) {
				if (sourceComponent.isAncestorOf(this.oldDragDropTarget.getComponent())) {
					System.out.println("can not move");
				} else {
					System.out.println("can move");
					
					IDesignFormListener2 l = this.form.getListener();
					if (l != null) {
						l.fireComponentDragDrop(sourceComponent, this.oldDragDropTarget.getComponent(), this.oldDragDropTarget.getArea());
					}
				}
			}
		}
	}
	
	@Override
	public void layoutChildren() {
		if (this.root != null) {
			this.empty.setVisible(false);
		} else {
			this.empty.setVisible(true);
		}
		
		super.layoutChildren();
		
		// After StackPane has placed the root node, its layout bounds are copied into the
		// component so both agree.
		if (this.root != null) {
			this.empty.setVisible(false);
			Bounds bounds = this.root.toNode().getLayoutBounds();
			this.root.setBounds(bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), bounds.getHeight());
		} else {
			Insets inset = this.getInsets();
			double insetLeft = inset.getLeft();
			double insetTop = inset.getTop();
			double insetRight = inset.getRight();
			double insetBottom = inset.getBottom();
			
			this.empty.resizeRelocate(insetLeft, insetTop, this.getWidth() - insetLeft - insetRight, this.getHeight()
					- insetTop - insetBottom);
		}
	}

	/**
	 * Swaps the root node among the children. Passing null leaves only the empty workspace, which
	 * layoutChildren then shows.
	 */
	public void setRoot(BaseDesignComponent2 root) {
		if (this.root != null) {
			this.getChildren().remove(this.root.toNode());
		}

		this.root = root;

		if (root != null) {
			this.getChildren().add(root.toNode());
		}
	}

	/**
	 * Height never falls below a set device limit. A root preferring 500 with limit 400 gives 500
	 * plus insets. With no root, height is the limit, or 300 when the limit is -1.
	 */
	@Override
	protected double computePrefHeight(double width) {
		Insets inset = this.getInsets();
		double ret = 0d;
		double height = 0d;
		double limitHeight = this.form.getDeviceInfo().getLimitHeight();

		if (this.root != null) {
			this.root.requestLayout();
			height = this.root.computePrefHeight(width);
			if (limitHeight != -1) {
				height = Math.max(height, limitHeight);
			}
		} else {
			if (limitHeight == -1) {
				height = 300;
			} else {
				height = limitHeight;
			}
		}

		ret = inset.getTop() + height + inset.getBottom();

		return ret;
	}

	/**
	 * Unlike height, a set width limit replaces the root's preferred width outright: a root
	 * preferring 500 with limit 400 gives 400 plus insets.
	 */
	@Override
	protected double computePrefWidth(double height) {
		Insets inset = this.getInsets();
		double ret = 0d;
		double width = 0d;
		double limitWidth = this.form.getDeviceInfo().getLimitWidth();

		if (this.root != null) {
			if (limitWidth == -1) {
				width = this.root.computePrefWidth(height);
			} else {
				width = limitWidth;
			}
		} else {
			if (limitWidth == -1) {
				width = 300;
			} else {
				width = limitWidth;
			}
		}

		ret = inset.getLeft() + width + inset.getRight();

		return ret;
	}
}
