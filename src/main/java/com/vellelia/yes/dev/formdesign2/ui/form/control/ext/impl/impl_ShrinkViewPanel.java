/*
 * Shows a designer view split into a thin grab strip on top, a fixed-height tab strip with three
 * tab slots (0–2), a central area (slot 3) and a bottom bar (slot 4). Each slot keeps a
 * placeholder workspace that stays visible while the slot is empty. layoutChildren places the
 * bottom bar against the lower edge first, and the centre fills the height left between the tab
 * strip and the bar. The rectangles it records are then used by drag hit testing, which passes the
 * point to a child first and otherwise targets this component with a highlight. Tracker mouse
 * events are passed on to the parent of the owning design component.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Rect;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_TabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_ShrinkViewPanel extends Pane implements IRectTrackerListener {
	private impl_MoveGrabber grabber = null;
	private impl_TabPanel2 emptyTop = null;
	/**
	 * Filled in by layoutChildren and read by hitTestDragTarget, so a hit test before the first
	 * layout sees empty rectangles.
	 */
	private Rect topRect = new Rect(), bottomRect = new Rect(), centerRect = new Rect();
	private BaseDesignComponent2 component = null;
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	private ControlRectTracker tracker = null;
	private impl_HighlightTracker highlightTracker = null;

	/**
	 * Fixed height of the tab strip, used by both computePrefHeight and layoutChildren, so the two
	 * stay in step.
	 */
	private static int defaultTopMinHeight = 80;

	/**
	 * Slot indices: 0–2 are tabs inside emptyTop, 3 is the centre and 4 the bottom bar; emptys[i]
	 * is the placeholder for slot i.
	 */
	private impl_EmptyWorkspace emptys[] = new impl_EmptyWorkspace[5];	
	private BaseDesignComponent2 components[] = new BaseDesignComponent2[5];
	
	/**
	 * Direction that was last highlighted, or -1 for none; it lets hitTestDragTarget redraw the
	 * highlight only when the hovered area changes.
	 */
	private int oldDirection = -1;
	
	public impl_ShrinkViewPanel(BaseDesignComponent2 comp) {
		this.getStyleClass().add("control-area-border");
		
		component = comp;

		grabber = new impl_MoveGrabber(component);
		getChildren().add(grabber);

		getChildren().add(trackerGroup);
		tracker = new ControlRectTracker(this);
		tracker.install(trackerGroup);

		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);		

		emptyTop = new impl_TabPanel2(comp, true);
		// Each tab placeholder gets its slot index as its argument, so it maps back to
		// components[0..2].
		emptys[0] = emptyTop.addComponent(-1, StringTable.getString("Form", "CollapseView"), null);
		emptys[0].setArgs(0);

		emptys[1] = emptyTop.addComponent(-1, StringTable.getString("Form", "ToolBarCollapse"), null);
		emptys[1].setArgs(1);

		emptys[2] = emptyTop.addComponent(-1, StringTable.getString("Form", "ToolBarExpand"), null);
		emptys[2].setArgs(2);
		this.getChildren().add(emptyTop);
		
		// The bottom and centre placeholders belong to this pane itself, not to the tab strip.
		emptys[4] = new impl_EmptyWorkspace(comp, 0, 50);
		emptys[4].setArgs(4);
		this.getChildren().add(emptys[4]);
		emptys[3] = new impl_EmptyWorkspace(comp, 100, 100);
		emptys[3].setArgs(3);
		this.getChildren().add(emptys[3]);		
	}
	
	/**
	 * Only the owning component and slots 4 and 3 are visited, bottom bar first.
	 */
	public void traverse(IDesignComponentAction action) {
		action.doAction(this.component);
		if (components[4] != null) components[4].traverse(action);
		if (components[3] != null) components[3].traverse(action);
	}

	public void setShrinkOperationBar(BaseDesignComponent2 component) {
		this.setComponent(4, component);
	}
	
	public void setShrinkRoot(BaseDesignComponent2 component) {
		this.setComponent(3, component);
	}

	/**
	 * Passing null empties a slot; for slots 3 and 4 this shows the placeholder again. Indices
	 * outside 0–4 fall through the switch and do nothing.
	 */
	public void setComponent(int index, BaseDesignComponent2 component) {
		switch (index) {
		case 0:
		case 1:
		case 2:
			if (this.components[index] != null) {
				emptyTop.getChildren().remove(components[index].toNode());
			}

			components[index] = component;
			emptyTop.setComponent(index, component);
			break;
		case 3:
		case 4:
			if (this.components[index] != null) {
				this.getChildren().remove(components[index].toNode());
			}

			components[index] = component;
			if (component != null) {
				this.getChildren().add(component.toNode());
				emptys[index].setVisible(false);
			} else {
				emptys[index].setVisible(true);
			}
			break;			
		}
	}

	/**
	 * Returns a new list of all five slots in index order, with null kept for empty slots.
	 */
	public ArrayList<BaseDesignComponent2> getComponents() {
		ArrayList<BaseDesignComponent2> ans = new ArrayList<>();
		for (BaseDesignComponent2 comp : this.components) {
			ans.add(comp);
		}
		return ans;
	}
	
	public BaseDesignComponent2 getComponent(int index) {
		return this.components[index];
	}
			
	@Override
	protected double computePrefHeight(double width) {
		// Sums the tab strip, the centre and the bottom bar, then adds 10 for the grab strip and 2
		// for the bottom margin; with a centre of 200 and a bar of 30 the result is 80+200+30+12 =
		// 322 plus the insets.
		double ans = 0;

		ans += defaultTopMinHeight;
		if (this.components[3] != null) {
			ans += this.getHeightValue(this.components[3], width);
		} else {
			ans += this.emptys[3].getMinEmptyHeight();
		}
		
		if (components[4] != null) {
			ans += this.getHeightValue(this.components[4], width);
		} else {
			ans += this.emptys[4].getMinEmptyHeight(); 
		}
		
		ans += 10 + 2;
		return this.getInsets().getTop() + ans + this.getInsets().getBottom();
	}

	@Override
	protected double computePrefWidth(double height) {
		// Centre and bottom bar sit one above the other, so the width is the larger of the two
		// plus 2 on each side; with 300 and 250 the result is 304 plus the insets.
		double ans = 0;
		
		if (this.components[3] != null) {
			ans += this.getWidthValue(this.components[3], height);
		} else {
			ans += this.emptys[3].getMinEmptyWidth();
		}
				
		if (components[4] != null) {
			ans = Math.max(ans, this.getWidthValue(this.components[4], height));
		} else {
			ans = Math.max(ans, this.emptys[4].getMinEmptyWidth());
		}

		ans += 2 + 2;
		return this.getInsets().getLeft() + ans + this.getInsets().getRight();
	}

	private double getHeightValue(BaseDesignComponent2 component, double hint) {
		// With no size definition, or any size type other than 0, the component's own preferred
		// height for the given width is used.
		DefSize ds = component.getSize() == null ? null : component.getSize().getHeight();
		double ans = 0;
		if (ds != null) {
			switch (ds.getSizeType()) {
			// size type 0 takes the defined size as is
			case 0:
				ans = ds.getSize();
				break;
			default:
				ans = component.computePrefHeight(hint);
			}
		} else {
			ans = component.computePrefHeight(hint);
		}		
		return ans;
	}
	
	private double getWidthValue(BaseDesignComponent2 component, double hint) {
		// Mirrors getHeightValue for widths, with the height as the hint.
		DefSize ds = component.getSize() == null ? null : component.getSize().getWidth();
		double ans = 0;
		if (ds != null) {
			switch (ds.getSizeType()) {
			// size type 0 takes the defined size as is
			case 0:
				ans = ds.getSize();
				break;
			default:
				ans = component.computePrefWidth(hint);
			}
		} else {
			ans = component.computePrefWidth(hint);
		}
		return ans;
	}
	
	@Override
	public void layoutChildren() {
		Insets inset = this.getInsets();
		double width = this.getWidth();
		double height = this.getHeight();

		double x = inset.getLeft();
		double y = inset.getTop();
		double w = width - inset.getLeft() - inset.getRight();
		double h = height - inset.getTop() - inset.getBottom();
		
		// A 2-pixel margin on the left, right and bottom, plus the 10-pixel grab strip at the top,
		// are taken off the content area.
		double dw = w - 2 - 2;
		double dh = h - 10 - 2;

		double dy = y + 10;
		double dx = x + 2;

		this.tracker.locate(x, y, w, h);		
		this.grabber.resizeRelocate(x, y, w, 10);

		// With height 400 and no insets, the tab strip spans y 10–90 and dh drops from 388 to 308.
		double topHeight = defaultTopMinHeight;
		this.topRect.setRect(dx, dy, dw, topHeight);
		this.emptyTop.resizeRelocate(this.topRect.getX(), this.topRect.getY(), this.topRect.getWidth(), this.topRect.getHeight());
		dy += topHeight;
		dh = dh - topHeight;
		
		double centerHeight = 0;
		if (components[4] != null) {
			Node node = components[4].toNode();				
			double stepHeight = this.getHeightValue(this.components[4], dw);
			// The bar is anchored to the bottom edge, not placed after the tab strip; with a
			// 30-high bar at height 400 it starts at 400-2-30 = 368, leaving a centre of 308-30 =
			// 278 from y 90 to 368.
			this.bottomRect.setRect(dx, height - inset.getBottom() - 2 - stepHeight, dw, stepHeight);
			// setBounds keeps the design component's own record of its bounds in step with the
			// JavaFX node placement on the next line.
			components[4].setBounds(this.bottomRect.getX(), this.bottomRect.getY(), this.bottomRect.getWidth(), this.bottomRect.getHeight());
			node.resizeRelocate(this.bottomRect.getX(), this.bottomRect.getY(), this.bottomRect.getWidth(), this.bottomRect.getHeight());

			centerHeight = dh - stepHeight;
		} else { 
			double stepHeight = this.emptys[4].getMinEmptyHeight();					
			this.bottomRect.setRect(dx, height - inset.getBottom() - 2 - stepHeight , dw, stepHeight);
			emptys[4].resizeRelocate(this.bottomRect.getX(), this.bottomRect.getY(), this.bottomRect.getWidth(), this.bottomRect.getHeight());
			
			centerHeight = dh - stepHeight;
		}
													
		// The centre always gets whatever height is left after the tab strip and the bar are
		// placed.
		if (this.components[3] != null) {
			Node node = components[3].toNode();				
			this.centerRect.setRect(dx, dy, dw, centerHeight);
			components[3].setBounds(dx, dy, dw, centerHeight);
			node.resizeRelocate(dx, dy, dw, centerHeight);
		} else {
			this.centerRect.setRect(dx, dy, dw, centerHeight);
			emptys[3].resizeRelocate(dx, dy, dw, centerHeight);
		}		
	}

	/* 选取状态标记 */
	public void markSelect(boolean select, boolean flash) {
		// Focus is taken only on selection; deselecting leaves focus where it is.
		if (select) {
			this.requestFocus();
		}

		this.grabber.markSelect(select);
		if (select) {
			this.tracker.show();
		} else {
			this.tracker.hide();
		}
	}

	/* 获得受理拖放操作的对象 */
	public DragDropTarget hitTestDragTarget(double x, double y, boolean isMove) {
		// The bottom bar is tested before the centre, and a child's own target takes priority over
		// this component's.
		int direction = -1;
		DragDropTarget ans = null;
	
		if (this.bottomRect.containts(x, y)) {
			if (this.components[4] != null) {				
				double dx = this.components[4].parentToLocalX(x);
				double dy = this.components[4].parentToLocalY(y);
				ans = this.components[4].hitTestDragTarget(dx, dy, isMove);
			}			
			// If no child target is found, the drop goes to this component with direction 1
			// (bottom).
			if (ans == null) {
				direction = 1;
				ans = new DragDropTarget(component, 1);
			}
		}
		
		// The centre is checked only if the bottom bar produced no target; direction 4 marks the
		// centre.
		if (ans == null && this.centerRect.containts(x, y)) {
			if (this.components[3] != null) {				
				double dx = this.components[3].parentToLocalX(x);
				double dy = this.components[3].parentToLocalY(y);
				ans = this.components[3].hitTestDragTarget(dx, dy, isMove);
			}			
			if (ans == null) {
				direction = 4;
				ans = new DragDropTarget(component, 4);
			}
		}		
		
		// When a child returns the target, direction stays -1 and any highlight of this panel is
		// switched off.
		if (this.oldDirection != direction) {
			if (direction != -1) {
				switch (direction) {
				case 0:
					this.highlightTracker.lightOnRect(topRect.getX(), topRect.getY(), topRect.getWidth(), topRect.getHeight());
					break;
				case 1:
					this.highlightTracker.lightOnRect(this.bottomRect.getX(), this.bottomRect.getY(), this.bottomRect.getWidth(), this.bottomRect.getHeight());
					break;
				case 4:
					this.highlightTracker.lightOnRect(this.centerRect.getX(), this.centerRect.getY(), this.centerRect.getWidth(), this.centerRect.getHeight());
					break;
				}
			} else {
				this.highlightTracker.lightOffRect();
			}
			
			this.oldDirection = direction;
		}
						
		return ans;
	}

	/* 清除拖放标记 */
	public void clearDragTargetMark() {
		// Resetting to -1 keeps the next hit test from skipping a redraw because the area matches
		// the one highlighted before.
		this.oldDirection = -1;
		this.highlightTracker.lightOffRect();
	}

	public void trackerMousePressed(MouseEvent e, Rectangle r, int index) {
		// The point is converted by the tracker relative to handle r, then forwarded with the
		// handle index to the parent design component; a component without a parent drops the
		// event.
		double x = tracker.pointToParentX(r, e.getX());
		double y = tracker.pointToParentY(r, e.getY());

		BaseDesignComponent2 parent = component.getParent();
		if (parent != null) {
			parent.childTrackerMousePressed(component, x, y, index);
		}
	}

	public void trackerMouseReleased(MouseEvent e, Rectangle r, int index) {
		// Same conversion and forwarding as trackerMousePressed, for releases.
		double x = tracker.pointToParentX(r, e.getX());
		double y = tracker.pointToParentY(r, e.getY());

		BaseDesignComponent2 parent = component.getParent();
		if (parent != null) {
			parent.childTrackerMouseReleased(component, x, y, index);
		}
	}

	public void trackerMouseDragged(MouseEvent e, Rectangle r, int index) {
		// Same conversion and forwarding as trackerMousePressed, for drags.
		double x = tracker.pointToParentX(r, e.getX());
		double y = tracker.pointToParentY(r, e.getY());

		BaseDesignComponent2 parent = component.getParent();
		if (parent != null) {
			parent.childTrackerMouseDragged(component, x, y, index);
		}
	}	
}
