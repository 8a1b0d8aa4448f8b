/*
 * A StackPane that hosts a layout's root design component, or a placeholder workspace when there
 * is no root. setRoot swaps the root node and requests layout. layoutChildren then decides which
 * of the two is visible, sizes it, and reports the root's bounds back to the design component. The
 * preferred sizes come from the root, or fall back to 300 plus insets.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;

import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.scene.layout.StackPane;

/**
 * Design surface of a layout: shows the layout's root component, or an empty 800 by 600 workspace
 * while the layout has none.
 */
public class impl_DesignLayout2 extends StackPane {
	private BaseDesignComponent2 root = null;
	private impl_EmptyWorkspace empty = null;

	public impl_DesignLayout2(DesignLayout2 layout) {
		this.setFocusTraversable(true);
		this.empty = new impl_EmptyWorkspace(layout, 800, 600);
		this.getChildren().add(this.empty);
		// The workspace starts hidden; layoutChildren shows it only while there is no root.
		this.empty.setVisible(false);
	}

	/**
	 * Replaces the root node; null leaves the surface empty.
	 */
	public void setRoot(BaseDesignComponent2 root) {
		if (this.root != null) {
			// The old root's node is removed before the field is replaced, so at most one root
			// node is among the children.
			this.getChildren().remove(this.root.toNode());
		}
		this.root = root;
		if (root != null) {
			this.getChildren().add(root.toNode());
		}
		this.requestLayout();
	}

	public void clearDragTargetMask() {
		this.empty.showHighlightTracker(false);
	}

	@Override
	protected void layoutChildren() {
		// Visibility is reset on every layout pass from whether a root exists, which is why
		// setRoot needs only to request layout.
		this.empty.setVisible(this.root == null);
		super.layoutChildren();
		if (this.root != null) {
			Bounds bounds = this.root.toNode().getLayoutBounds();
			// After StackPane has placed the root node, its layout bounds are passed to the design
			// component.
			this.root.setBounds(bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), bounds.getHeight());
		} else {
			Insets inset = this.getInsets();
			// The workspace fills the area inside the insets; a 1000 by 700 pane with 10-pixel
			// insets on each side gives 980 by 680.
			this.empty.resizeRelocate(inset.getLeft(), inset.getTop(), this.getWidth() - inset.getLeft() - inset.getRight(),
					this.getHeight() - inset.getTop() - inset.getBottom());
		}
	}

	@Override
	protected double computePrefHeight(double width) {
		Insets inset = this.getInsets();
		// With no root, the preferred height falls back to 300 plus the top and bottom insets.
		double height = 300;
		if (this.root != null) {
			// The root is asked to lay out again before its preferred height for this width is
			// read.
			this.root.requestLayout();
			height = this.root.computePrefHeight(width);
		}
		return inset.getTop() + height + inset.getBottom();
	}

	@Override
	protected double computePrefWidth(double height) {
		Insets inset = this.getInsets();
		// With no root, the preferred width falls back to 300 plus the left and right insets.
		double width = 300;
		if (this.root != null) {
			width = this.root.computePrefWidth(height);
		}
		return inset.getLeft() + width + inset.getRight();
	}
}
