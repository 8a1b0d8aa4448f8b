/*
 * A JavaFX pane for the form designer that arranges up to five child layout components in top,
 * bottom, left, right and center slots, inside a frame with a 10px grabber strip on top and a 2px
 * margin on the other sides. When a slot has no component, a placeholder workspace fills it
 * instead. layoutChildren computes one rectangle per slot, and hitTestDragTarget later reuses
 * those rectangles to pick and highlight the slot under a drag point, so hit testing is only
 * meaningful after a layout pass. Mouse events from the selection tracker are converted and
 * forwarded to the owning component's parent.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.Rect;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_RightMenuButton;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

/**
 * Slot indices are fixed throughout: 0 top, 1 bottom, 2 left, 3 right, 4 center. The constructor,
 * getComponent, hitTestDragTarget and the highlight switch all depend on this numbering.
 */
public class impl_BorderLayout extends Pane implements IRectTrackerListener{
	private impl_MoveGrabber grabber = null;
	
	/**
	 * Each slot has three fields: a placeholder shown while the slot is empty, the component in
	 * the slot (or null), and the rectangle last assigned to the slot by layoutChildren.
	 */
	private impl_EmptyWorkspace emptyTop = null;
	private BaseLayoutComponent top = null;
	private Rect topRect = new Rect();
	
	private impl_EmptyWorkspace emptyBottom = null;
	private BaseLayoutComponent bottom = null;
	private Rect bottomRect = new Rect();
	
	private impl_EmptyWorkspace emptyLeft = null;
	private BaseLayoutComponent left = null;
	private Rect leftRect = new Rect();
	
	private impl_EmptyWorkspace emptyRight = null;
	private BaseLayoutComponent right = null;
	private Rect rightRect = new Rect();
	
	private impl_EmptyWorkspace emptyCenter = null;
	private BaseLayoutComponent center = null;
	private Rect centerRect = new Rect();
	
	/**
	 * The designer component that owns this layout. It is handed to the grabber, the menu button
	 * and the placeholders, becomes the owner of every DragDropTarget built here, and supplies the
	 * parent that receives tracker mouse events.
	 */
	private BaseLayoutComponent component = null;
	
	/**
	 * Group holding both the selection tracker and the drop highlight, added to the children once
	 * in the constructor.
	 */
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	
	/**
	 * Selection frame placed over the whole area inside the insets. It is shown or hidden by
	 * markSelect and reports mouse events back through the IRectTrackerListener methods.
	 */
	private ControlRectTracker tracker = null;	
	
	private impl_HighlightTracker highlightTracker = null;
	
	private StackPane flag = null;
	
	private impl_RightMenuButton rightMenu = null;
	
	/**
	 * Slot index currently highlighted during a drag, or -1 for none. It lets hitTestDragTarget
	 * skip repainting when the pointer stays in the same slot.
	 */
	private int oldDirection = -1;
	
	/**
	 * Children are added in a fixed order: grabber, flag, menu button, tracker group, then the
	 * five placeholders. JavaFX paints later children over earlier ones, so placeholders and
	 * later-added slot components draw above the trackers.
	 */
	public impl_BorderLayout(BaseLayoutComponent component) {
		this.getStyleClass().add("control-area-border");
		this.component = component;
		
		grabber = new impl_MoveGrabber(component);
		this.getChildren().add(grabber);
		
		this.flag = new StackPane();
		this.flag.getStyleClass().add("move-grabber-rightflag-false");
		this.getChildren().add(flag);
		
		this.rightMenu = new impl_RightMenuButton(component);
		this.getChildren().add(rightMenu);
		
		this.getChildren().add(trackerGroup);
		
		tracker = new ControlRectTracker(this);
		tracker.install(trackerGroup);
		
		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);
		
		emptyTop = new impl_EmptyWorkspace(component, 0, 50);
		// setArgs receives the same index that getComponent and hitTestDragTarget use for this
		// slot; each placeholder below follows the pattern with its own index.
		emptyTop.setArgs(0);
		this.getChildren().add(emptyTop);
		
		emptyBottom = new impl_EmptyWorkspace(component, 0, 50);
		emptyBottom.setArgs(1);
		this.getChildren().add(emptyBottom);
		
		emptyLeft = new impl_EmptyWorkspace(component, 50, 0);
		emptyLeft.setArgs(2);
		this.getChildren().add(emptyLeft);
		
		emptyRight = new impl_EmptyWorkspace(component, 50, 0);
		emptyRight.setArgs(3);
		this.getChildren().add(emptyRight);
		
		emptyCenter = new impl_EmptyWorkspace(component, 100, 100);
		emptyCenter.setArgs(4);
		this.getChildren().add(emptyCenter);
	}
	
	/**
	 * Replaces the top component. The old node is removed first so the previous component does not
	 * stay in the scene graph. A null argument empties the slot and shows the placeholder again.
	 * The children change itself causes JavaFX to request a new layout, so slot rectangles are
	 * refreshed on the next pulse. The other four setters follow the same pattern.
	 */
	public void setTop(BaseLayoutComponent component) {
		if(this.top != null) {
			this.getChildren().remove(this.top.toNode());
		}
		this.top = component;
		if(component != null){
			this.getChildren().add(component.toNode());
			this.emptyTop.setVisible(false);
		} else {
			this.emptyTop.setVisible(true);
		}
	}
	
	public void setBottom(BaseLayoutComponent component) {
		if(this.bottom != null) {
			this.getChildren().remove(this.bottom.toNode());
		}
		this.bottom = component;
		if(component != null){
			this.getChildren().add(component.toNode());
			this.emptyBottom.setVisible(false);
		} else {
			this.emptyBottom.setVisible(true);
		}
	}
	
	public void setLeft(BaseLayoutComponent component) {
		if(this.left != null) {
			this.getChildren().remove(this.left.toNode());
		}
		this.left = component;
		if(component != null){
			this.getChildren().add(component.toNode());
			this.emptyLeft.setVisible(false);
		} else {
			this.emptyLeft.setVisible(true);
		}
	}
	
	public void setRight(BaseLayoutComponent component) {
		if(this.right != null) {
			this.getChildren().remove(this.right.toNode());
		}
		this.right = component;
		if(component != null){
			this.getChildren().add(component.toNode());
			this.emptyRight.setVisible(false);
		} else {
			this.emptyRight.setVisible(true);
		}
	}
	
	public void setCenter(BaseLayoutComponent component) {
		if(this.center != null) {
			this.getChildren().remove(this.center.toNode());
		}
		this.center = component;
		if(component != null){
			this.getChildren().add(component.toNode());
			this.emptyCenter.setVisible(false);
		} else {
			this.emptyCenter.setVisible(true);
		}
	}
	
	/**
	 * Returns the occupied slots in the order center, left, right, top, bottom, skipping empty
	 * ones, so the result can be empty. This order differs from the slot index order used by
	 * getComponent.
	 */
	public ArrayList<BaseLayoutComponent> getComponents(){
		ArrayList<BaseLayoutComponent> list = new ArrayList<BaseLayoutComponent>();
		
		if(this.center != null){
			list.add(this.center);
		}
		
		if(this.left != null){
			list.add(this.left);
		}
		
		if(this.right != null){
			list.add(this.right);
		}
		
		if(this.top != null){
			list.add(this.top);
		}
		
		if(this.bottom != null){
			list.add(this.bottom);
		}
		
		return list;
	}
	
	/**
	 * Maps a slot index to its component. Both an empty slot and an index outside 0 to 4 yield
	 * null.
	 */
	public BaseLayoutComponent getComponent(int index){
		BaseLayoutComponent comp = null;
		switch(index){
		case 0:
			comp = this.top;
			break;
		case 1:
			comp = this.bottom;
			break;
		case 2:
			comp = this.left;
			break;
		case 3:
			comp = this.right;
			break;
		case 4:
			comp = this.center;
			break;
		}
		return comp;
	}

	@Override
	protected double computePrefHeight(double width) {
		double height = 0;
		
		if(this.top != null) {
			height += this.getHeightValue(this.top, width);
		} else {
			height += this.emptyTop.getMinEmptyHeight();
		}
		
		// the middle row is as tall as the tallest of center, left and right
		double middleHeight;
		if(this.center != null) {
			middleHeight = this.getHeightValue(this.center, width);
		} else {
			middleHeight = this.emptyCenter.getMinEmptyHeight();
		}

		if(this.left != null) {
			middleHeight = Math.max(middleHeight, this.getHeightValue(this.left, width));
		} else {
			middleHeight = Math.max(middleHeight, this.emptyLeft.getMinEmptyHeight());
		}
		
		if(this.right != null) {
			middleHeight = Math.max(middleHeight, this.getHeightValue(this.right, width));
		} else {
			middleHeight = Math.max(middleHeight, this.emptyRight.getMinEmptyHeight());
		}
		height += middleHeight;
		
		if(this.bottom != null) {
			height += this.getHeightValue(this.bottom, width);
		} else {
			height += this.emptyBottom.getMinEmptyHeight();
		}
		
		return this.getInsets().getTop() + (height + 10 + 2) + this.getInsets().getBottom();
	}

	@Override
	protected double computePrefWidth(double height) {
		double width = 0;
		
		if(this.left != null) {
			width += this.getWidthValue(this.left, height);
		} else {
			width += this.emptyLeft.getMinEmptyWidth();
		}

		if(this.center != null) {
			width += this.getWidthValue(this.center, height);
		} else {
			width += this.emptyCenter.getMinEmptyWidth();
		}

		if(this.right != null) {
			width += this.getWidthValue(this.right, height);
		} else {
			width += this.emptyRight.getMinEmptyWidth();
		}
		
		if(this.top != null) {
			width = Math.max(width, this.getWidthValue(this.top, height));
		} else {
			width = Math.max(width, this.emptyTop.getMinEmptyWidth());
		}
		
		if(this.bottom != null) {
			width = Math.max(width, this.getWidthValue(this.bottom, height));
		} else {
			width = Math.max(width, this.emptyBottom.getMinEmptyWidth());
		}
		
		return this.getInsets().getLeft() + (width + 2 + 2) + this.getInsets().getRight();
	}
	
	/**
	 * A declared height whose size type is 0 is used as a fixed value. Any other type, a missing
	 * size or a missing height falls back to the component's own preferred height for the given
	 * width.
	 */
	private double getHeightValue(BaseLayoutComponent comp, double width){
		double result = 0;
		DefSize defSize = comp.getSize() == null ? null : comp.getSize().getHeight();
		if(defSize != null){
			switch(defSize.getSizeType()){
			case 0:
				result = defSize.getSize();
				break;
			default:
				result = comp.computePrefHeight(width);
				break;
			}
		} else {
			result = comp.computePrefHeight(width);
		}
		return result;
	}
	
	/**
	 * Width counterpart of getHeightValue: size type 0 means a fixed width, and everything else
	 * asks the component for its preferred width at the given height.
	 */
	private double getWidthValue(BaseLayoutComponent comp, double height){
		double result = 0;
		DefSize defSize = comp.getSize() == null ? null : comp.getSize().getWidth();
		if(defSize != null){
			switch(defSize.getSizeType()){
			case 0:
				result = defSize.getSize();
				break;
			default:
				result = comp.computePrefWidth(height);
				break;
			}
		} else {
			result = comp.computePrefWidth(height);
		}
		return result;
	}
	
	@Override
	public void layoutChildren() {
		Insets insets = this.getInsets();
		
		double width = this.getWidth();
		double height = this.getHeight();
		
		double leftx = insets.getLeft();
		double topy = insets.getTop();
		double rightx = insets.getRight();
		double bottomy = insets.getBottom();
		
		// reserve the 10px grabber strip at the top and a 2px margin on the other sides
		double totalWidth = width - leftx - rightx;
		double contentWidth = totalWidth - 2 - 2;
		
		double totalHeight = height - topy - bottomy;
		double contentHeight = totalHeight - 10 - 2;
		// Keeps the content height before top and bottom are subtracted. Left and right widths are
		// computed against this full height, not the reduced middle band.
		double innerHeight = contentHeight;
		
		topy = topy + 10;
		
		leftx = leftx + 2;
		
		// The tracker spans the whole inset area, including the grabber strip, unlike the slots,
		// which start below it.
		this.tracker.locate(insets.getLeft(), insets.getTop(), totalWidth, totalHeight);
		
		grabber.resizeRelocate(insets.getLeft(), insets.getTop(), totalWidth, 10);
		
		// Flag and menu button are positioned from the full width without the right inset. At
		// width 400, the flag covers x 390 to 400 and the button covers x 364 to 388, both inside
		// the 10px strip.
		flag.resizeRelocate(width - 10, insets.getTop(), 10, 10);
		
		rightMenu.resizeRelocate(width - 30 - 6, insets.getTop(), 24, 10);
		
		if(this.top != null){
			Node control = this.top.toNode();
			double prefHeight = this.getHeightValue(this.top, contentWidth);
			this.topRect.setRect(leftx, topy, contentWidth, prefHeight);
			this.top.setBounds(this.topRect.getX(), this.topRect.getY(), this.topRect.getWidth(), this.topRect.getHeight());
			control.resizeRelocate(this.topRect.getX(), this.topRect.getY(), this.topRect.getWidth(), this.topRect.getHeight());
			
			topy = topy + prefHeight;
			contentHeight = contentHeight - prefHeight;
		} else {
			double prefHeight = this.emptyTop.getMinEmptyHeight();
			this.topRect.setRect(leftx, topy, contentWidth, prefHeight);
			this.emptyTop.resizeRelocate(this.topRect.getX(), this.topRect.getY(), this.topRect.getWidth(), this.topRect.getHeight());
			topy = topy + prefHeight;
			contentHeight = contentHeight - prefHeight;
		}
		
		if(this.bottom != null){
			Node control = this.bottom.toNode();
			double prefHeight = this.getHeightValue(this.bottom, contentWidth);
			// Bottom is placed from the bottom edge rather than from topy, so it stays pinned even
			// when the top and bottom together do not fill the height.
			this.bottomRect.setRect(leftx, height - bottomy - 2 - prefHeight, contentWidth, prefHeight);
			this.bottom.setBounds(this.bottomRect.getX(), this.bottomRect.getY(), this.bottomRect.getWidth(), this.bottomRect.getHeight());
			control.resizeRelocate(this.bottomRect.getX(), this.bottomRect.getY(), this.bottomRect.getWidth(), this.bottomRect.getHeight());

			contentHeight = contentHeight - prefHeight;
		} else {
			double prefHeight = this.emptyBottom.getMinEmptyHeight();
			this.bottomRect.setRect(leftx, height - bottomy - 2 - prefHeight, contentWidth, prefHeight);
			this.emptyBottom.resizeRelocate(this.bottomRect.getX(), this.bottomRect.getY(), this.bottomRect.getWidth(), this.bottomRect.getHeight());
			contentHeight = contentHeight - prefHeight;
		}
		
		// Center defaults to the full middle band; the left and right branches then shrink it. At
		// width 400 with zero insets: left 80 at x 2 moves center to x 82, right 60 sits at
		// 400-2-60 = 338, and center width becomes 396-80-60 = 256, ending exactly at 338.
		double centerx = leftx;
		double centery = topy;
		double centerw = contentWidth;
		double centerh = contentHeight;
		
		if(this.left != null){
			Node control = this.left.toNode();
			double prefWidth = this.getWidthValue(this.left, innerHeight);
			this.leftRect.setRect(leftx, centery, prefWidth, contentHeight);
			this.left.setBounds(this.leftRect.getX(), this.leftRect.getY(), this.leftRect.getWidth(), this.leftRect.getHeight());
			control.resizeRelocate(this.leftRect.getX(), this.leftRect.getY(), this.leftRect.getWidth(), this.leftRect.getHeight());
			
			centerx = leftx + prefWidth;
			centerw = contentWidth - prefWidth; 
		} else {
			double prefWidth = this.emptyLeft.getMinEmptyWidth();
			this.leftRect.setRect(leftx, centery, prefWidth, contentHeight);
			this.emptyLeft.resizeRelocate(this.leftRect.getX(), this.leftRect.getY(), this.leftRect.getWidth(), this.leftRect.getHeight());
			centerx = leftx + prefWidth;
			centerw = contentWidth - prefWidth; 
		}

		if(this.right != null){
			Node control = this.right.toNode();
			double prefWidth = this.getWidthValue(this.right, innerHeight);
			this.rightRect.setRect(width - rightx - 2 - prefWidth, centery, prefWidth, contentHeight);
			this.right.setBounds(this.rightRect.getX(), this.rightRect.getY(), this.rightRect.getWidth(), this.rightRect.getHeight());
			control.resizeRelocate(this.rightRect.getX(), this.rightRect.getY(), this.rightRect.getWidth(), this.rightRect.getHeight());
			
			centerw = centerw - prefWidth;
		} else {
			double prefWidth = this.emptyRight.getMinEmptyWidth();
			this.rightRect.setRect(width - rightx - 2 - prefWidth, centery, prefWidth, contentHeight);
			this.emptyRight.resizeRelocate(this.rightRect.getX(), this.rightRect.getY(), this.rightRect.getWidth(), this.rightRect.getHeight());
			centerw = centerw - prefWidth;
		}
		
		if(this.center != null) {
			Node control = this.center.toNode();
			this.centerRect.setRect(centerx, centery, centerw, centerh);
			this.center.setBounds(centerx, centery, centerw, centerh);
			control.resizeRelocate(centerx, centery, centerw, centerh);
		} else {
			this.centerRect.setRect(centerx, centery, centerw, centerh);
			this.emptyCenter.resizeRelocate(centerx, centery, centerw, centerh);
		}
	}

	/**
	 * Focus is requested only when selecting. The grabber styling and the tracker visibility
	 * follow the flag in both directions.
	 */
	public void markSelect(boolean select, boolean silent) {
		if(select) {
			this.requestFocus();
		}

		grabber.markSelect(select);
		if(select){
			this.tracker.show();
		} else {
			this.tracker.hide();
		}
	}
	
	/**
	 * Checks the slot rectangles in the order left, right, top, bottom, center, and the first one
	 * containing the point wins. An occupied slot first lets its component search for a nested
	 * target, with the point converted to that component's local coordinates. Only if that returns
	 * null does the slot itself become the drop target, and index is then set. Returns null when
	 * no rectangle contains the point.
	 */
	public DragDropTarget hitTestDragTarget(double x, double y, boolean accept){
		int index = -1;
		DragDropTarget dt = null;
		
		if(this.leftRect.containts(x, y)){
			if(this.left != null){
				double tempX = this.left.parentToLocalX(x);
				double tempY = this.left.parentToLocalY(y);
				dt = this.left.hitTestDragTarget(tempX, tempY, accept);
			}
			if(dt == null){
				index = 2;
				dt = new DragDropTarget(this.component, index);
			}
		}
		
		if(dt == null && this.rightRect.containts(x, y)){
			if(this.right != null){
				double tempX = this.right.parentToLocalX(x);
				double tempY = this.right.parentToLocalY(y);
				dt = this.right.hitTestDragTarget(tempX, tempY, accept);
			}
			if(dt == null){
				index = 3;
				dt = new DragDropTarget(this.component, index);
			}
		}
		
		if(dt == null && this.topRect.containts(x, y)){
			if(this.top != null){
				double tempX = this.top.parentToLocalX(x);
				double tempY = this.top.parentToLocalY(y);
				dt = this.top.hitTestDragTarget(tempX, tempY, accept);
			}
			if(dt == null){
				index = 0;
				dt = new DragDropTarget(this.component, index);
			}
		}
		
		if(dt == null && this.bottomRect.containts(x, y)){
			if(this.bottom != null){
				double tempX = this.bottom.parentToLocalX(x);
				double tempY = this.bottom.parentToLocalY(y);
				dt = this.bottom.hitTestDragTarget(tempX, tempY, accept);
			}
			if(dt == null){
				index = 1;
				dt = new DragDropTarget(this.component, index);
			}
		}
		
		if(dt == null && this.centerRect.containts(x, y)){
			if(this.center != null){
				double tempX = this.center.parentToLocalX(x);
				double tempY = this.center.parentToLocalY(y);
				dt = this.center.hitTestDragTarget(tempX, tempY, accept);
			}
			if(dt == null){
				index = 4;
				dt = new DragDropTarget(this.component, index);
			}
		}
		
		// Index stays -1 both when the point misses every slot and when a nested component
		// supplied the target. In either case this layout's highlight is turned off, so only a
		// slot of this layout itself is ever lit here. The highlight is repainted only on a change
		// of slot.
		if(this.oldDirection != index){
			if(index == -1){
				this.highlightTracker.lightOffRect();
			} else {
				switch(index) {
					case 0:
						this.highlightTracker.lightOnRect(this.topRect.getX(), this.topRect.getY(), this.topRect.getWidth(), this.topRect.getHeight());
						break;
					case 1:
						this.highlightTracker.lightOnRect(this.bottomRect.getX(), this.bottomRect.getY(), this.bottomRect.getWidth(), this.bottomRect.getHeight());
						break;
					case 2:
						this.highlightTracker.lightOnRect(this.leftRect.getX(), this.leftRect.getY(), this.leftRect.getWidth(), this.leftRect.getHeight());
						break;
					case 3:
						this.highlightTracker.lightOnRect(this.rightRect.getX(), this.rightRect.getY(), this.rightRect.getWidth(), this.rightRect.getHeight());
						break;
					case 4:
						this.highlightTracker.lightOnRect(this.centerRect.getX(), this.centerRect.getY(), this.centerRect.getWidth(), this.centerRect.getHeight());
						break;
				}
			}

			this.oldDirection = index;
		}
		
		return dt;
	}
	
	/**
	 * Resetting to -1 forces the next hit test to relight its slot even if it is the same slot as
	 * before.
	 */
	public void clearDragTargetMark() {
		this.oldDirection = -1;
		this.highlightTracker.lightOffRect();
	}

	@Override
	public void trackerMousePressed(MouseEvent e, Rectangle tracker, int index) {
		double x = this.tracker.pointToParentX(tracker, e.getX());
		double y = this.tracker.pointToParentY(tracker, e.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if(parent != null) {
			parent.childTrackerMousePressed(this.component, x, y, index);
		}
	}

	@Override
	public void trackerMouseReleased(MouseEvent e, Rectangle tracker, int index) {
		double x = this.tracker.pointToParentX(tracker, e.getX());
		double y = this.tracker.pointToParentY(tracker, e.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if(parent != null) {
			parent.childTrackerMouseReleased(this.component, x, y, index);
		}
	}

	@Override
	public void trackerMouseDragged(MouseEvent e, Rectangle tracker, int index) {
		double x = this.tracker.pointToParentX(tracker, e.getX());
		double y = this.tracker.pointToParentY(tracker, e.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if(parent != null) {
			parent.childTrackerMouseDragged(this.component, x, y, index);
		}
	}

	/**
	 * setAll replaces every style class on the flag, so exactly one of the two flag classes is
	 * present afterwards.
	 */
	public void setHeadRightState(boolean selected){
		if(selected){
			this.flag.getStyleClass().setAll("move-grabber-rightflag-true");
		} else {
			this.flag.getStyleClass().setAll("move-grabber-rightflag-false");
		}
	}
	
	/**
	 * The argument is inverted: passing true hides both the flag and the menu button, and passing
	 * false shows them.
	 */
	public void setHeadRightVisible(boolean visible) {
		flag.setVisible(!visible);
		rightMenu.setVisible(!visible);
	}
}
