/*
 * Hosts one design component in a framed pane. A 10-pixel grabber strip sits on top, and under it
 * is either a nested root component or an empty workspace placeholder. A tracker group holds the
 * resize tracker and the drop-target highlight. Layout gives the content a 2-pixel margin on every
 * side, and the preferred size adds the same overhead. Tracker mouse events are mapped to parent
 * coordinates and sent to the component's parent. Drag hit tests go down into the root or select
 * the empty area.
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

public class impl_RefreshControl2 extends Pane implements IRectTrackerListener {
    private impl_MoveGrabber grabber = null;
    private impl_EmptyWorkspace empty = null;
    private BaseDesignComponent2 component = null;
    private BaseDesignComponent2 root = null;
    private impl_TrackerGroup trackerGroup = null;
    private ControlRectTracker tracker = null;
    private impl_HighlightTracker highlightTracker = null;

    /**
     * Top-left corner of the content area, recomputed in every layoutChildren call.
     */
    private double xOffset = 0.0;
    private double yOffset = 0.0;

    public impl_RefreshControl2(BaseDesignComponent2 component) {
        super();

        this.getStyleClass().add("design-sub-detail");

        this.component = component;

        this.grabber = new impl_MoveGrabber(component);
        this.getChildren().add(this.grabber);

        // The placeholder stays among the children, and layoutChildren toggles its visibility
        // depending on whether a root is set.
        this.empty = new impl_EmptyWorkspace(component, 300, 300);
        this.getChildren().add(this.empty);

        // The tracker group is added after the grabber and the placeholder. A root set later is
        // appended after it.
        this.trackerGroup = new impl_TrackerGroup();
        this.getChildren().add(this.trackerGroup);
        trackerGroup.setManaged(true);

        // This pane is handed to the tracker as its IRectTrackerListener.
        this.tracker = new ControlRectTracker(this);
        this.tracker.install(this.trackerGroup);

        this.highlightTracker = new impl_HighlightTracker();
        this.highlightTracker.install(this.trackerGroup);
    }

    /**
     * Pre-order visit: this pane's component first, then the root and its descendants if a root is
     * set.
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
            //加了一个GrabBar，要往下收一下;
            prefheight = 10 + 4 + this.root.computePrefHeight(width);
        } else {
            prefheight = 10 + 4 + this.empty.getMinEmptyHeight();
        }

        return prefheight + insets.getTop() + insets.getBottom();
    }

    @Override
    protected double computePrefWidth(double height) {
        Insets insets = this.getInsets();

        double prefWidth = 0;
        if (this.root != null) {
            // 4 is the 2-pixel left and right margin that layoutChildren removes from the width.
            prefWidth = 4 + this.root.computePrefWidth(height);
        } else {
            prefWidth = 4 + this.empty.getMinEmptyWidth();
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
        double rootWidth = paneWidth - 4;
        // Example with zero insets and a 200x150 pane: rootWidth = 196 and rootHeight = 136.
        // Placed at (2, 12), the content ends at (198, 148), leaving 2 pixels at the right and
        // bottom.
        double rootHeight = paneHeight - 10 - 4;

        //分配tracker,grabber, 设置Bounds即可;
        this.tracker.locate(paneLeft, paneTop, paneWidth, paneHeight);
        this.grabber.resizeRelocate(paneLeft, paneTop, paneWidth, 10);
        // The placeholder's visibility follows the root only from the next layout pass.
        if (this.root != null) {
            this.empty.setVisible(false);
        } else {
            this.empty.setVisible(true);
        }

        this.xOffset = paneLeft + 2;
        this.yOffset = paneTop + 10 + 2;
        if (this.root != null) {
            // The same rectangle goes to the design component's bounds and to its node's geometry.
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
        // Detaches the previous root node before storing the new one. Null empties the content and
        // lets the placeholder reappear.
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
        // Converts from the tracker rectangle's coordinates to parent coordinates and forwards the
        // press with its edge. Without a parent component nothing happens.
        double x = this.tracker.pointToParentX(track, me.getX());
        double y = this.tracker.pointToParentY(track, me.getY());

        BaseDesignComponent2 pnt = this.component.getParent();
        if (pnt != null) {
            pnt.childTrackerMousePressed(this.component, x, y, edge);
        }
    }

    @Override
    public void trackerMouseReleased(MouseEvent me, Rectangle track, int edge) {
        // Release counterpart of the pressed handler, with identical conversion.
        double x = this.tracker.pointToParentX(track, me.getX());
        double y = this.tracker.pointToParentY(track, me.getY());

        BaseDesignComponent2 pnt = this.component.getParent();
        if (pnt != null) {
            pnt.childTrackerMouseReleased(this.component, x, y, edge);
        }
    }

    @Override
    public void trackerMouseDragged(MouseEvent me, Rectangle track, int edge) {
        // Drag counterpart, called repeatedly during a drag with identical conversion.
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
        // Focus is requested only when selecting. The grabber mark and the tracker visibility
        // follow isSelect both ways.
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
     * x and y are in this pane's coordinates. When a root exists, a point outside it yields null,
     * even if it lies on the grabber.
     */
    public DragDropTarget hitTestDragTarget(double x, double y, boolean shiftDown) {
        DragDropTarget targetDin = null;
        if (root != null) {
            if (root.ptInBounds(x, y)) {
                // The root's hit test works in its own local coordinates, hence the conversion.
                double xlocal = root.parentToLocalX(x);
                double ylocal = root.parentToLocalY(y);
                targetDin = root.hitTestDragTarget(xlocal, ylocal, shiftDown);
            }
        } else {
            if (empty.containsInEmpty(x, y)) {
                // An empty container accepts the drop itself, passing -1 as the second argument.
                targetDin = new DragDropTarget(this.component, -1);
                double empx = empty.getEmptyX();
                double empy = empty.getEmptyY();
                double empw = empty.getEmptyWidth();
                double emph = empty.getEmptyHeight();
                // The highlight stays until clearDragTargetMark turns it off.
                this.highlightTracker.lightOnRect(empx, empy, empw, emph);
            }
        }
        return targetDin;
    }

    public void clearDragTargetMark() {
        this.highlightTracker.lightOffRect();
    }
}
