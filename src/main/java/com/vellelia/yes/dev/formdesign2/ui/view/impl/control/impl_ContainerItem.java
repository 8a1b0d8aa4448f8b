/*
 * Lays out a design container as a 10-pixel move grabber on top, a blank workspace below it and an
 * optional tab group at the bottom, framed by a resize tracker and a highlight tracker that share
 * one tracker group. layoutChildren records the workspace and tab group bounds that
 * hitTestDragTarget later tests against. Tracker mouse events are passed in parent coordinates to
 * the owning component's parent, and markSelect toggles the tracker and the grabber's selected
 * look.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.control;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignContainerItem;
import com.vellelia.yes.dev.formdesign2.ui.view.control.DesignTabGroupItem;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;

import javafx.geometry.Insets;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_ContainerItem extends Pane implements IRectTrackerListener {

	private DesignTabGroupItem tabGroup = null;
	private impl_MoveGrabber grabber = null;

	private impl_EmptyWorkspace empty = null;
	private impl_HighlightTracker highlightTracker = null;

	private impl_TrackerGroup trackerGroup = null;
	private ControlRectTracker tracker = null;

	private DesignContainerItem component = null;

	/**
	 * Top-left corner of the content area, recomputed on each layout: the left inset plus a
	 * 2-pixel margin, and the top inset plus the 10-pixel grabber.
	 */
	private double xOffset = 0;
	private double yOffset = 0;

	public impl_ContainerItem(DesignContainerItem component) {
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

		this.getStyleClass().add("design-container");
	}

	@Override
	protected void layoutChildren() {
		Insets insets = this.getInsets();
		double areaWidth = this.getWidth();
		double areaHeight = this.getHeight();

		double innerLeft = insets.getLeft();
		double innerRight = insets.getRight();
		double innerTop = insets.getTop();
		double innerBottom = insets.getBottom();

		double innerWidth = areaWidth - innerLeft - innerRight;
		double innerHeight = areaHeight - innerTop - innerBottom;

		// The width loses a 2-pixel margin on each side, and the height loses 10 for the grabber
		// and 2 at the bottom. A 300 by 300 box with no insets gives a 296 by 288 area at (2, 10).
		double emptyWidth = innerWidth - 2 - 2;
		double emptyHeight = innerHeight - 10 - 2;

		// 布局上下左右边框
		this.tracker.locate(innerLeft, innerTop, innerWidth, innerHeight);

		// 布局最上面的拖拽把手
		this.grabber.resizeRelocate(innerLeft, innerTop, innerWidth, 10);

		this.xOffset = innerLeft + 2;
		this.yOffset = innerTop + 10;

		if (this.tabGroup != null) {
			// 既要放置tabGroup，也要放置空白区域
			double tabHeight = this.tabGroup.computePrefHeight(innerWidth);
			this.empty.setEmptyBounds(this.xOffset, this.yOffset, emptyWidth, emptyHeight - tabHeight);
			this.empty.resizeRelocate(this.xOffset, this.yOffset, emptyWidth, emptyHeight - tabHeight);

			// The tab group's y is yOffset + emptyHeight - tabHeight, like the x coordinate it
			// adds the offset.
			this.tabGroup.setBounds(this.xOffset, this.yOffset + emptyHeight - tabHeight, emptyWidth, tabHeight);
			this.tabGroup.toNode().resizeRelocate(this.xOffset, this.yOffset + emptyHeight - tabHeight, emptyWidth, tabHeight);
		} else {
			this.empty.setEmptyBounds(this.xOffset, this.yOffset, emptyWidth, emptyHeight);
			this.empty.resizeRelocate(this.xOffset, this.yOffset, emptyWidth, emptyHeight);
		}
	}

	@Override
	protected double computePrefHeight(double width) {
		// The preferred height is fixed at 300 for any width or content.
		return 300;
	}

	@Override
	protected double computePrefWidth(double height) {
		if (this.tabGroup != null) {
			// With a tab group the width follows the tab group, plus the insets and the two
			// 2-pixel margins that layoutChildren removes.
			return 4 + this.getInsets().getLeft() + this.getInsets().getRight()
					+ this.tabGroup.computePrefWidth(height);
		} else {
			return 300;
		}
	}

	public void setTabGroup(DesignTabGroupItem tabGroup) {
		// At most one tab group node is attached at a time, and passing null just detaches the
		// current one.
		if (this.tabGroup != null) {
			this.getChildren().remove(this.tabGroup.toNode());
		}
		this.tabGroup = tabGroup;
		if (tabGroup != null) {
			this.getChildren().add(this.tabGroup.toNode());
		}
	}

	public DesignTabGroupItem getTabGroup() {
		return this.tabGroup;
	}

	public DragDropTarget hitTestDragTarget(double x, double y, boolean hasNest) {
		DragDropTarget target = null;
		// While a tab group is present the workspace is never a drop target. The point must fall
		// in the tab group's bounds and is passed on in the tab group's local coordinates.
		if (this.tabGroup != null) {
			// 在tabGroup区域了
			if (this.tabGroup.ptInBounds(x, y)) {
				double tabX = this.tabGroup.parentToLocalX(x);
				double tabY = this.tabGroup.parentToLocalY(y);

				target = this.tabGroup.hitTestDragTarget(tabX, tabY, hasNest);
			}
		} else {
			if (this.empty.containsInEmpty(x, y)) {
				// A point in the workspace makes this container itself the target and highlights
				// the workspace bounds from the last layout, until clearDragTargetMark turns the
				// highlight off.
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

	public void markSelect(boolean hasSelect, boolean needSetFocus) {
		// Only selection requests focus for this pane; deselection hides the tracker and clears
		// the grabber mark without touching focus.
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

	@Override
	public void trackerMousePressed(MouseEvent evt, Rectangle handle, int rectPosition) {
		// Handle-local coordinates are converted through the tracker and forwarded to the parent
		// together with rectPosition; with no parent the event is dropped. The release and drag
		// handlers below follow the same path.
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
