/*
 * Stacks design-time child components in one vertical column inside a JavaFX pane. A 10-pixel
 * header strip at the top holds a move grabber, a flag and a menu button, and an empty drop area
 * sits after the last child. The components list sets the order for computePrefHeight,
 * layoutChildren and hitTestDragTarget, and addComponent and removeComponent keep that list and
 * the scene children in step. layoutChildren must run before hitTestDragTarget, because it records
 * each child's bounds and the empty area's rectangle that hit testing reads. Mouse gestures on the
 * selection tracker are converted to the owner's parent coordinates and forwarded to that parent.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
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
import java.util.Collections;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

public class impl_FlexFlowLayout extends Pane implements IRectTrackerListener {
	
	/**
	 * Children in top-to-bottom display order; this index is the one used by DragDropTarget and
	 * addComponent, independent of the order of nodes in getChildren().
	 */
	private ArrayList<BaseLayoutComponent> components = null;
	private impl_MoveGrabber grabber = null;
	private BaseLayoutComponent component = null;
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
		
	private ControlRectTracker tracker = null;
	private impl_EmptyWorkspace empty = null;
	/**
	 * Shares trackerGroup with the selection tracker and draws the rectangle chosen by
	 * hitTestDragTarget.
	 */
	private impl_HighlightTracker highlightTracker = null;	// marking target.
	private StackPane flag = null;
	private impl_RightMenuButton rightMenu = null;
	
	/**
	 * Pixels between consecutive children, and between the last child and the empty area in
	 * layoutChildren.
	 */
	private static final int vgap = 5;
	
	/**
	 * Rectangle of the empty drop area as of the last layoutChildren pass; it is all zero until
	 * then, so no point can match the empty area before the first layout.
	 */
	private double emptyX = 0.0;
	private double emptyY = 0.0;
	private double emptyWidth = 0.0;
	private double emptyHeight = 0.0;
	
	/**
	 * The order of adds fixes stacking: grabber, flag, menu, tracker group, then empty area, and
	 * every child node appended later by addComponent draws above all of them.
	 */
	public impl_FlexFlowLayout(BaseLayoutComponent component) {
		super();
		this.getStyleClass().add("control-area-border");
		this.component = component;
		components = new ArrayList<BaseLayoutComponent>(); 
		
		this.grabber = new impl_MoveGrabber(component);
		this.getChildren().add(this.grabber);

		this.flag = new StackPane();
		this.flag.getStyleClass().add("move-grabber-rightflag-false");
		this.getChildren().add(this.flag);
		
		this.rightMenu = new impl_RightMenuButton(component);
		this.getChildren().add(this.rightMenu);
		
		this.getChildren().add(this.trackerGroup);
		this.tracker = new ControlRectTracker(this);
		this.tracker.install(trackerGroup);
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(trackerGroup);
		this.empty = new impl_EmptyWorkspace(component, 0.0, 50.0);
		this.getChildren().add(this.empty);
	}
	
	/**
	 * An index of -1 appends; any other index must lie in 0..size or ArrayList.add throws. The
	 * node is always appended to getChildren(), so only the list reflects the requested position.
	 */
	public void addComponent(int index, BaseLayoutComponent child) {
		if (index == -1) {
			this.components.add(child);
		} else {
			this.components.add(index, child);
		}
		this.getChildren().add(child.toNode());
		this.highlightTracker.invalidateInTop();
	}

	/**
	 * Writes the height into the child's Size before inserting, creating a Size with a null width
	 * when the child has none; insertion then follows the same rules as the two-argument overload.
	 */
	public void addComponent(int index, BaseLayoutComponent child, DefSize height) {
		if (child.getSize() == null) {
			child.setSize(new Size(null, height));
		} else {
			child.getSize().setHeight(height);
		}
		
		if (index == -1) {
			this.components.add(child);
		} else {
			this.components.add(index, child);
		}
		this.getChildren().add(child.toNode());
		this.highlightTracker.invalidateInTop();
	}
	
	/**
	 * The child is read before removal so its node can also leave the scene; an out-of-range index
	 * throws before anything changes.
	 */
	public void removeComponent(int index) {
		BaseLayoutComponent child = this.components.get(index);
		this.components.remove(index);
		this.getChildren().remove(child.toNode());
	}	

	/**
	 * A child not in the list leaves the list unchanged, and removal from getChildren() is still
	 * attempted.
	 */
	public void removeComponent(BaseLayoutComponent child) {
		this.components.remove(child);
		this.getChildren().remove(child.toNode());
	}
	
	public int indexOf(BaseLayoutComponent child) {
		return this.components.indexOf(child);
	}
	
	/**
	 * Swapping list entries is enough to reorder children on screen, because layoutChildren places
	 * them by list order; scene node order is untouched.
	 */
	public void swapComponentPos(BaseLayoutComponent component, int srcIndex, int destIndex) {
		Collections.swap(components,  srcIndex, destIndex);
	}
	
	public int componentsSize() {
		return components.size();
	}

	/**
	 * Returns the backing list itself, so edits through it change what layout and hit testing
	 * iterate without touching getChildren().
	 */
	public ArrayList<BaseLayoutComponent> getComponents() {
		return this.components;
	}
	
	/**
	 * Sums child heights, then adds header 10, padding 2, the empty area's minimum height E, a
	 * trailing 5 and one vgap per gap. Example: a 30-high child and a type-0 child with fixed size
	 * 50 and preferred 40 give 30+50+17+E+5 = 102+E before insets. With no children the gap term
	 * is -5, giving 12+E.
	 */
	@Override 
	protected double computePrefHeight(double width) {
            double height = 0.0;
        	
        	Iterator<BaseLayoutComponent> it = components.iterator();
        	while (it.hasNext()) {
        		BaseLayoutComponent component = null;
        		double px = 0.0;
        		if ((component = it.next()).getSize() != null) {
        			DefSize defSize = null;
        			// Type 0 takes the larger of preferred and fixed size, while types 1, 2 and 6
        			// take the preferred height. Any other type leaves px at 0, so that child adds
        			// no height.
        			switch ((defSize = component.getSize().getHeight()).getSizeType()) {
					case 0:
						px = Math.max(component.computePrefHeight(width), defSize.toFixSize());
						break;
					case 1:
						px = component.computePrefHeight(width);
						break;
					case 2:
						px = component.computePrefHeight(width);
						break;
					case 6:
						px = component.computePrefHeight(width);
						break;
					}
        		} else {
        			px = component.computePrefHeight(width);
        		}
        		height += px;
        	}
        	
    		/* height += header + padding + empty height + trailing gap */
    		height += 10.0 + 2 + empty.getMinEmptyHeight() + 5.0;
    		/* height += (size - 1) * gap */
    		height += (vgap * (components.size() - 1));
            
    		return this.getInsets().getTop() + height + this.getInsets().getBottom();
	}
	
	/**
	 * Widest child, floored at 25, plus 2 on each side to match the 2-pixel margin layoutChildren
	 * gives children. Example: children 100 and 20 wide give 104; no children give 29, before
	 * insets.
	 */
	@Override 
	protected double computePrefWidth(double height) {
		double width = 0.0;

		for (BaseLayoutComponent component : components) {
			width = Math.max(width, component.computePrefWidth(height));
		}
		
		width = Math.max(width, 25.0) + 2.0 + 2.0;
		return this.getInsets().getLeft() + width + this.getInsets().getRight();
	}
	
	/**
	 * Fills the top 10 pixels with header widgets, then stacks children from top+10 at x=left+2
	 * with width cellWidth-4, advancing by each height plus vgap, and places the empty area after
	 * the last gap. Example: top 0 and heights 30 and 50 put children at y 10 and 45 and the empty
	 * area at 100.
	 */
	@Override 
	public void layoutChildren() {
        
		Insets insets = this.getInsets();
		double fullWidth = this.getWidth();
		double fullHeight = this.getHeight();
        final double left = insets.getLeft();
        final double right = insets.getRight();
        final double top = insets.getTop();
        final double bottom = insets.getBottom();
        
        double cellWidth = fullWidth - left - right;
        double cellHeight = fullHeight - top - bottom;
        
        double childWidth = cellWidth - 2.0 - 2.0;
        double childY = top; 
        childY += 10.0; // header
        double childX = left;
        childX += 2;
        
        tracker.locate(left, top, cellWidth, cellHeight);
        grabber.resizeRelocate(left, top, cellWidth, 10.0);
        // Flag and menu are positioned from fullWidth, not the inner width, so the right inset
        // does not shift them; the 24-wide menu starts 36 pixels from the right edge, left of the
        // 10-pixel flag.
        this.flag.resizeRelocate(fullWidth - 10.0, top, 10.0, 10.0);
        this.rightMenu.resizeRelocate(fullWidth - 30.0 - 6.0, top, 24.0, 10.0);
        for (BaseLayoutComponent component : components) {
        	double childHeight = 0;
        	if (component.getSize() != null) {
        		DefSize defSize = null;
        		// Same height rule as computePrefHeight, but each child is measured at the full
        		// pane width rather than the width passed there.
        		switch ((defSize = component.getSize().getHeight()).getSizeType()) {
				case 0:
					childHeight = Math.max(component.computePrefHeight(fullWidth), defSize.toFixSize());
					break;
				case 1:
					childHeight = component.computePrefHeight(fullWidth); 
					break;
				case 2:
					childHeight = component.computePrefHeight(fullWidth);
					break;
				case 6:
					childHeight = component.computePrefHeight(fullWidth);
					break;
        		}
        	} else {
        		childHeight = component.computePrefHeight(fullWidth);
        	}
        	
        	Node node = component.toNode();
        	// setBounds records what hitTestDragTarget later reads through ptInBounds and
        	// getX/getY/getWidth/getHeight, so it must match the node's actual placement.
        	component.setBounds(childX, childY, childWidth, childHeight);
        	node.resizeRelocate(childX, childY, childWidth, childHeight);
        	childY += (childHeight + vgap);
        }
        
        // Cached so hit testing can match the empty area between layout passes.
        this.emptyX = childX;
        this.emptyY = childY;
        this.emptyWidth = childWidth;
        this.emptyHeight = empty.getMinEmptyHeight();
        this.empty.resizeRelocate(this.emptyX, this.emptyY, this.emptyWidth, this.emptyHeight);
        
	}
	
	/**
	 * Focus is requested only on selection; deselection just resets the grabber and hides the
	 * tracker.
	 */
	public void markSelect(boolean isSelect, boolean invaliateEventNode) {
		if (isSelect) {
			this.requestFocus();
		}
		this.grabber.markSelect(isSelect);
		if (isSelect) {
			this.tracker.show();
		} else {
			this.tracker.hide();
		}
	}

	/**
	 * Children are checked in list order, and the first whose bounds contain the point may resolve
	 * a nested target in its own local coordinates. If it returns null, the drop targets this
	 * layout at that child's index and the child's rectangle is highlighted; a nested target is
	 * returned with no highlight set here. With no child hit, a point inside the half-open empty
	 * rectangle yields index -1, which addComponent treats as append; otherwise the result is
	 * null.
	 */
	public DragDropTarget hitTestDragTarget(double pointInParentX, double pointInParentY, boolean movePressed) {
		DragDropTarget target = null;
		
		components.iterator();
		int index = 0, size = components.size();
		while (index < size) {
			BaseLayoutComponent component = null;
			if (!(component = components.get(index)).ptInBounds(pointInParentX, pointInParentY)) {
				index++;
				continue;
			}
			if ((target = component.hitTestDragTarget(component.parentToLocalX(pointInParentX), component.parentToLocalY(pointInParentY), movePressed)) == null) {
				target = new DragDropTarget(this.component, index);
				double x = component.getX();
				double y = component.getY();
				double w = component.getWidth();
				double h = component.getHeight();
				this.highlightTracker.lightOnRect(x, y, w, h);
			}
			return target;
		}
		
		if (target == null) {
			if (pointInParentX >= this.emptyX && pointInParentX < this.emptyX + this.emptyWidth && pointInParentY >= this.emptyY && pointInParentY < this.emptyY + this.emptyHeight) {
				target = new DragDropTarget(this.component, -1);
				this.highlightTracker.lightOnRect(this.emptyX, this.emptyY, this.emptyWidth, this.emptyHeight);
			}
		}
		
		return target;
	}
	
	/**
	 * Removes whichever highlight hitTestDragTarget last set.
	 */
	public void clearDragTargetMark() {
		this.highlightTracker.lightOffRect();
	}

	// IRectTrackerListener
	@Override
	public void trackerMousePressed(MouseEvent ev, Rectangle trackerRect, int handleIndex) {
		// Maps the event point from tracker-rectangle coordinates into the parent's space and
		// passes it, with the handle index, to the owner's parent; with no parent the event is
		// dropped.
		double mouseTrackerX = ev.getX();
		double mouseTrackerY = ev.getY();
		double mouse4ParentX = tracker.pointToParentX(trackerRect, mouseTrackerX);
		double mouse4ParentY = tracker.pointToParentY(trackerRect, mouseTrackerY);
		
		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMousePressed(this.component, mouse4ParentX, mouse4ParentY, handleIndex);
		}
	}

	/**
	 * Same conversion and forwarding as the press handler, for release.
	 */
	@Override
	public void trackerMouseReleased(MouseEvent ev, Rectangle trackerRect, int handleIndex) {
		double mouseTrackerX = ev.getX();
		double mouseTrackerY = ev.getY();
		double mouse4ParentX = tracker.pointToParentX(trackerRect, mouseTrackerX);
		double mouse4ParentY = tracker.pointToParentY(trackerRect, mouseTrackerY);
		
		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseReleased(this.component, mouse4ParentX, mouse4ParentY, handleIndex);
		}
	}

	/**
	 * Same conversion and forwarding as the press handler, for drag.
	 */
	@Override
	public void trackerMouseDragged(MouseEvent ev, Rectangle trackerRect, int handleIndex) {
		double mouseTrackerX = ev.getX();
		double mouseTrackerY = ev.getY();
		double mouse4ParentX = tracker.pointToParentX(trackerRect, mouseTrackerX);
		double mouse4ParentY = tracker.pointToParentY(trackerRect, mouseTrackerY);
		
		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseDragged(this.component, mouse4ParentX, mouse4ParentY, handleIndex);
		}
	}

	/**
	 * setAll replaces every style class, so the flag carries exactly one of the two classes
	 * afterward.
	 */
	public void setHeadRightState(boolean isRight) {
		if (isRight) {
			this.flag.getStyleClass().setAll("move-grabber-rightflag-true");
		} else {
			this.flag.getStyleClass().setAll("move-grabber-rightflag-false");
		}
	}
	
	/**
	 * The parameter works inverted: true hides both the flag and the menu button, false shows
	 * both.
	 */
	public void setHeadRightVisible(boolean isRight) {
		this.flag.setVisible(!isRight);
		this.rightMenu.setVisible(!isRight);
	}
}
