/*
 * Lays out one design component as a framed pane. A 10-pixel grabber strip runs across the top,
 * and below it sits either a nested root component or, when there is none, an empty workspace
 * placeholder. A tracker group on top of these holds the resize tracker and the drop highlight.
 * Mouse events from the tracker are converted to parent coordinates and passed up to the
 * component's parent. The drag-and-drop hit test goes down into the root, or marks the empty area
 * as the drop target. Layout and preferred size share the same margins.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;

import javafx.geometry.Insets;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_PopView2 extends Pane implements IRectTrackerListener {
    private impl_MoveGrabber grabber = null;
    private impl_EmptyWorkspace empty = null;
    private BaseDesignComponent2 component = null;
    private BaseDesignComponent2 root = null;
    private impl_TrackerGroup trackerGroup = null;
    private ControlRectTracker tracker = null;
    private impl_HighlightTracker highlightTracker = null;

    /**
     * Margin unit used by layout: twice this at left, right and bottom of the content area, and
     * once between the grabber strip and the content.
     */
    public static final int INNER_PADDING = 2;

    /**
     * Top-left corner of the root or empty area in this pane's coordinates, recomputed on every
     * layout pass.
     */
    private double xOffset = 0.0;
    private double yOffset = 0.0;

    public impl_PopView2(BaseDesignComponent2 component) {
        super();

        this.getStyleClass().add("design-sub-detail");

        this.component = component;

        this.grabber = new impl_MoveGrabber(component);
        this.getChildren().add(this.grabber);

        // The placeholder is always a child, but layoutChildren shows it only while no root is
        // set.
        this.empty = new impl_EmptyWorkspace(component, 300, 300);
        this.getChildren().add(this.empty);

        // Children are added in the order grabber, placeholder, tracker group. A root added later
        // by setRoot comes after the tracker group in the child list.
        this.trackerGroup = new impl_TrackerGroup();
        this.getChildren().add(this.trackerGroup);
        trackerGroup.setManaged(true);

        // The tracker gets this pane as its IRectTrackerListener, and its rectangles live inside
        // the tracker group.
        this.tracker = new ControlRectTracker(this);
        this.tracker.install(this.trackerGroup);

        this.highlightTracker = new impl_HighlightTracker();
        this.highlightTracker.install(this.trackerGroup);
    }

    /**
     * Visits this pane's own component first and then the whole root subtree. With no root only
     * the component itself is visited.
     */
    public void traverse(IDesignComponentAction act) {
        act.doAction(this.component);
        if (this.root != null) {
            this.root.traverse(act);
        }
    }

    /*****************************************************
     *
     * 重写Pane了; 实现其他方法;
     *
     ******************************************************/
    @Override
    protected double computePrefHeight(double width) {
        Insets insets = this.getInsets();

        double prefheight = 0.0;
        if (this.root != null) {
            //imp_PopView加了一个GrabBar，要往下收一下;
            prefheight = 16 + this.root.computePrefHeight(width);
        } else {
            prefheight = 16 + this.empty.getMinEmptyHeight();
        }

        return prefheight + insets.getTop() + insets.getBottom();
    }

    @Override
    protected double computePrefWidth(double height) {
        Insets insets = this.getInsets();

        double prefWidth = 0;
        if (this.root != null) {
            // The 8 is INNER_PADDING * 4, the same width that layoutChildren takes from the root.
            prefWidth = 8 + this.root.computePrefWidth(height);
        } else {
            prefWidth = 8 + this.empty.getMinEmptyWidth();
        }

        return prefWidth + insets.getLeft() + insets.getRight();
    }

    @Override
    public void layoutChildren() {
        Insets insets = this.getInsets();

        double paneLeft = insets.getLeft();
        double paneTop = insets.getTop();
        double paneRight = insets.getRight();
        double paneBottom = insets.getBottom();

        double width = this.getWidth();
        double height = this.getHeight();

        double paneWidth = width - paneLeft - paneRight;
        double paneHeight = height - paneTop - paneBottom;

        //算上了padding值;
        double rootWidth = paneWidth - INNER_PADDING * 4;
        // Example with zero insets and a 200x150 pane: rootWidth = 200 - 8 = 192 and rootHeight =
        // 150 - 10 - 4 - 2 = 134. The root then sits at (4, 12) and ends at (196, 146), leaving 4
        // pixels at the right and bottom.
        double rootHeight = paneHeight - 10 - INNER_PADDING * 2 - INNER_PADDING;

        //分配tracker,grabber, 设置Bounds即可;
        this.tracker.locate(paneLeft, paneTop, paneWidth, paneHeight);
        this.grabber.resizeRelocate(paneLeft, paneTop, paneWidth, 10);
        // Visibility is only updated here, so after setRoot the placeholder shows or hides on the
        // next layout pass.
        if (this.root != null) {
            this.empty.setVisible(false);
        } else {
            this.empty.setVisible(true);
        }

        this.xOffset = paneLeft + INNER_PADDING * 2;
        this.yOffset = paneTop + 10 + INNER_PADDING;
        if (this.root != null) {
            // The design component's bounds and its node's geometry are both set to the same
            // rectangle.
            this.root.setBounds(xOffset, yOffset, rootWidth, rootHeight);
            this.root.toNode().resizeRelocate(xOffset, yOffset, rootWidth, rootHeight);
        } else {
            this.empty.setEmptyBounds(xOffset, yOffset, rootWidth, rootHeight);
            this.empty.resizeRelocate(xOffset, yOffset, rootWidth, rootHeight);
        }
    }


    /*****************************************************
     *
     * 这里需要定义Root 了;
     *
     ******************************************************/
    public void setRoot(BaseDesignComponent2 component) {
        // Removes the old root's node before replacing it, so at most one root node stays among
        // the children. Passing null clears the root and brings back the placeholder.
        if (this.root != null) {
            this.getChildren().remove(this.root.toNode());
        }

        this.root = component;
        if (this.root != null) {
            this.getChildren().add(this.root.toNode());
        }
    }

    public BaseDesignComponent2 getRoot() {
        return root;
    }


    /*****************************************************
     *
     * TrackerListener
     *
     ******************************************************/
    @Override
    public void trackerMousePressed(MouseEvent me, Rectangle track, int edge) {
        // The tracker's rectangle coordinates are mapped to this pane's parent space before being
        // forwarded. If the component has no parent, the event is dropped.
        double x = this.tracker.pointToParentX(track, me.getX());
        double y = this.tracker.pointToParentY(track, me.getY());

        BaseDesignComponent2 pnt = this.component.getParent();
        if (pnt != null) {
            pnt.childTrackerMousePressed(this.component, x, y, edge);
        }
    }

    @Override
    public void trackerMouseReleased(MouseEvent me, Rectangle track, int edge) {
        // Same conversion and forwarding as the pressed handler, for the release of a tracker
        // drag.
        double x = this.tracker.pointToParentX(track, me.getX());
        double y = this.tracker.pointToParentY(track, me.getY());

        BaseDesignComponent2 pnt = this.component.getParent();
        if (pnt != null) {
            pnt.childTrackerMouseReleased(this.component, x, y, edge);
        }
    }

    @Override
    public void trackerMouseDragged(MouseEvent me, Rectangle track, int edge) {
        // Same conversion and forwarding as the pressed handler, called for each drag movement.
        double x = this.tracker.pointToParentX(track, me.getX());
        double y = this.tracker.pointToParentY(track, me.getY());

        BaseDesignComponent2 pnt = this.component.getParent();
        if (pnt != null) {
            pnt.childTrackerMouseDragged(this.component, x, y, edge);
        }
    }


    /*****************************************
     *
     * 高亮选中;
     *
     *****************************************/
    public void markSelect(boolean isSelect, boolean showTracker) {
        // Selecting takes keyboard focus, highlights the grabber and shows the tracker.
        // Deselecting hides the tracker but leaves focus where it is.
        if (isSelect) {
            this.requestFocus();
        }

        grabber.markSelect(isSelect);

        if (isSelect) {
            tracker.show();
        } else {
            tracker.hide();
        }
    }

    /**
     * Expects x and y in this pane's coordinates, the space in which layoutChildren placed the
     * root. It returns null when a root exists but does not contain the point.
     */
    public DragDropTarget hitTestDragTarget(double x, double y, boolean shiftDown) {
        DragDropTarget targetDin = null;
        if (root != null) {
            if (root.ptInBounds(x, y)) {
                // Maps the point into the root's local space before going down the tree, because
                // the root tests its own children in its own coordinates.
                double xlocal = root.parentToLocalX(x);
                double ylocal = root.parentToLocalY(y);
                targetDin = root.hitTestDragTarget(xlocal, ylocal, shiftDown);
            }
        } else {
            if (empty.containsInEmpty(x, y)) {
                // With no root, a hit in the placeholder makes this pane's component the target,
                // with -1 passed as the second argument.
                targetDin = new DragDropTarget(this.component, -1);
                double empx = empty.getEmptyX();
                double empy = empty.getEmptyY();
                double empw = empty.getEmptyWidth();
                double emph = empty.getEmptyHeight();
                // The highlight stays on until clearDragTargetMark is called.
                this.highlightTracker.lightOnRect(empx, empy, empw, emph);
            }
        }
        return targetDin;
    }

    public void clearDragTargetMark() {
        this.highlightTracker.lightOffRect();
    }

}
