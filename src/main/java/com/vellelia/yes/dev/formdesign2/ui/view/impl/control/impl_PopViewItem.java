/*
 * Lays out a pop-view item as a 10-pixel move grabber on top and, below it, either a single root
 * component or, when none is set, a blank workspace. Resize and highlight trackers share one
 * tracker group to frame the item. The root or workspace bounds set in layoutChildren are the ones
 * hitTestDragTarget tests against. Tracker mouse events go in parent coordinates to the owning
 * component's parent, and markSelect toggles the tracker and the grabber's selected look.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;

import javafx.geometry.Insets;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_PopViewItem extends Pane implements IRectTrackerListener {

	private impl_MoveGrabber grabber = null;
	private impl_EmptyWorkspace empty = null;

	private BaseLayoutComponent component = null;

	private BaseLayoutComponent root = null;
	private impl_TrackerGroup trackerGroup = null;
	private ControlRectTracker tracker = null;
	private impl_HighlightTracker highlightTracker = null;

	/**
	 * Padding in pixels: one unit is added after the 2-pixel left margin and below the grabber,
	 * and two units are left free at the right and bottom edges.
	 */
	public static final int INNER_PADDING = 2;
	private double xOffset = 0;
	private double yOffset = 0;

	public impl_PopViewItem(BaseLayoutComponent component) {
		this.getStyleClass().add("design-sub-detail");

		this.component = component;

		// 最上面的拖拽把手
		this.grabber = new impl_MoveGrabber(component);
		this.getChildren().add(this.grabber);

		// 中间空白区域
		this.empty = new impl_EmptyWorkspace(component, 300, 300);
		this.getChildren().add(this.empty);

		// 上下左右边框, 拖拽控制
		this.trackerGroup = new impl_TrackerGroup();
		this.getChildren().add(this.trackerGroup);
		this.trackerGroup.setManaged(true);

		this.tracker = new ControlRectTracker(this);
		this.tracker.install(this.trackerGroup);

		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
	}

	@Override
	protected double computePrefHeight(double width) {
		Insets insets = this.getInsets();

		double contentHeight = 0d;
		if (this.root != null) {
			contentHeight = this.root.computePrefHeight(width);
			// The 16 extra pixels match what layoutChildren removes vertically: 10 for the grabber
			// plus three paddings of 2.
			contentHeight += 16;
		} else {
			// Without a root, the minimum height reported by the empty workspace is used instead.
			contentHeight = this.empty.getMinEmptyHeight();
			contentHeight += 16;
		}

		return contentHeight + insets.getTop() + insets.getBottom();
	}

	@Override
	protected double computePrefWidth(double height) {
		Insets insets = this.getInsets();

		double contentWidth = 0d;
		if (this.root != null) {
			contentWidth = this.root.computePrefWidth(height);
			// The 8 extra pixels match the horizontal loss in layoutChildren: a 2-pixel margin
			// plus three paddings of 2.
			contentWidth += 8;
		} else {
			contentWidth = this.empty.getMinEmptyWidth();
			contentWidth += 8;
		}

		return contentWidth + insets.getLeft() + insets.getRight();
	}

	@Override
	public void layoutChildren() {
		Insets insets = this.getInsets();

		double innerLeft = insets.getLeft();
		double innerTop = insets.getTop();
		double innerRight = insets.getRight();
		double innerBottom = insets.getBottom();

		double areaWidth = this.getWidth();
		double areaHeight = this.getHeight();

		double innerWidth = areaWidth - innerLeft - innerRight;
		double innerHeight = areaHeight - innerTop - innerBottom;

		// Example with no insets and a 300 by 200 box: the content area is 292 by 184 at (4, 12),
		// which leaves 4 pixels free at the right and bottom.
		double emptyWidth = innerWidth - 2 - INNER_PADDING - INNER_PADDING
				- INNER_PADDING;
		double emptyHeight = innerHeight - 10 - INNER_PADDING - INNER_PADDING
				- INNER_PADDING;

		// 布局上下左右边框
		this.tracker.locate(innerLeft, innerTop, innerWidth, innerHeight);

		// 布局最上面的拖拽把手
		this.grabber.resizeRelocate(innerLeft, innerTop, innerWidth, 10);

		// While a root is set the workspace is hidden rather than removed, and its recorded bounds
		// are left as they were.
		if (this.root != null) {
			this.empty.setVisible(false);
		} else {
			this.empty.setVisible(true);
		}

		this.xOffset = innerLeft + 2 + INNER_PADDING;
		this.yOffset = innerTop + 10 + INNER_PADDING;

		if (this.root != null) {
			this.root.setBounds(this.xOffset, this.yOffset, emptyWidth, emptyHeight);
			this.root.toNode().resizeRelocate(this.xOffset, this.yOffset, emptyWidth, emptyHeight);
		} else {
			this.empty.setEmptyBounds(this.xOffset, this.yOffset, emptyWidth, emptyHeight);
			this.empty.resizeRelocate(this.xOffset, this.yOffset, emptyWidth, emptyHeight);
		}
	}

	public void setRoot(BaseLayoutComponent root) {
		// Only one root node is attached at a time, and passing null detaches the current root.
		// The new node is appended last, so it paints above the grabber, the workspace and the
		// tracker group.
		if (this.root != null) {
			this.getChildren().remove(this.root.toNode());
		}
		this.root = root;
		if (root != null) {
			this.getChildren().add(this.root.toNode());
		}
	}

	public BaseLayoutComponent getRoot() {
		return this.root;
	}

	@Override
	public void trackerMousePressed(MouseEvent evt, Rectangle handle, int rectPosition) {
		// Handle-local coordinates are converted through the tracker and forwarded to the parent
		// together with rectPosition; a component without a parent ignores the event. The release
		// and drag handlers below follow the same path.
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

	public void markSelect(boolean hasSelect, boolean needSetFocus) {
		// Only selection requests focus for this pane; deselection hides the tracker and clears
		// the grabber mark without changing focus.
		if (hasSelect) {
			this.requestFocus();
		}

		this.grabber.markSelect(hasSelect);
		if (hasSelect) {
			this.tracker.show();
		} else {
			this.tracker.hide();
		}
	}

	public DragDropTarget hitTestDragTarget(double x, double y, boolean hasNest) {
		DragDropTarget target = null;
		// Only one region is tested. With a root set, the point must fall in the root's bounds and
		// is passed on in root-local coordinates. Otherwise a point in the workspace makes this
		// item the target and highlights the workspace until clearDragTargetMark is called.
		if (this.root != null) {
			// 在root区域了
			if (this.root.ptInBounds(x, y)) {
				double rootX = this.root.parentToLocalX(x);
				double rootY = this.root.parentToLocalY(y);

				target = this.root.hitTestDragTarget(rootX, rootY, hasNest);
			}
		} else {
			if (this.empty.containsInEmpty(x, y)) {
				target = new DragDropTarget(this.component, -1);

				double areaX = this.empty.getEmptyX();
				double areaY = this.empty.getEmptyY();
				double areaWidth = this.empty.getEmptyWidth();
				double areaHeight = this.empty.getEmptyHeight();
				
				this.highlightTracker.lightOnRect(areaX, areaY, areaWidth, areaHeight);			
			}
		}
		return target;
	}

	/**
	 * 清除掉DragDropTarget的高亮
	 */
	public void clearDragTargetMark() {
		this.highlightTracker.lightOffRect();
	}


}
