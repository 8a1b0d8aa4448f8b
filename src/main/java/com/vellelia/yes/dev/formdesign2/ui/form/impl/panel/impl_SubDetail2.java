/*
 * Wraps a single root design component, or an empty drop area when there is none, in a frame with
 * a grab strip on top and a selection tracker. An inner padding of INNER_PADDING surrounds the
 * root on every side. setRoot swaps the root's node in the child list, the preferred-size methods
 * add the frame and padding to the root's or drop area's size, and layoutChildren places whichever
 * one is shown at that inner rectangle. Drag hit tests go to the root when there is one and to the
 * drop area otherwise.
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

public class impl_SubDetail2 extends Pane implements IRectTrackerListener {

	private impl_MoveGrabber grabber;
	private impl_EmptyWorkspace empty;
	
	private BaseDesignComponent2 component;
	
	/**
	 * The only child component; null means the empty drop area is shown instead.
	 */
	private BaseDesignComponent2 root;
	
	private impl_TrackerGroup tg;
	private ControlRectTracker tracker;
	private impl_HighlightTracker hightlightTracker;
	
	/**
	 * Padding in pixels between the frame and the root on each side, counted twice per axis in
	 * sizing and layout.
	 */
	public final static int INNER_PADDING = 10;
	
	/**
	 * Top-left corner of the root inside this pane, recomputed on every layout from the insets,
	 * the 2-pixel left border, the 10-pixel grab strip and the padding.
	 */
	private double xOffset = 0.0;
	private double yOffset = 0.0;
	
	public impl_SubDetail2(BaseDesignComponent2 _component) {
		super();
		
		this.getStyleClass().add("design-sub-detail");
		
		component = _component;
		
		grabber = new impl_MoveGrabber(_component);
		getChildren().add(grabber);
		
		empty = new impl_EmptyWorkspace(_component, 300.0, 300.0);		
		getChildren().add(empty);
		
		tg = new impl_TrackerGroup();
		getChildren().add(tg);
		tg.setManaged(true);
		
		tracker = new ControlRectTracker(this);
		tracker.install(tg);
		
		hightlightTracker = new impl_HighlightTracker();
		hightlightTracker.install(tg);
	}
	
	/**
	 * Visits this component first, then the root's subtree if there is a root.
	 */
	public void traverse(IDesignComponentAction _action) {
		_action.doAction(component);
		if(root != null) {
			root.traverse(_action);
		}
	}
	
	/**
	 * Adds 10 for the grab strip, 2 for the bottom border and twice INNER_PADDING, so a root
	 * preferring 100 gives 132 plus the insets.
	 */
	@Override
	protected double computePrefHeight(double _width) {
		
		double n = 0;
		Insets insets = getInsets();
		if(root != null) {
			n = 10 + 2.0 + INNER_PADDING + INNER_PADDING + root.computePrefHeight(_width);
		}
		else {
			n = 10 + 2.0 + INNER_PADDING + INNER_PADDING + empty.getMinEmptyHeight();
		}
		
		return n + insets.getTop() + insets.getBottom();
	}
	
	/**
	 * Adds 2-pixel borders on each side and twice INNER_PADDING, so a root preferring 200 gives
	 * 224 plus the insets.
	 */
	@Override
	protected double computePrefWidth(double _height) {
		
		double n = 0;
		Insets insets = getInsets();
		if(root != null) {
			n = 2.0 + 2.0 + INNER_PADDING + INNER_PADDING + root.computePrefWidth(_height);
		}
		else {
			n = 2.0 + 2.0 + INNER_PADDING + INNER_PADDING + empty.getMinEmptyWidth();
		}
		
		return n + insets.getLeft() + insets.getRight();
	}
	
	@Override
	public void layoutChildren() {
		
		Insets insets = getInsets();
		double left = insets.getLeft();
		double top = insets.getTop();
		double right = insets.getRight();
		double bottom = insets.getBottom();
		
		double w = getWidth();
		double h = getHeight();
		
		// 考虑到边框
		double ww = w - left - right;
		double hh = h - top - bottom;
		
		// 最终计算的内部宽度
		double ww1 = ww - 2.0 - 2.0 - INNER_PADDING - INNER_PADDING;
		// Inner height left after the grab strip, the bottom border and both paddings.
		double hh1 = hh - 10 - 2.0 - INNER_PADDING - INNER_PADDING;
		
		// 在进行部分归位的处理后，就要放置tracker
		tracker.locate(left, top, ww, hh);
		
		grabber.resizeRelocate(left, top, ww, 10);
		
		// 判断是否要显示和隐藏
		if(root != null) {
			empty.setVisible(false);
		}
		else {
			empty.setVisible(true);
		}
		
		// 算出除去边框加待插入样式槽的内部元素偏移
		xOffset = left + 2D + INNER_PADDING;
		yOffset = top + 10D + INNER_PADDING;
		
		// Root and drop area share the same inner rectangle, and only one of them is visible.
		if(root != null) {		
			root.setBounds(xOffset, yOffset, ww1, hh1);
			root.toNode().resizeRelocate(xOffset, yOffset, ww1, hh1);
		}
		else {
			empty.setEmptyBounds(xOffset, yOffset, ww1, hh1);
			empty.resizeRelocate(xOffset, yOffset, ww1, hh1);
		}
		
	}
	
	/**
	 * Removes the old root's node before storing the new one, so setRoot leaves at most one root
	 * node among the children; passing null leaves only the drop area.
	 */
	public void setRoot(BaseDesignComponent2 _component) {
		if(root != null) {
			getChildren().remove(root.toNode());
		}
		
		root = _component;
		
		if(root != null) {
			getChildren().add(_component.toNode());
		}
	}
	
	public BaseDesignComponent2 getRoot() {
		return root;
	}
	
	/**
	 * Converts the point from the tracker rectangle to parent coordinates and forwards it, with
	 * this component, to the parent design component if there is one.
	 */
	@Override
	public void trackerMousePressed(MouseEvent _e, Rectangle _rect, int _part) {
		double x = tracker.pointToParentX(_rect, _e.getX());
		double y = tracker.pointToParentY(_rect, _e.getY());
		
		BaseDesignComponent2 parent = component.getParent();
		if(parent != null) {
			parent.childTrackerMousePressed(component, x, y, _part);
		}
	}
	
	/**
	 * Same conversion and forwarding as trackerMousePressed, for a release.
	 */
	@Override
	public void trackerMouseReleased(MouseEvent _e, Rectangle _rect, int _part) {
		double x = tracker.pointToParentX(_rect, _e.getX());
		double y = tracker.pointToParentY(_rect, _e.getY());
		
		BaseDesignComponent2 parent = component.getParent();
		if(parent != null) {
			parent.childTrackerMouseReleased(component, x, y, _part);
		}
	}
	
	/**
	 * Same conversion and forwarding as trackerMousePressed, for a drag.
	 */
	@Override
	public void trackerMouseDragged(MouseEvent _e, Rectangle _rect, int _part) {
		double x = tracker.pointToParentX(_rect, _e.getX());
		double y = tracker.pointToParentY(_rect, _e.getY());
		
		BaseDesignComponent2 parent = component.getParent();
		if(parent != null) {
			parent.childTrackerMouseDragged(component, x, y, _part);
		}
	}

	public void markSelect(boolean _flag, boolean _multiple) {
		if(_flag) {
			this.requestFocus();
		}
		
		// 移动选框
		grabber.markSelect(_flag);
		
		// 移动选择按钮
		if(_flag) {
			tracker.show();
		}
		else {
			tracker.hide();
		}		
	}
	
	/**
	 * With a root, a point inside its bounds is passed on in the root's local coordinates, and a
	 * null answer means no drop and no highlight here. Without a root, a point in the drop area
	 * yields a target on this component with index -1, and the whole drop area is highlighted.
	 */
	public DragDropTarget hitTestDragTarget(double _x, double _y, boolean _draggingContainer) {
		
		// 作用于用户在设计器空间拖拽时的操作
		DragDropTarget target = null;
		// The do-while(false) only lets break leave the block early.
		do {
			if(root != null) {
				if(root.ptInBounds(_x, _y)) {
					double cx = _x;
					double cy = _y;
					
					cx = root.parentToLocalX(cx);
					cy = root.parentToLocalY(cy);
					
					target = root.hitTestDragTarget(cx, cy, _draggingContainer);
					if(target != null) {
						break;
					}
				}
			}
			else {
				// 判断是否插在空格子里
				if(empty.containsInEmpty(_x, _y)) {
					target = new DragDropTarget(component, -1);
					
					// 重新渲染目标框
					double x = empty.getEmptyX();
					double y = empty.getEmptyY();
					double w = empty.getEmptyWidth();
					double h = empty.getEmptyHeight();
					hightlightTracker.lightOnRect(x, y, w, h);
				}
			}
		} while(false);
		
		return target;
	}

	/**
	 * Removes any highlight drawn by hitTestDragTarget.
	 */
	public void clearDragTargetMark() {
		hightlightTracker.lightOffRect();
	}
	
}
