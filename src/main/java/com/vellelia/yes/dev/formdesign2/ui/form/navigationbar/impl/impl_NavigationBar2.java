/*
 * Builds and edits a design-time bar with three slots (left, centre and right) in the form
 * designer. Each slot holds either a root design component wrapped in a DesignNavigationBarItem2
 * or an empty placeholder. The setters swap roots in and out of this pane's children and
 * headGroup. The preferred-size methods and layoutChildren read the same slot state: the side
 * slots are sized to their content and the centre takes what remains. During a drag,
 * hitTestDragTarget maps a point to a nested target or to slot 0, 1 or 2 and highlights that slot,
 * lightOnDrag stores the result, and dragDrop later passes it to the site listener.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Rect;
import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.DragDropSource;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBar2;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBarItem2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_NavigationBar2 extends Pane implements IRectTrackerListener {
	/**
	 * Lower bound on content height in computePrefHeight, and the height given to each empty
	 * placeholder.
	 */
	private static final double MinHeight = 60;
	
	/**
	 * A strip across the top of the bar, laid out at full inner width and 10 high; markSelect
	 * marks it as selected.
	 */
	private impl_MoveGrabber grabber = null;

	/**
	 * Shown only while the left slot has no root; layoutChildren gives it the left slot rectangle.
	 */
	private impl_EmptyWorkspace emptyLeft = null;
	/**
	 * Recomputed on every layoutChildren and read by hitTestDragTarget, so hit testing and
	 * highlighting follow the most recent layout.
	 */
	private Rect leftRect = new Rect();
	/**
	 * Created lazily by setLeft and never set back to null; an empty slot keeps the item with a
	 * null root.
	 */
	DesignNavigationBarItem2 leftItem = null;
	
	private impl_EmptyWorkspace emptyRight = null;
	private Rect rightRect = new Rect();
	DesignNavigationBarItem2 rightItem = null;
	
	private impl_EmptyWorkspace emptyCenter = null;
	private Rect centerRect = new Rect();
	DesignNavigationBarItem2 centerItem = null;		
	
	/**
	 * Holds both the selection tracker and the highlight tracker.
	 */
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();	
	private ControlRectTracker tracker = null;
	private impl_HighlightTracker highlightTracker = null;
	
	/**
	 * Holds the item nodes of occupied slots, while the root component nodes go directly into this
	 * pane's children.
	 */
	private Group headGroup = null;
	
	private BaseDesignComponent2 component = null;
	/**
	 * Last cursor applied by handleCursor, so setCursor runs only when the cursor changes.
	 */
	private Cursor currentCursor = Cursor.DEFAULT;
	
	public impl_NavigationBar2(BaseDesignComponent2 component){	
		this.getStyleClass().add("control-area-border");		
		this.component = component;		
		this.grabber = new impl_MoveGrabber(this.component);
		// JavaFX paints later children on top, so the grabber and trackers lie under the head
		// group, the placeholders and the roots that the setters append later.
		this.getChildren().add(this.grabber);
		this.getChildren().add(this.trackerGroup);		
		this.tracker = new ControlRectTracker(this);
		this.tracker.install(this.trackerGroup);
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);

		this.headGroup = new Group();
		this.headGroup.setManaged(true);
		this.getChildren().add(this.headGroup);
		
		this.emptyLeft = new impl_EmptyWorkspace(this.component, 150, MinHeight);
		// The args 0, 2 and 1 match the slot indices that getComponent and hitTestDragTarget use
		// for left, right and centre.
		this.emptyLeft.setArgs(0);
		this.getChildren().add(this.emptyLeft);
		
		this.emptyRight = new impl_EmptyWorkspace(this.component, 150, MinHeight);
		this.emptyRight.setArgs(2);
		this.getChildren().add(this.emptyRight);		

		this.emptyCenter = new impl_EmptyWorkspace(this.component, 200, MinHeight);
		this.emptyCenter.setArgs(1);
		this.getChildren().add(this.emptyCenter);		

		this.setOnMousePressed(new NavigationItemClickHandler(this, component));
		this.setOnMouseReleased(new MouseEventConsumer(this));
		this.setOnMouseDragged(new MouseEventSwallower(this));				
		
		this.setOnMouseMoved(new CursorUpdateHandler(this));
		
		this.setOnKeyPressed(new EscapeKeyHandler(this));
		
		this.setOnDragOver(new DragOverHandler(this));
		this.setOnDragEntered(new DragLightHandler(this));
		this.setOnDragExited(new DragExitHandler(this));
		// A drop calls dragDrop, which uses the target stored by the most recent lightOnDrag
		// rather than the drop position.
		this.setOnDragDropped(new NavigationDropHandler(this));
		this.setOnDragDone(new DragReleaseHandler(this));				
	}

	/**
	 * Picks the cursor from the site's new-mode flag alone; the mouse position is not used.
	 */
	final void handleCursor(MouseEvent event){
		Cursor cursor = null;

		if (this.component.getSite().isNewMode()){
			cursor = Cursor.CROSSHAIR;
		}else{
			cursor = Cursor.DEFAULT;
		}

		if (!(this.currentCursor == cursor)) {
			this.currentCursor = cursor;
			this.setCursor(this.currentCursor);
		}		
	}

	/**
	 * Turns off both the highlight line and the highlight rectangle, then resets the listener
	 * state; the site must have a listener here.
	 */
	public void resetMouseState(){
		this.highlightTracker.lightOffLine();
		this.highlightTracker.lightOffRect();
		
		this.component.getSite().getListener().resetState();		
	}
	
	/**
	 * Visits the bar's own component first, then the left, right and centre roots recursively in
	 * that order, skipping empty slots.
	 */
	public void traverse(IDesignComponentAction action){		
		action.doAction(this.component);
		
		if (this.leftItem != null && this.leftItem.getRoot() != null)
			this.leftItem.getRoot().traverse(action);
		
		if (this.rightItem != null && this.rightItem.getRoot() != null)
			this.rightItem.getRoot().traverse(action);
		
		if (this.centerItem != null && this.centerItem.getRoot() != null)
			this.centerItem.getRoot().traverse(action);
	}
	
	/**
	 * Replaces the left root. The old root node is removed from this pane and the item node from
	 * headGroup, then both are added back for a non-null component; a null component shows the
	 * placeholder instead. Setting the same component again moves its node to the end of the
	 * children list.
	 */
	public void setLeft(BaseDesignComponent2 component) {
		if (this.leftItem == null)
			this.leftItem = new DesignNavigationBarItem2(this.component);
		
		// Removal has to come first: the item node is the same object on every call, and JavaFX
		// rejects a node added twice to the same parent.
		if (this.leftItem.getRoot() != null) {
			this.getChildren().remove(this.leftItem.getRoot().toNode());
			this.headGroup.getChildren().remove(this.leftItem.toNode());
		}
		
		this.leftItem.setRoot(component);
		
		if (component != null) {
			this.headGroup.getChildren().add(this.leftItem.toNode());
			this.getChildren().add(component.toNode());
			this.emptyLeft.setVisible(false);
		}else{
			this.emptyLeft.setVisible(true);		
		}
	}
	
	/**
	 * Same steps as setLeft, applied to the right slot.
	 */
	public void setRight(BaseDesignComponent2 component){
		if (this.rightItem== null)
			this.rightItem = new DesignNavigationBarItem2(this.component);
		
		if (this.rightItem.getRoot() != null) {
			this.getChildren().remove(this.rightItem.getRoot().toNode());
			this.headGroup.getChildren().remove(this.rightItem.toNode());
		}
		
		this.rightItem.setRoot(component);
		
		if (component != null) {
			this.headGroup.getChildren().add(this.rightItem.toNode());
			this.getChildren().add(component.toNode());
			this.emptyRight.setVisible(false);	
		}else{
			this.emptyRight.setVisible(true);	
		}
	}
	
	/**
	 * Same steps as setLeft, applied to the centre slot.
	 */
	public void setCenter(BaseDesignComponent2 component){				
		if (this.centerItem == null)
			this.centerItem = new DesignNavigationBarItem2(this.component);
		
		if (this.centerItem.getRoot() != null){
			this.getChildren().remove(this.centerItem.getRoot().toNode());
			this.headGroup.getChildren().remove(this.centerItem.toNode());
		}
		
		this.centerItem.setRoot(component);
		
		if (component != null) {
			this.headGroup.getChildren().add(this.centerItem.toNode());
			this.getChildren().add(component.toNode());
			this.emptyCenter.setVisible(false);
		}else{
			this.emptyCenter.setVisible(true);					
		}		
	}
	
	/**
	 * Returns the occupied roots in centre, left, right order, which differs from the order used
	 * by traverse; the list is empty when no slot is filled.
	 */
	public ArrayList<BaseDesignComponent2> getComponents(){
		ArrayList<BaseDesignComponent2> list = new ArrayList<BaseDesignComponent2>();
		
		if (this.centerItem != null && this.centerItem.getRoot() != null)
			list.add(this.centerItem.getRoot());
		
		if (this.leftItem != null && this.leftItem.getRoot() != null)
			list.add(this.leftItem.getRoot());
				
		if (this.rightItem != null && this.rightItem.getRoot() != null)
			list.add(this.rightItem.getRoot());
		
		return list;
	}
	
	/**
	 * Maps 0 to left, 1 to centre and 2 to right; any other type, a slot never set, or an empty
	 * slot yields null.
	 */
	public BaseDesignComponent2 getComponent(int type){
		DesignNavigationBarItem2 item = null;
		BaseDesignComponent2 component = null;
		
		switch (type) {			
			case 0:
				item = this.leftItem;
				component = item == null ? null : item.getRoot();
				break;
			case 1:
				item = this.centerItem;
				component = item == null ? null : item.getRoot();
				break;
			case 2:
				item = this.rightItem;
				component = item == null ? null : item.getRoot();
				break;
		};
		
		return component;
	}

	/**
	 * Takes the tallest occupied root, raises it to at least MinHeight, then adds fixed extras
	 * totalling 35 and the vertical insets. Example with zero insets: roots 40 and 80 high give
	 * max(80, 60) + 35 = 115, and no roots give 60 + 35 = 95.
	 */
	protected double computePrefHeight(double width) {
		double h = 0.0;
		
		if (this.centerItem != null && this.centerItem.getRoot() != null)
			h = this.getHeightValue(this.centerItem.getRoot(), width);
		
		if (this.leftItem != null && this.leftItem.getRoot() != null)
			h = Math.max(h, this.getHeightValue(this.leftItem.getRoot(), width));
						
		if (this.rightItem != null && this.rightItem.getRoot() != null)
			h = Math.max(h, this.getHeightValue(this.rightItem.getRoot(), width));
		
		double innerHeight = 0;
		innerHeight += Math.max(h, MinHeight);
		
		innerHeight += 20;	//系统控件默认高度
		innerHeight += 3;
		// Matches grabberHeight in layoutChildren.
		innerHeight += 10;	//grabber
		innerHeight += 2;	//padding
		
		double totalHeight = 0;
		totalHeight += this.getInsets().getTop() + innerHeight + this.getInsets().getBottom();
		
		return totalHeight;	
	}
	
	/**
	 * An occupied slot adds its root width plus 6 and an empty slot adds its placeholder's minimum
	 * width; then 2 + 2 gaps and the horizontal insets are added. Example with zero insets: a left
	 * root 100 wide, and empty centre and right slots reporting 200 and 150, give 106 + 200 + 150
	 * + 4 = 460.
	 */
	@Override
	protected double computePrefWidth(double height) {
		double innerWidthValue = 0;
		
		if (this.leftItem != null && this.leftItem.getRoot() != null){
			innerWidthValue += this.getWidthValue(this.leftItem.getRoot(), height);
			// The same extra 6 that layoutChildren adds to an occupied side slot.
			innerWidthValue += 6;
		}
		else
			innerWidthValue += this.emptyLeft.getMinEmptyWidth();			
		
		if (this.centerItem != null && this.centerItem.getRoot() != null){
			innerWidthValue += this.getWidthValue(this.centerItem.getRoot(), height);
			innerWidthValue += 6;
		}
		else
			innerWidthValue += this.emptyCenter.getMinEmptyWidth();			
		
		if (this.rightItem != null && this.rightItem.getRoot() != null) {
			innerWidthValue += this.getWidthValue(this.rightItem.getRoot(), height);
			innerWidthValue += 6;
		}else
			innerWidthValue += this.emptyRight.getMinEmptyWidth();

		innerWidthValue += 0;
		innerWidthValue += 2;	//leftGap
		innerWidthValue += 2;	//rightGap
		
		double totalWidth = 0;
		totalWidth += this.getInsets().getLeft() + innerWidthValue + this.getInsets().getRight();
		return totalWidth;
	}
	
	/**
	 * A height of size type 0 is taken as a fixed number; any other size type, or no size at all,
	 * falls back to the component's preferred height for the given width.
	 */
	private double getHeightValue(BaseDesignComponent2 component, double width){
		double height = 0.0;
		
		DefSize defHeight = component.getSize() == null ? null : component.getSize().getHeight();
		
		if (defHeight != null){
			switch (defHeight.getSizeType()) {
				case 0:
				{
					height += defHeight.getSize();
					break;
				}
				default:
					//相对布局不支持，要按照自动布局处理
					height += component.computePrefHeight(width);
					break;
			}
		}else
			height += component.computePrefHeight(width);
		
		return height;
	}
	
	/**
	 * Width counterpart of getHeightValue, using the same size-type-0 rule.
	 */
	private double getWidthValue(BaseDesignComponent2 component, double height){
		double width = 0.0;
		
		DefSize defWidth = component.getSize() == null ? null : component.getSize().getWidth();
		
		if (defWidth != null){
			switch (defWidth.getSizeType()) {
				case 0:
				{
					width += defWidth.getSize();
					break;
				}
				default:
					//相对布局不支持，要按照自动布局处理
					width += component.computePrefWidth(height);
					break;
			}
		}else
			width += component.computePrefWidth(height);
		
		return width;
	}
	
	/**
	 * Places the tracker over the inner area and the grabber as a 10-high strip at the top, then
	 * lays the slots out below it. Left starts at the left gap, right sits against the right gap,
	 * and centre fills the space between them. Example with zero insets and width 500: a left root
	 * 94 wide becomes 100 at x = 2; an empty right with minimum width 150 sits at x = 500 - 2 -
	 * 150 = 348; centre gets x = 102 and width 496 - 100 - 150 = 246.
	 */
	@Override
	public void layoutChildren(){
		Insets ins = this.getInsets();		
		double w = this.getWidth();
		double h = this.getHeight();
		double left = ins.getLeft();
		double top = ins.getTop();
		double right = ins.getRight();
		double bottom = ins.getBottom();

		double inner_width = w - left - right;
		double inner_height = h - top - bottom;
		double grabberHeight = 10;
		double rectWidth = 10;
		double innerGap = 2;
		double leftGap = innerGap;
		double rightGap = innerGap;
		double x = 0;
		double y = 0;
		
		this.tracker.locate(left, top, inner_width, inner_height);
		this.grabber.resizeRelocate(left, top, inner_width, grabberHeight);

		double avaiWidth = inner_width - leftGap - rightGap;
		// All three slots share this height: what is left under the grabber, less a 2-pixel bottom
		// gap.
		double avaiHeight = inner_height - grabberHeight - innerGap;
		
		x = left + leftGap;
		y = top + grabberHeight;
						
		// Width still free for the centre. It goes negative when the side slots are wider than the
		// bar, and that value is passed on as the centre width.
		double uwidth = avaiWidth;
		if (this.leftItem != null && this.leftItem.getRoot() != null) {
			// The root's width is measured against the slot height it will actually get.
			rectWidth = this.getWidthValue(this.leftItem.getRoot(), avaiHeight);
			rectWidth += 6;
			
			this.leftRect.setRect(x, y, rectWidth, avaiHeight);
			this.leftItem.layout(this.leftRect.getX(), this.leftRect.getY(), this.leftRect.getWidth(), this.leftRect.getHeight());
			
			x += rectWidth;
			uwidth -= rectWidth;
		}else{
			rectWidth = this.emptyLeft.getMinEmptyWidth();
			this.leftRect.setRect(x, y, rectWidth, avaiHeight);		
			this.emptyLeft.resizeRelocate(this.leftRect.getX(), this.leftRect.getY(), this.leftRect.getWidth(), this.leftRect.getHeight());
			
			x += rectWidth;
			uwidth -= rectWidth;
		}
		
		// x is not advanced for the right slot, because the centre starts right after the left
		// slot.
		if (this.rightItem != null && this.rightItem.getRoot() != null){
			rectWidth = this.getWidthValue(this.rightItem.getRoot(), avaiHeight);
			rectWidth += 6;
			
			this.rightRect.setRect(w - right - rightGap - rectWidth, y, rectWidth, avaiHeight);
			this.rightItem.layout(this.rightRect.getX(), this.rightRect.getY(), this.rightRect.getWidth(), this.rightRect.getHeight());
			
			uwidth -= rectWidth;
		}else{
			rectWidth = this.emptyRight.getMinEmptyWidth();
			this.rightRect.setRect(w - right - rightGap - rectWidth, y, rectWidth, avaiHeight);		
			this.emptyRight.resizeRelocate(this.rightRect.getX(), this.rightRect.getY(), this.rightRect.getWidth(), this.rightRect.getHeight());
			
			uwidth -= rectWidth;			
		}
		
		rectWidth = uwidth;
		if (this.centerItem != null && this.centerItem.getRoot() != null){			
			this.centerRect.setRect(x, y, rectWidth, avaiHeight);
			this.centerItem.layout(x, y, rectWidth, avaiHeight);
		}else{
			this.centerRect.setRect(x, y, rectWidth, avaiHeight);
			this.emptyCenter.resizeRelocate(x, y, rectWidth, avaiHeight);
		}		
	}
	
	/**
	 * Selecting requests focus, so key presses reach the handler set with setOnKeyPressed, then
	 * marks the grabber and shows the tracker. Deselecting hides the tracker but does not give up
	 * focus.
	 */
	public void markSelect(boolean selected, boolean multiSelect){
		if (selected)
			this.requestFocus();
		
		this.grabber.markSelect(selected);				
		
		if (selected)
			this.tracker.show();
		else
			this.tracker.hide();
	}
	
	/**
	 * Tests the left, right and centre rectangles in that order, and the first one containing the
	 * point wins. In an occupied slot the root's own hit test is tried first, in the root's
	 * coordinates. If the root finds nothing, or the slot is empty, the target is this bar's
	 * component with the slot index. location stays -1 when a nested target is found or no slot
	 * matches, so the slot highlight turns off.
	 */
	public DragDropTarget hitTestDragTarget(double x, double y, boolean dragging){
		DragDropTarget target = null;
		int location = -1;
		
		if (this.leftRect.containts(x, y)){
			if (this.leftItem != null && this.leftItem.getRoot() != null){
				// The root node is a child of this pane, so parentToLocal converts this pane's
				// coordinates into the root's own coordinates.
				double parentX = this.leftItem.getRoot().parentToLocalX(x) ;
				double parentY = this.leftItem.getRoot().parentToLocalY(y) ;
				target = this.leftItem.getRoot().hitTestDragTarget(parentX, parentY, dragging);
			}
				
			if (target == null){
				location = 0;
				target = new DragDropTarget(this.component, location);				
			}
		}
		
		// The null check skips this test once an earlier slot has produced a target.
		if (target == null && this.rightRect.containts(x, y)){
			if (this.rightItem != null && this.rightItem.getRoot() != null){
				double parentX = this.rightItem.getRoot().parentToLocalX(x) ;
				double parentY = this.rightItem.getRoot().parentToLocalY(y) ;
				target = this.rightItem.getRoot().hitTestDragTarget(parentX, parentY, dragging);
			}
				
			if (target == null){
				location = 2;
				target = new DragDropTarget(this.component, location);				
			}
		}
		
		if (target == null && this.centerRect.containts(x, y)){
			if (this.centerItem!= null && this.centerItem.getRoot() != null){
				double parentX = this.centerItem.getRoot().parentToLocalX(x) ;
				double parentY = this.centerItem.getRoot().parentToLocalY(y) ;
				target = this.centerItem.getRoot().hitTestDragTarget(parentX, parentY, dragging);
			}
				
			if (target == null){
				location = 1;
				target = new DragDropTarget(this.component, location);				
			}
		}	
		
		// Redraws only when the slot changes, so repeated drag-over events on one slot leave the
		// highlight alone. Example: moving from left to centre turns the highlight onto
		// centerRect, and moving onto a nested target turns it off.
		if (this.oldLocation != location) {
			if (location != -1) {				
				switch (location) {
					case 0:
					{
						this.highlightTracker.lightOnRect(this.leftRect.getX(), this.leftRect.getY(), this.leftRect.getWidth(), this.leftRect.getHeight());
						break;
					}
					case 1:
					{						
						this.highlightTracker.lightOnRect(this.centerRect.getX(), this.centerRect.getY(), this.centerRect.getWidth(), this.centerRect.getHeight());
						break;
					}
					case 2:
					{
						this.highlightTracker.lightOnRect(this.rightRect.getX(), this.rightRect.getY(), this.rightRect.getWidth(), this.rightRect.getHeight());
						break;
					}
				}
			}else{			
				this.highlightTracker.lightOffRect();
			}
			
			this.oldLocation = location;			
		}			
						
		return target;
	}
	
	/**
	 * Slot index highlighted by the last hit test, or -1 for none.
	 */
	private int oldLocation = -1;
	/**
	 * Forgets the highlighted slot and removes the highlight, so the next hit test redraws it even
	 * for the same slot.
	 */
	public void clearDragTargetMark(){
		this.oldLocation = -1;
		this.highlightTracker.lightOffRect();	
	}

	@Override
	public void trackerMousePressed(MouseEvent event, Rectangle rect, int index) {
		double x = this.tracker.pointToParentX(rect, event.getX());
		double y = this.tracker.pointToParentY(rect, event.getY());
		
		BaseDesignComponent2 owner = this.component.getParent();
		if (owner != null)
			owner.childTrackerMousePressed(this.component, x, y, index);							
	}

	@Override
	public void trackerMouseReleased(MouseEvent event, Rectangle rect, int index) {
		double x = this.tracker.pointToParentX(rect, event.getX());
		double y = this.tracker.pointToParentY(rect, event.getY());
		
		BaseDesignComponent2 owner = this.component.getParent();
		if (owner != null)
			owner.childTrackerMouseReleased(this.component, x, y, index);							
	}

	@Override
	public void trackerMouseDragged(MouseEvent event, Rectangle rect, int index) {
		double x = this.tracker.pointToParentX(rect, event.getX());
		double y = this.tracker.pointToParentY(rect, event.getY());
		
		BaseDesignComponent2 owner = this.component.getParent();
		if (owner != null)
			owner.childTrackerMouseDragged(this.component, x, y, index);					
	}
	
	public BaseDesignComponent2 getComponent(){
		return this.component;
	}
	
	private DragDropTarget oldDragDropTarget = null;
	/**
	 * Hit tests the drag point, which also updates this bar's slot highlight, and stores the
	 * result for dragDrop; the result is null when no slot contains the point. When the previous
	 * target belonged to another component, that component's mark is cleared. This bar's own
	 * component is skipped because the hit test has just refreshed it.
	 */
	final void lightOnDrag(DragEvent event){
		DragDropTarget target = this.hitTestDragTarget(event.getX(), event.getY(), true);
		
		BaseDesignComponent2 oldComponent = null;
		
		if (this.oldDragDropTarget != null)
			oldComponent = this.oldDragDropTarget.getComponent();
		
		if (this.component != oldComponent && oldComponent != null)
			oldComponent.clearDragTargetMark();
		
		this.oldDragDropTarget = target;		
	}
	
	/**
	 * Clears the mark on the component of the stored target; the stored target itself is kept.
	 */
	final void lightOffDrag(DragEvent event){
		if (this.oldDragDropTarget != null){
			BaseDesignComponent2 oldComponent = this.oldDragDropTarget.getComponent();
			oldComponent.clearDragTargetMark();
		}
	}

	/**
	 * Does nothing when DragDropSource holds no component or no target has been stored. A type
	 * missing from DesignNavigationBar2.AllowNewComponent gets a prompt dialog, and a source that
	 * isAncestorOf reports as an ancestor of the target's component is refused. Otherwise the
	 * source, the target component and its area go to the site listener, when there is one.
	 */
	final void dragDrop(){
		BaseDesignComponent2 source = DragDropSource.getSource();
		
		if (source != null){
			// contains compares with equals, so the source type must equal one of the array's
			// entries.
			if (!Arrays.asList(DesignNavigationBar2.AllowNewComponent).contains(source.getComponentType())){
				DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "NavigationNoSupportComponent"));
				return;
			}
			
			if (this.oldDragDropTarget != null){
				if (source.isAncestorOf(this.oldDragDropTarget.getComponent())){
					System.out.println("can not move");
					return;
				}else{
					System.out.println("can move");
				}

				IDesignFormListener2 listener = this.component.getSite().getListener() ;
				if (listener != null){
					listener.fireComponentDragDrop(source, this.oldDragDropTarget.getComponent(), this.oldDragDropTarget.getArea());
				}
			}			
		}
	}
	
	/**
	 * The three item getters return null until the matching setter has been called once.
	 */
	public DesignNavigationBarItem2 getLeftNavigationBarItem() {
		return this.leftItem;
	}
	
	public DesignNavigationBarItem2 getCenterNavigationBarItem() {
		return this.centerItem;
	}
	
	public DesignNavigationBarItem2 getRightNavigationBarItem() {
		return this.rightItem;
	}
}
