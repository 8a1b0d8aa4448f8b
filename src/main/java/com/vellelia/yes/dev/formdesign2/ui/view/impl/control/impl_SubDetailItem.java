/*
 * Wraps a sub-detail layout component in a selectable, movable design pane. It shows either a root
 * component or an empty drop workspace below a 10-pixel grabber, with a 2-pixel border and
 * INNER_PADDING around the content. Sizing and layout apply the same frame in opposite directions.
 * Tracker mouse events go, in parent coordinates, to the wrapped component's parent, and drop hit
 * tests go to the root or to the empty area, which is then highlighted.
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

public class impl_SubDetailItem extends Pane implements IRectTrackerListener {
    /**
     * The grabber strip laid across the top at height 10; markSelect toggles its selected state.
     */
    private impl_MoveGrabber grabber = null;

    /**
     * Placeholder content while root is null: its minimum size sets the preferred size and its
     * bounds form the drop zone.
     */
    private impl_EmptyWorkspace empty = null;

    /**
     * The component this pane stands for; its parent gets the tracker callbacks, and it becomes
     * the drop target when the pane is empty.
     */
    private BaseLayoutComponent component = null;

    private BaseLayoutComponent root = null;

    private impl_TrackerGroup trackerGroup = null;
    /**
     * Rectangle frame over the inner area; it calls back into this pane through
     * IRectTrackerListener.
     */
    private ControlRectTracker tracker = null;

    /**
     * Shares trackerGroup with tracker; it lights up the empty area during a drag.
     */
    private impl_HighlightTracker highlightTracker = null;

    public final static int INNER_PADDING = 10;

    /**
     * Content origin computed by the most recent layoutChildren.
     */
    private double xOffset = 0;
    private double yOffset = 0;

    public impl_SubDetailItem(BaseLayoutComponent subDetail) {
        this.getStyleClass().add("design-sub-detail");

        component = subDetail;

        grabber = new impl_MoveGrabber(subDetail);
        this.getChildren().add(grabber);

        empty = new impl_EmptyWorkspace(subDetail, 300, 300);
        this.getChildren().add(empty);

        // Added after the grabber and the workspace; a root set later is appended last and so
        // draws on top.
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
        double height = 0;
        Insets inset = this.getInsets();
        if (root != null) {
            // The frame adds 32 in height (grabber 10, one border 2, padding 20): with a root
            // preferring 150 and zero insets this gives 182.
            height = 10 + 2 + INNER_PADDING * 2 + root.computePrefHeight(width);
        } else {
            height = 10 + 2 + INNER_PADDING * 2 + empty.getMinEmptyHeight();
        }
        return height + inset.getTop() + inset.getBottom();
    }

    @Override
    protected double computePrefWidth(double height) {
        double width = 0;
        Insets inset = this.getInsets();
        if (root != null) {
            // The width frame counts the border twice, giving 24; a root preferring 300 gives 324.
            width = INNER_PADDING * 2 + 2 * 2 + root.computePrefWidth(height);
        } else {
            width = INNER_PADDING * 2 + 2 * 2 + empty.getMinEmptyWidth();
        }
        return width + inset.getLeft() + inset.getRight();
    }

    @Override
    public void layoutChildren() {
        Insets inset = this.getInsets();

        double top = inset.getTop();
        double bottom = inset.getBottom();
        double left = inset.getLeft();
        double right = inset.getRight();

        double thisWidth = this.getWidth();
        double thisHeight = this.getHeight();

        double w = thisWidth - left - right;
        double h = thisHeight - top - bottom;

        // Mirrors the size sums, so a 324 x 182 pane with zero insets leaves 300 x 150 for the
        // content.
        double itemWidth = w - 2 * 2 - INNER_PADDING * 2;
        double itemHeight = h - 10 - 2 - INNER_PADDING * 2;

        // The tracker outlines the full area inside the insets.
        tracker.locate(left, top, w, h);

        grabber.resizeRelocate(left, top, w, 10);

        // The workspace is hidden whenever a root exists, decided again on each layout pass.
        if (root != null) {
            empty.setVisible(false);
        } else {
            empty.setVisible(true);
        }

        // The offsets place content 12 in from the left and 20 down from the top inside the
        // insets.
        xOffset = left + 2 + INNER_PADDING;
        yOffset = top + 10 + INNER_PADDING;

        if (root != null) {
            // The same rectangle goes into the component's own bounds and onto its node.
            root.setBounds(xOffset, yOffset, itemWidth, itemHeight);
            root.toNode().resizeRelocate(xOffset, yOffset, itemWidth, itemHeight);
        } else {
            empty.setEmptyBounds(xOffset, yOffset, itemWidth, itemHeight);
            empty.resizeRelocate(xOffset, yOffset, itemWidth, itemHeight);
        }
    }

    public void setRoot(BaseLayoutComponent oet) {

        // The prior root's node leaves the children before the new one joins; null leaves the pane
        // empty, and the workspace reappears on the next layout.
        if (root != null) {
            this.getChildren().remove(root.toNode());
        }

        root = oet;

        if (root != null) {
            this.getChildren().add(root.toNode());
        }
    }
    
    public BaseLayoutComponent getRoot() {
        return this.root;
    }

    @Override
    public void trackerMousePressed(MouseEvent e, Rectangle rect, int pos) {
        // The event point goes from the tracker rectangle's space into parent space, and pos
        // passes through unchanged.
        double x = tracker.pointToParentX(rect, e.getX());
        double y = tracker.pointToParentY(rect, e.getY());

        BaseLayoutComponent parent = component.getParent();
        // A wrapped component with no parent swallows the event.
        if (parent != null) {
            parent.childTrackerMousePressed(component, x, y, pos);
        }
    }

    @Override
    public void trackerMouseReleased(MouseEvent e, Rectangle rect, int pos) {
        double x = tracker.pointToParentX(rect, e.getX());
        double y = tracker.pointToParentY(rect, e.getY());

        BaseLayoutComponent parent = component.getParent();
        if (parent != null) {
            parent.childTrackerMouseReleased(component, x, y, pos);
        }
    }

    @Override
    public void trackerMouseDragged(MouseEvent e, Rectangle rect, int pos) {
        double x = tracker.pointToParentX(rect, e.getX());
        double y = tracker.pointToParentY(rect, e.getY());

        BaseLayoutComponent parent = component.getParent();
        if (parent != null) {
            parent.childTrackerMouseDragged(component, x, y, pos);
        }
    }

    public void markSelect(boolean select, boolean byFormSelect) {
        // Only selection takes focus; the grabber and tracker show or hide to match select.
        if (select) {
            this.requestFocus();
        }
        grabber.markSelect(select);
        if (select) {
            tracker.show();
        } else {
            tracker.hide();
        }
    }

    // util functions ////////////////////////////////////////////////////////////////////////////////////////////
    public DragDropTarget hitTestDragTarget(double x, double y,
            boolean isBreak) {
        // Coordinates are this pane's; a miss returns null.
        DragDropTarget re = null;
        if (root != null) {
            // A point inside the root is converted to root-local coordinates, and the root decides
            // the target.
            if (root.ptInBounds(x, y)) {
                double x2 = root.parentToLocalX(x);
                double y2 = root.parentToLocalY(y);
                re = root.hitTestDragTarget(x2, y2, isBreak);
            }
        } else {
            if (empty.containsInEmpty(x, y)) {
                // The empty pane yields the wrapped component with index -1 and highlights the
                // whole empty rectangle, which stays lit until clearDragTargetMark.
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
        // The only place that removes the highlight set by hitTestDragTarget.
        highlightTracker.lightOffRect();
    }
}
