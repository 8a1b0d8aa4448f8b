/*
 * A JavaFX pane that places up to five child design components in top, bottom, left, right and
 * center regions, with a placeholder workspace standing in for each empty region. The setters swap
 * child nodes and placeholder visibility, the preferred-size methods and layoutChildren share the
 * same size helpers, and layoutChildren records each region's rectangle. hitTestDragTarget reads
 * those rectangles later, so drop hit tests and highlights follow the most recent layout pass.
 * Selection shows the tracker and marks the grabber, and mouse events on the tracker handles are
 * passed up to the owning component's parent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Rect;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

/**
 * Acts as the tracker listener for its own ControlRectTracker, so handle presses, drags and
 * releases come back through the three tracker callbacks at the end of this class.
 */
public class impl_BorderLayoutPanel2 extends Pane implements IRectTrackerListener {
    private impl_MoveGrabber grabber = null;

    private impl_EmptyWorkspace emptyTop = null;
    private BaseDesignComponent2 top = null;
    /**
     * Each region has a slot for the child, a placeholder shown while the slot is null, and a
     * rectangle that layoutChildren fills and hitTestDragTarget tests against.
     */
    private Rect topRect = new Rect();

    private impl_EmptyWorkspace emptyBottom = null;
    private BaseDesignComponent2 bottom = null;
    private Rect bottomRect = new Rect();

    private impl_EmptyWorkspace emptyLeft = null;
    private BaseDesignComponent2 left = null;
    private Rect leftRect = new Rect();

    private impl_EmptyWorkspace emptyRight = null;
    private BaseDesignComponent2 right = null;
    private Rect rightRect = new Rect();

    private impl_EmptyWorkspace emptyCenter = null;
    private BaseDesignComponent2 center = null;
    private Rect centerRect = new Rect();

    /**
     * The design component this pane renders. It is the first node visited by traverse, the owner
     * of every drop target created here, and the source of the parent that receives tracker
     * events.
     */
    private BaseDesignComponent2 component = null;
    private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
    private ControlRectTracker tracker = null;
    private impl_HighlightTracker highlightTracker = null;
    /**
     * Direction code of the region highlighted last (0 top, 1 bottom, 2 left, 3 right, 4 center),
     * or -1 when nothing is lit. It lets hitTestDragTarget skip redundant highlight calls while
     * the pointer stays in one region.
     */
    private int oldDirection = -1;

    public impl_BorderLayoutPanel2(BaseDesignComponent2 component) {
        this.getStyleClass().add("control-area-border");
        this.component = component;

        // Children are added in this order: grabber, tracker group, then the five placeholders.
        // Region components added later by the setters come after all of them in the child list
        // and paint on top.
        this.grabber = new impl_MoveGrabber(component);
        this.getChildren().add(this.grabber);

        this.getChildren().add(trackerGroup);

        this.tracker = new ControlRectTracker(this);
        this.tracker.install(trackerGroup);

        this.highlightTracker = new impl_HighlightTracker();
        this.highlightTracker.install(trackerGroup);

        this.emptyTop = new impl_EmptyWorkspace(component, 0, 50);
        // The argument given to each placeholder matches the direction codes used by getComponent
        // and hitTestDragTarget: 0 top, 1 bottom, 2 left, 3 right, 4 center.
        this.emptyTop.setArgs(0);
        this.getChildren().add(this.emptyTop);

        this.emptyBottom = new impl_EmptyWorkspace(component, 0, 50);
        this.emptyBottom.setArgs(1);
        this.getChildren().add(this.emptyBottom);

        this.emptyLeft = new impl_EmptyWorkspace(component, 50, 0);
        this.emptyLeft.setArgs(2);
        this.getChildren().add(this.emptyLeft);

        this.emptyRight = new impl_EmptyWorkspace(component, 50, 0);
        this.emptyRight.setArgs(3);
        this.getChildren().add(this.emptyRight);

        this.emptyCenter = new impl_EmptyWorkspace(component, 100, 100);
        this.emptyCenter.setArgs(4);
        this.getChildren().add(this.emptyCenter);
    }

    /**
     * Depth-first walk: the action runs on this component first, then recursion reaches the top,
     * bottom, left, right and center children in that order, skipping empty slots.
     */
    public void traverse(IDesignComponentAction action) {
        action.doAction(this.component);
        if (this.top != null) {
            this.top.traverse(action);
        }
        if (this.bottom != null) {
            this.bottom.traverse(action);
        }
        if (this.left != null) {
            this.left.traverse(action);
        }
        if (this.right != null) {
            this.right.traverse(action);
        }
        if (this.center != null) {
            this.center.traverse(action);
        }
    }

    /**
     * Replaces the top child. The old node is removed before the new one is added, so a slot never
     * leaves a stale node behind. Passing null empties the slot and shows the placeholder again.
     * The other four setters follow the same pattern.
     */
    public void setTop(BaseDesignComponent2 top) {
        if (this.top != null) {
            this.getChildren().remove(this.top.toNode());
        }
        this.top = top;
        if (this.top != null) {
            this.getChildren().add(this.top.toNode());

            this.emptyTop.setVisible(false);
        } else {
            this.emptyTop.setVisible(true);
        }
    }

    public void setBottom(BaseDesignComponent2 bottom) {
        if (this.bottom != null) {
            this.getChildren().remove(this.bottom.toNode());
        }
        this.bottom = bottom;
        if (this.bottom != null) {
            this.getChildren().add(this.bottom.toNode());

            this.emptyBottom.setVisible(false);
        } else {
            this.emptyBottom.setVisible(true);
        }
    }

    public void setLeft(BaseDesignComponent2 left) {
        if (this.left != null) {
            this.getChildren().remove(this.left.toNode());
        }
        this.left = left;
        if (this.left != null) {
            this.getChildren().add(this.left.toNode());

            this.emptyLeft.setVisible(false);
        } else {
            this.emptyLeft.setVisible(true);
        }
    }

    public void setRight(BaseDesignComponent2 right) {
        if (this.right != null) {
            this.getChildren().remove(this.right.toNode());
        }
        this.right = right;
        if (this.right != null) {
            this.getChildren().add(this.right.toNode());

            this.emptyRight.setVisible(false);
        } else {
            this.emptyRight.setVisible(true);
        }
    }

    public void setCenter(BaseDesignComponent2 center) {
        if (this.center != null) {
            this.getChildren().remove(this.center.toNode());
        }
        this.center = center;
        if (this.center != null) {
            this.getChildren().add(this.center.toNode());

            this.emptyCenter.setVisible(false);
        } else {
            this.emptyCenter.setVisible(true);
        }
    }

    /**
     * Returns only the filled regions, ordered center, left, right, top, bottom. This is a
     * different order from traverse, so callers must not rely on the two lists lining up.
     */
    public ArrayList<BaseDesignComponent2> getComponents() {
        ArrayList<BaseDesignComponent2> list = new ArrayList<BaseDesignComponent2>();
        if (this.center != null) {
            list.add(this.center);
        }
        if (this.left != null) {
            list.add(this.left);
        }
        if (this.right != null) {
            list.add(this.right);
        }
        if (this.top != null) {
            list.add(this.top);
        }
        if (this.bottom != null) {
            list.add(this.bottom);
        }
        return list;
    }

    /**
     * Maps a direction code to its child: 0 top, 1 bottom, 2 left, 3 right, 4 center. Any other
     * code, or an empty slot, yields null.
     */
    public BaseDesignComponent2 getComponent(int args) {
        BaseDesignComponent2 childComp = null;
        switch (args) {
        case 0:
            childComp = this.top;
            break;
        case 1:
            childComp = this.bottom;
            break;
        case 2:
            childComp = this.left;
            break;
        case 3:
            childComp = this.right;
            break;
        case 4:
            childComp = this.center;
            break;
        }
        return childComp;
    }

    /**
     * Preferred height is the top row, plus the tallest of center, left and right, plus the bottom
     * row. An empty region counts as its placeholder's minimum height. Example: top 30, center
     * 100, left 120, right 80, bottom 20 gives 30 + 120 + 20 = 170, then 182 plus the vertical
     * insets.
     */
    protected double computePrefHeight(double width) {
        double height = 0, topHeight = 0, middleHeight = 0;
        if (this.top != null) {
            topHeight = this.getHeightValue(this.top, width);
        } else {
            topHeight = emptyTop.getMinEmptyHeight();
        }
        if (this.center != null) {
            middleHeight = this.getHeightValue(this.center, width);
        } else {
            middleHeight = emptyCenter.getMinEmptyHeight();
        }
        if (this.left != null) {
            middleHeight = Math.max(middleHeight, this.getHeightValue(this.left, width));
        } else {
            middleHeight = Math.max(middleHeight, emptyLeft.getMinEmptyHeight());
        }
        if (this.right != null) {
            middleHeight = Math.max(middleHeight, this.getHeightValue(this.right, width));
        } else {
            middleHeight = Math.max(middleHeight, emptyRight.getMinEmptyHeight());
        }
        height = topHeight + middleHeight;
        if (this.bottom != null) {
            height += this.getHeightValue(this.bottom, width);
        } else {
            height += emptyBottom.getMinEmptyHeight();
        }
        // 10 is the drag bar height, 2 is the container border height
        height = this.getInsets().getTop() + (height + 10 + 2) + this.getInsets().getBottom();
        return height;
    }

    /**
     * Preferred width is the wider of two things: the middle band (left + center + right) and the
     * widest of the top and bottom rows. Example: left 50, center 200, right 40 gives 290; a top
     * of 310 wins, and the result is 314 plus the horizontal insets.
     */
    protected double computePrefWidth(double height) {
        double width = 0, topWidth = 0, bottomWidth = 0, leftWidth = 0;
        if (this.left != null) {
            leftWidth = this.getWidthValue(this.left, height);
        } else {
            leftWidth = emptyLeft.getMinEmptyWidth();
        }

        if (this.center != null) {
            width = leftWidth + this.getWidthValue(this.center, height);
        } else {
            width = leftWidth + emptyCenter.getMinEmptyWidth();
        }
        if (this.right != null) {
            width += this.getWidthValue(this.right, height);
        } else {
            width += emptyRight.getMinEmptyWidth();
        }
        if (this.top != null) {
            topWidth = this.getWidthValue(this.top, height);
            width = Math.max(width, topWidth);
        } else {
            topWidth = emptyTop.getMinEmptyWidth();
            width = Math.max(width, topWidth);
        }
        if (this.bottom != null) {
            bottomWidth = this.getWidthValue(this.bottom, height);
            width = Math.max(width, bottomWidth);
        } else {
            bottomWidth = emptyBottom.getMinEmptyWidth();
            width = Math.max(width, bottomWidth);
        }
        // 2 is the container border width on each side
        width = this.getInsets().getLeft() + (width + 2 + 2) + this.getInsets().getRight();
        return width;
    }

    /**
     * Child height: a size type of 0 returns the stored size directly. Any other type, or no size
     * at all, falls back to the child's own computePrefHeight, given the reference width.
     */
    private double getHeightValue(BaseDesignComponent2 component, double reference) {
        DefSize ds = null;
        if (component.getSize() != null) {
            ds = component.getSize().getHeight();
        }
        if (ds != null) {
            switch (ds.getSizeType()) {
            case 0:
                return ds.getSize();
            default:
                return component.computePrefHeight(reference);
            }
        } else {
            return component.computePrefHeight(reference);
        }
    }

    /**
     * Width counterpart of getHeightValue: a size type of 0 returns the stored width, otherwise
     * the child's computePrefWidth is used with the given reference height.
     */
    private double getWidthValue(BaseDesignComponent2 component, double reference) {
        DefSize ds = null;
        if (component.getSize() != null) {
            ds = component.getSize().getWidth();
        }
        if (ds != null) {
            switch (ds.getSizeType()) {
            case 0:
                return ds.getSize();
            default:
                return component.computePrefWidth(reference);
            }
        } else {
            return component.computePrefWidth(reference);
        }
    }

    /**
     * Places the regions in this order: top, bottom, left, right, then center, which gets whatever
     * width and height remain. The region rectangles recorded here are what later drag hit tests
     * use.
     */
    public void layoutChildren() {
        /* 边框拖动条的高度为10，容器边框的宽度为2 */
        Insets insets = this.getInsets();
        double w = this.getWidth();
        double h = this.getHeight();
        double left = insets.getLeft();
        double top = insets.getTop();
        double right = insets.getRight();
        double bottom = insets.getBottom();

        double width = w - left - right - 2 - 2;// 2 is the container border width
        double height = h - top - bottom - 10 - 2;// 10 is the tracker border, 2 is the container
                                           // border height
        double innerHeight = height;
        top += 10;// 10 is the drag bar border area size
        left += 2;// 2 is the container border area size
        // The tracker and grabber span the outer box, which includes the 10-pixel bar and the
        // borders. The grabber occupies only the 10-pixel strip at the top. Example: a 300x200
        // pane with zero insets gives a tracker at (0,0,300,200) and a grabber at (0,0,300,10).
        this.tracker.locate(left - 2, top - 10, width + 2 + 2, height + 10 + 2);
        this.grabber.resizeRelocate(left - 2, top - 10, width + 2 + 2, 10);

        double _width = width, _height = 0;
        double _top = top, _bottom = 0, _left = left, _right = 0;

        // Top and bottom span the full inner width. Continuing the 300x200 example, a top height
        // of 30 gives topRect (2,10,296,30), which moves top to 40 and leaves a height of 158.
        if (this.top != null) {
            Node n = this.top.toNode();
            _height = this.getHeightValue(this.top, _width);
            topRect.setRect(_left, _top, _width, _height);
            top += _height;
            height -= _height;
            // setBounds records the same rectangle on the design component that resizeRelocate
            // applies to its node, so the model bounds and the on-screen bounds match.
            this.top.setBounds(topRect.getX(), topRect.getY(), topRect.getWidth(), topRect.getHeight());
            n.resizeRelocate(topRect.getX(), topRect.getY(), topRect.getWidth(), topRect.getHeight());
        } else {
            _height = emptyTop.getMinEmptyHeight();
            this.topRect.setRect(_left, _top, _width, _height);
            top += _height;
            height -= _height;
            emptyTop.resizeRelocate(topRect.getX(), topRect.getY(), topRect.getWidth(), topRect.getHeight());
        }
        // The bottom row is anchored up from the inner bottom edge rather than stacked under the
        // top. With h = 200 the edge is 198, so a bottom height of 20 gives bottomRect
        // (2,178,296,20) and leaves a height of 138.
        _bottom = h - bottom - 2;
        if (this.bottom != null) {
            Node n = this.bottom.toNode();
            _height = this.getHeightValue(this.bottom, _width);
            bottomRect.setRect(_left, _bottom - _height, _width, _height);
            this.bottom.setBounds(bottomRect.getX(), bottomRect.getY(), bottomRect.getWidth(),
                    bottomRect.getHeight());
            n.resizeRelocate(bottomRect.getX(), bottomRect.getY(), bottomRect.getWidth(),
                    bottomRect.getHeight());
            height -= _height;
        } else {
            _height = emptyBottom.getMinEmptyHeight();
            bottomRect.setRect(_left, _bottom - _height, _width, _height);
            emptyBottom.resizeRelocate(bottomRect.getX(), bottomRect.getY(), bottomRect.getWidth(),
                    bottomRect.getHeight());
            height -= _height;
        }

        // The side columns and center share the band between top and bottom. Continuing the
        // example, left 50 gives leftRect (2,40,50,138).
        _height = height;
        _top = top;
        _left = left;
        // The right column is anchored to the inner right edge: with w = 300 the edge is 298, so
        // right 40 gives rightRect (258,40,40,138).
        _right = w - right - 2;
        if (this.left != null) {
            Node n = this.left.toNode();
            _width = this.getWidthValue(this.left, innerHeight);
            leftRect.setRect(_left, _top, _width, _height);
            _left += _width;
            width -= _width;
            this.left.setBounds(leftRect.getX(), leftRect.getY(), leftRect.getWidth(), leftRect.getHeight());
            n.resizeRelocate(leftRect.getX(), leftRect.getY(), leftRect.getWidth(), leftRect.getHeight());
        } else {
            _width = emptyLeft.getMinEmptyWidth();
            leftRect.setRect(_left, _top, _width, _height);
            _left += _width;
            width -= _width;
            emptyLeft.resizeRelocate(leftRect.getX(), leftRect.getY(), leftRect.getWidth(), leftRect.getHeight());
        }

        if (this.right != null) {
            Node n = this.right.toNode();
            _width = this.getWidthValue(this.right, innerHeight);
            rightRect.setRect(_right - _width, _top, _width, _height);
            this.right.setBounds(rightRect.getX(), rightRect.getY(), rightRect.getWidth(),
                    rightRect.getHeight());
            n.resizeRelocate(rightRect.getX(), rightRect.getY(), rightRect.getWidth(), rightRect.getHeight());
            width -= _width;
        } else {
            _width = emptyRight.getMinEmptyWidth();
            rightRect.setRect(_right - _width, _top, _width, _height);
            emptyRight.resizeRelocate(rightRect.getX(), rightRect.getY(), rightRect.getWidth(),
                    rightRect.getHeight());
            width -= _width;
        }

        // Center receives the leftover width starting after the left column. In the example that
        // is 296 - 50 - 40 = 206, so centerRect is (52,40,206,138).
        if (this.center != null) {
            Node n = this.center.toNode();
            _width = width;
            centerRect.setRect(_left, _top, _width, _height);
            this.center.setBounds(_left, _top, _width, _height);
            n.resizeRelocate(_left, _top, _width, _height);
        } else {
            _width = width;
            centerRect.setRect(_left, _top, _width, _height);
            emptyCenter.resizeRelocate(_left, _top, _width, _height);
        }
    }

    /**
     * Focus is requested only when selecting. The grabber's mark and the tracker's visibility
     * follow the on flag in both directions.
     */
    public void markSelect(boolean on, boolean requestFocuse) {
        if (on) {
            this.requestFocus();
        }
        this.grabber.markSelect(on);
        if (on) {
            this.tracker.show();
        } else {
            this.tracker.hide();
        }
    }

    /**
     * 坐标落在某个区域内时返回DragDropTarget，否则返回null
     */
    public DragDropTarget hitTestDragTarget(double x, double y, boolean rangeDrag) {
        // Stays -1 when a child returns its own target or no region contains the point. The
        // highlight logic below then switches the highlight off.
        int direction = -1;
        DragDropTarget target = null;

        // Regions are tested in the order left, right, top, bottom, center, and the first match
        // wins. A filled region lets its child try first; if the child finds nothing, the region
        // itself becomes the target under its direction code.
        if (leftRect.containts(x, y)) {
            if (this.left != null) {
                // 将组件坐标系下的坐标转换为子组件坐标系下的坐标
                double x1 = this.left.parentToLocalX(x);
                double y1 = this.left.parentToLocalY(y);
                target = this.left.hitTestDragTarget(x1, y1, rangeDrag);
            }
            if (target == null) {
                direction = 2;
                target = new DragDropTarget(this.component, direction);
            }
        }
        // Each later test runs only while no target has been found, so the point is resolved by a
        // single region.
        if (target == null && rightRect.containts(x, y)) {
            if (this.right != null) {
                double x1 = this.right.parentToLocalX(x);
                double y1 = this.right.parentToLocalY(y);
                target = this.right.hitTestDragTarget(x1, y1, rangeDrag);
            }
            if (target == null) {
                direction = 3;
                target = new DragDropTarget(this.component, direction);
            }
        }

        if (target == null && topRect.containts(x, y)) {
            if (this.top != null) {
                double x1 = this.top.parentToLocalX(x);
                double y1 = this.top.parentToLocalY(y);
                target = this.top.hitTestDragTarget(x1, y1, rangeDrag);
            }
            if (target == null) {
                direction = 0;
                target = new DragDropTarget(this.component, direction);
            }
        }

        if (target == null && bottomRect.containts(x, y)) {
            if (this.bottom != null) {
                double x1 = this.bottom.parentToLocalX(x);
                double y1 = this.bottom.parentToLocalY(y);
                target = this.bottom.hitTestDragTarget(x1, y1, rangeDrag);
            }
            if (target == null) {
                direction = 1;
                target = new DragDropTarget(this.component, direction);
            }
        }

        // The center region is checked last. An empty center still yields a target for this
        // component, with direction code 4.
        if (target == null && centerRect.containts(x, y)) {
            if (this.center != null) {
                double x1 = this.center.parentToLocalX(x);
                double y1 = this.center.parentToLocalY(y);
                target = this.center.hitTestDragTarget(x1, y1, rangeDrag);
            }
            if (target == null) {
                direction = 4;
                target = new DragDropTarget(this.component, direction);
            }
        }

        // The highlight changes only when the direction changes. Example: moving within the left
        // region repeatedly returns direction 2 and keeps the existing highlight, while moving
        // into the top region relights onto topRect.
        if (this.oldDirection != direction) {
            if (direction != -1) {
                switch (direction) {
                case 0:
                    this.highlightTracker.lightOnRect(topRect.getX(), topRect.getY(),
                            topRect.getWidth(), topRect.getHeight());
                    break;
                case 1:
                    this.highlightTracker.lightOnRect(bottomRect.getX(), bottomRect.getY(),
                            bottomRect.getWidth(), bottomRect.getHeight());
                    break;
                case 2:
                    this.highlightTracker.lightOnRect(leftRect.getX(), leftRect.getY(),
                            leftRect.getWidth(), leftRect.getHeight());
                    break;
                case 3:
                    this.highlightTracker.lightOnRect(rightRect.getX(), rightRect.getY(),
                            rightRect.getWidth(), rightRect.getHeight());
                    break;
                case 4:
                    this.highlightTracker.lightOnRect(centerRect.getX(), centerRect.getY(),
                            centerRect.getWidth(), centerRect.getHeight());
                    break;
                }
            } else {
                this.highlightTracker.lightOffRect();
            }
            // Recording the direction here is what keeps the next call from repeating the same
            // light-on or light-off call.
            this.oldDirection = direction;
        }
        return target;
    }

    /**
     * Resetting the direction to -1 matters: without it, re-entering the last region would match
     * the cached direction and would not relight its highlight.
     */
    public void clearDragTargetMark() {
        this.oldDirection = -1;
        this.highlightTracker.lightOffRect();
    }

    /**
     * Converts the press point from handle coordinates to parent coordinates through the tracker.
     * It then hands the point, the component and the handle index to the parent component. When
     * there is no parent, the press is ignored.
     */
    public void trackerMousePressed(MouseEvent e, Rectangle handle, int handleIndex) {
        BaseDesignComponent2 parent = null;

        double x = this.tracker.pointToParentX(handle, e.getX());
        double y = this.tracker.pointToParentY(handle, e.getY());
        // 消息传递
        parent = this.component.getParent();
        if (parent != null) {
            parent.childTrackerMousePressed(this.component, x, y, handleIndex);
        }
    }

    /**
     * Same conversion and forwarding as the press handler, ending the handle gesture at the
     * parent.
     */
    public void trackerMouseReleased(MouseEvent e, Rectangle handle, int handleIndex) {
        BaseDesignComponent2 parent = null;

        double x = this.tracker.pointToParentX(handle, e.getX());
        double y = this.tracker.pointToParentY(handle, e.getY());

        parent = this.component.getParent();
        if (parent != null) {
            parent.childTrackerMouseReleased(this.component, x, y, handleIndex);
        }
    }

    /**
     * Forwards every drag step to the parent in parent coordinates, so this pane never moves or
     * resizes itself in response to its own handles.
     */
    public void trackerMouseDragged(MouseEvent e, Rectangle handle, int handleIndex) {
        BaseDesignComponent2 parent = null;

        double x = this.tracker.pointToParentX(handle, e.getX());
        double y = this.tracker.pointToParentY(handle, e.getY());

        parent = this.component.getParent();
        if (parent != null) {
            parent.childTrackerMouseDragged(this.component, x, y, handleIndex);
        }
    }
}
