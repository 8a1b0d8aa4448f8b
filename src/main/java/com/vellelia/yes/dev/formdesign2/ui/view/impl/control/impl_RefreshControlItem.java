/*
 * Hosts one design-time layout component (the root) or, while none is set, an empty drop
 * workspace, inside a frame made of a 10-pixel grabber strip on top, a 2-pixel border and
 * INNER_PADDING on each side. The preferred-size methods add this frame to the size of the root or
 * the workspace, and layoutChildren subtracts the same frame to place the content. Mouse events on
 * the tracker frame are converted to parent coordinates and passed to the wrapped component's
 * parent. hitTestDragTarget hands drop tests to the root, or highlights the empty workspace.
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

public class impl_RefreshControlItem extends Pane implements IRectTrackerListener {
    /**
     * The strip across the top of the pane, 10 pixels tall; its selected look follows markSelect.
     */
    private impl_MoveGrabber grabber = null;

    /**
     * Shown only while root is null; its minimum size feeds the preferred size, and its area is
     * the drop zone in hitTestDragTarget.
     */
    private impl_EmptyWorkspace empty = null;

    /**
     * The wrapped component: its parent receives the forwarded tracker events, and it owns the
     * drop target returned for the empty workspace.
     */
    private BaseLayoutComponent component = null;

    private BaseLayoutComponent root = null;

    private impl_TrackerGroup trackerGroup = null;
    /**
     * Spans the whole area inside the insets and reports its mouse events back to this pane as the
     * listener.
     */
    private ControlRectTracker tracker = null;

    /**
     * Installed in the same trackerGroup as tracker; it draws the drop highlight over the empty
     * workspace.
     */
    private impl_HighlightTracker highlightTracker = null;

    public static final int INNER_PADDING = 10;

    /**
     * Top-left corner of the content area, stored by the last layoutChildren pass.
     */
    private double xOffset = 0;
    private double yOffset = 0;

    public impl_RefreshControlItem(BaseLayoutComponent refreshPanel) {
        this.getStyleClass().add("design-sub-detail");

        component = refreshPanel;

        grabber = new impl_MoveGrabber(refreshPanel);
        this.getChildren().add(grabber);

        empty = new impl_EmptyWorkspace(refreshPanel, 300, 300);
        this.getChildren().add(empty);

        // trackerGroup is added after the grabber and the workspace, and a root added later is
        // appended after it, so the root paints above the tracker group.
        trackerGroup = new impl_TrackerGroup();
        this.getChildren().add(trackerGroup);
        trackerGroup.setManaged(true);

        tracker = new ControlRectTracker(this);
        tracker.install(trackerGroup);

        highlightTracker = new impl_HighlightTracker();
        highlightTracker.install(trackerGroup);
    }

    // 10: grabber height, 2: border width
    @Override
    protected double computePrefHeight(double width) {
        double h = 0;
        Insets ins = this.getInsets();
        if (root != null) {
            // The vertical frame is 10 + 2 + 2 * 10 = 32, so a root preferring 100 gives 132 plus
            // the insets.
            h = 10 + 2 + INNER_PADDING * 2 + root.computePrefHeight(width);
        } else {
            h = 10 + 2 + INNER_PADDING * 2 + empty.getMinEmptyHeight();
        }
        return h + ins.getTop() + ins.getBottom();
    }

    @Override
    protected double computePrefWidth(double height) {
        double w = 0;
        Insets ins = this.getInsets();
        if (root != null) {
            // Horizontally there is a border of 2 on both sides, so the frame is 20 + 4 = 24, and
            // a root preferring 200 gives 224.
            w = INNER_PADDING * 2 + 2 * 2 + root.computePrefWidth(height);
        } else {
            w = INNER_PADDING * 2 + 2 * 2 + empty.getMinEmptyWidth();
        }
        return w + ins.getLeft() + ins.getRight();
    }

    @Override
    public void layoutChildren() {
        Insets ins = this.getInsets();
        double top = ins.getTop();
        double bottom = ins.getBottom();
        double left = ins.getLeft();
        double right = ins.getRight();

        double width = this.getWidth();
        double height = this.getHeight();

        double containerWidth = width - left - right;
        double containerHeight = height - top - bottom;

        // Undoes the preferred-size sums: laid out at 224 x 132 with zero insets, the content gets
        // exactly 200 x 100.
        double innerWidth = containerWidth - 2 * 2 - INNER_PADDING * 2;
        double innerHeight = containerHeight - 10 - 2 - INNER_PADDING * 2;

        // The tracker frame covers the full inner area, the grabber strip included.
        tracker.locate(left, top, containerWidth, containerHeight);

        grabber.resizeRelocate(left, top, containerWidth, 10);

        // Visibility is decided again on each pass, so setRoot does not need to touch the
        // workspace.
        if (root != null) {
            empty.setVisible(false);
        } else {
            empty.setVisible(true);
        }

        // With zero insets the content starts at (12, 20): past the border and padding across,
        // past the grabber and padding down.
        xOffset = left + 2 + INNER_PADDING;
        yOffset = top + 10 + INNER_PADDING;

        if (root != null) {
            // The component's recorded bounds and its node's placement get the same rectangle.
            root.setBounds(xOffset, yOffset, innerWidth, innerHeight);
            root.toNode().resizeRelocate(xOffset, yOffset, innerWidth, innerHeight);
        } else {
            empty.setEmptyBounds(xOffset, yOffset, innerWidth, innerHeight);
            empty.resizeRelocate(xOffset, yOffset, innerWidth, innerHeight);
        }
    }

    public void setRoot(BaseLayoutComponent newRoot) {
        // The old node is removed first, so the child list holds only the current root; passing
        // null brings back the workspace on the next layout.
        if (root != null) {
            this.getChildren().remove(root.toNode());
        }

        root = newRoot;

        if (root != null) {
            this.getChildren().add(root.toNode());
        }
    }

    public BaseLayoutComponent getRoot() {
        return root;
    }

    @Override
    public void trackerMousePressed(MouseEvent mouseEvent, Rectangle rect, int index) {
        // Maps the point from the tracker rectangle's local space into parent space and forwards
        // it with the rectangle's index.
        double x = tracker.pointToParentX(rect, mouseEvent.getX());
        double y = tracker.pointToParentY(rect, mouseEvent.getY());

        BaseLayoutComponent parent = component.getParent();
        // With no parent, the event is dropped.
        if (parent != null) {
            parent.childTrackerMousePressed(component, x, y, index);
        }
    }

    @Override
    public void trackerMouseReleased(MouseEvent mouseEvent, Rectangle rect, int index) {
        double x = tracker.pointToParentX(rect, mouseEvent.getX());
        double y = tracker.pointToParentY(rect, mouseEvent.getY());

        BaseLayoutComponent parent = component.getParent();
        if (parent != null) {
            parent.childTrackerMouseReleased(component, x, y, index);
        }
    }

    @Override
    public void trackerMouseDragged(MouseEvent mouseEvent, Rectangle rect, int index) {
        double x = tracker.pointToParentX(rect, mouseEvent.getX());
        double y = tracker.pointToParentY(rect, mouseEvent.getY());

        BaseLayoutComponent parent = component.getParent();
        if (parent != null) {
            parent.childTrackerMouseDragged(component, x, y, index);
        }
    }

    public void markSelect(boolean value, boolean byFormSelect) {
        // Focus is requested only when selecting; deselecting leaves focus where it is.
        if (value) {
            this.requestFocus();
        }

        grabber.markSelect(value);
        if (value) {
            tracker.show();
        } else {
            tracker.hide();
        }
    }

    // util functions ////////////////////////////////////////////////////////////////////////////////////////////
    public DragDropTarget hitTestDragTarget(double x, double y,
            boolean onTop) {
        // x and y are in this pane's coordinates; null means nothing here accepts the drop.
        DragDropTarget re = null;
        if (root != null) {
            if (root.ptInBounds(x, y)) {
                double x2 = root.parentToLocalX(x);
                double y2 = root.parentToLocalY(y);
                // The point is recast into the root's local space before the root is tested.
                re = root.hitTestDragTarget(x2, y2, onTop);
            }
        } else {
            if (empty.containsInEmpty(x, y)) {
                // The whole empty area maps to one target, the wrapped component with index -1;
                // the highlight stays lit until clearDragTargetMark, even if a later test misses.
                re = new DragDropTarget(component, -1);

                double ex = empty.getEmptyX();
                double ey = empty.getEmptyY();
                double ew = empty.getEmptyWidth();
                double eh = empty.getEmptyHeight();
                highlightTracker.lightOnRect(ex, ey, ew, eh);
            }
        }
        return re;
    }

    public void clearDragTargetMark() {
        // hitTestDragTarget never turns the highlight off, so this must be called when the drag
        // leaves or ends.
        highlightTracker.lightOffRect();
    }
}
