/*
 * Lays out a design-time container pane. A 10-pixel move grabber runs across the top, and a
 * tracker group holds the rectangle tracker and the drop highlight. Below the grabber is either an
 * empty workspace filling the area or, when a tab group is set, a shorter empty area with the tab
 * group docked at its bottom. Tracker mouse events are converted to the parent's coordinates and
 * forwarded to the parent component. Drag hit tests go to the tab group or the empty area, and the
 * highlight they turn on is turned off by clearDragTargetMark.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignContainer2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignTabGroup;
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

public class impl_Container extends Pane implements IRectTrackerListener
{
	private DesignTabGroup tabGroup = null; //内栏位TabGroup
	private impl_MoveGrabber grabber = null; //移动抓手
	private impl_EmptyWorkspace empty = null; //空白场所
	private impl_HighlightTracker highlightTracker = null;
	private impl_TrackerGroup trackerGroup = null;
	private ControlRectTracker tracker = null; //矩形追踪器
	private DesignContainer2 component = null;
	/**
	 * Left and top where the empty area and tab group start, recomputed on each layout: 2 px
	 * inside the left inset and 10 px below the top inset, under the grabber.
	 */
	private double xOffset = 0;
	private double yOffset = 0;
	public impl_Container(DesignContainer2 component)
	{
		this.component = component;
		grabber = new impl_MoveGrabber(component);
		getChildren().add(grabber);
		empty = new impl_EmptyWorkspace(component, 300, 300);
		getChildren().add(empty);
		trackerGroup = new impl_TrackerGroup();
		getChildren().add(trackerGroup);
		trackerGroup.setManaged(true);
		tracker = new ControlRectTracker(this);
		tracker.install(trackerGroup);
		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);
		getStyleClass().add("design-container");//设置样式
	}
	@Override
	protected void layoutChildren() //child control children
	{
		Insets inset = this.getInsets(); //预留空间
		double w = this.getWidth();
		double h = this.getHeight();
		double ix = inset.getLeft();
		double rx = inset.getRight();
		double ty = inset.getTop();
		double by = inset.getBottom();
		double realWidth = w - ix - rx;
		double realHeight = h - ty - by;
		// The empty area loses 2 px on each side, plus the 10 px grabber and 2 px at the bottom; a
		// 400 by 300 pane with zero insets gives a 396 by 288 area at (2, 10).
		double emptyW = realWidth - 2 -2;
		double emptyH = realHeight - 10 - 2;
		tracker.locate(ix, ty, realWidth, realHeight);
		grabber.resizeRelocate(ix, ty, realWidth, 10);
		xOffset = ix + 2;
		yOffset = ty + 10;
		if( tabGroup!=null )
		{
			// The empty area shrinks by the tab group's preferred height; with emptyH 288 and pah
			// 100, the empty area is 188 high and the tab group starts at y 198.
			double pah = tabGroup.computePrefHeight(realWidth);			
			empty.setEmptyBounds(xOffset, yOffset, emptyW, emptyH - pah);
			empty.resizeRelocate(xOffset, yOffset, emptyW, emptyH - pah);
			// The tab group's y is yOffset + emptyH - pah, so it is measured from yOffset like
			// the empty area.
			tabGroup.setBounds(xOffset, yOffset + emptyH - pah, emptyW, pah);
			tabGroup.toNode().resizeRelocate(xOffset, yOffset + emptyH - pah, emptyW, pah);
		}
		else
		{
			empty.setEmptyBounds(xOffset, yOffset, emptyW, emptyH);
			empty.resizeRelocate(xOffset, yOffset, emptyW, emptyH);
		}
		
	}

	@Override
	protected double computePrefHeight(double width)
	{
		return 300;
	}
	
	@Override
	protected double computePrefWidth(double height)
	{
		if( tabGroup!=null )
		{
			// With a tab group, the width is its preferred width plus the 2 + 2 margins and the
			// side insets; for example, 500 with zero insets gives 504.
			return 2 + 2 + getInsets().getLeft() + getInsets().getRight() + tabGroup.computePrefWidth(height);			
		}
		else
		{
			return 300;
		}
	}
	
	/**
	 * The old tab group's node is removed before the new one is added. Passing null just removes
	 * it, so layout falls back to the full empty area.
	 */
	public void setTabGroup(DesignTabGroup tabGroup)
	{
		if( this.tabGroup!=null )
		{
			getChildren().remove(this.tabGroup.toNode());
		}
		this.tabGroup = tabGroup;
		if( tabGroup!=null )
		{
			getChildren().add(tabGroup.toNode());
		}
	}
	
	public DesignTabGroup getTabGroup()
	{
		return tabGroup;
	}
	
	public void traverse(IDesignComponentAction action)
	{
		action.doAction(component);
		if( tabGroup!=null )
		{
			tabGroup.traverse(action);
		}
	}
	
	/**
	 * x and y are in this pane's space. With a tab group, only a point inside it counts; the point
	 * is converted to the tab group's local space and passed on, and the empty area is not tested.
	 * Without one, a point in the empty area yields a target for this component at index -1 and
	 * lights the area. Otherwise the result is null.
	 */
	public DragDropTarget hitTestDragTarget(double x, double y, boolean translucent) //对拖动的目标反应,也可以是空栏位或着新dom放置处
	{
		DragDropTarget target = null;
		if( tabGroup!=null )
		{
			if( tabGroup.ptInBounds(x, y) )
			{
				x = tabGroup.parentToLocalX(x);
				y = tabGroup.parentToLocalY(y);
				target = tabGroup.hitTestDragTarget(x, y, translucent);
			}	
		}
		else
		{
			if ( empty.containsInEmpty(x, y) ) //在空白工作区域之内
			{
				target = new DragDropTarget(component,-1);
		        double hx = empty.getEmptyX();
		        double hy = empty.getEmptyY();
		        double hw = empty.getEmptyWidth();
		        double hh = empty.getEmptyHeight();
		        highlightTracker.lightOnRect(hx, hy, hw, hh);
			}
		}
		return target;
	}
	
	public void clearDragTargetMark()
	{
		highlightTracker.lightOffRect();
	}
	
	/**
	 * requestFocus decides both whether focus is requested and whether the tracker is shown or
	 * hidden; the grabber gets the same flag.
	 */
	public void markSelect(boolean requestFocus, boolean b)
	{
		if( requestFocus )
		{
			this.requestFocus();	
		}
		grabber.markSelect(requestFocus);
		if( requestFocus )
		{
			tracker.show();	
		}
		else
		{
			tracker.hide();
		}
	}
	
	/**
	 * The grab-handle point is converted to the parent's space and passed on with the handle
	 * index; with no parent, nothing happens. The released and dragged methods below follow the
	 * same pattern.
	 */
	@Override
	public void trackerMousePressed(MouseEvent e, Rectangle grab,
			int index)
	{
		double xx = tracker.pointToParentX(grab, e.getX());
        double yy = tracker.pointToParentY(grab, e.getY());
        BaseDesignComponent2 parent = component.getParent();
        if( parent!=null )
        {
        	parent.childTrackerMousePressed(component, xx, yy, index);
        }
	}
	
	@Override
	public void trackerMouseReleased(MouseEvent e, Rectangle grab,
			int index)
	{
		double xx = tracker.pointToParentX(grab, e.getX());
        double yy = tracker.pointToParentY(grab, e.getY());
        BaseDesignComponent2 parent = component.getParent();
        if( parent!=null )
        {
        	parent.childTrackerMouseReleased(component, xx, yy, index);
        }
	}

	@Override
	public void trackerMouseDragged(MouseEvent e, Rectangle grab,
			int index)
	{
		double xx = tracker.pointToParentX(grab, e.getX());
        double yy = tracker.pointToParentY(grab, e.getY());
        BaseDesignComponent2 parent = component.getParent();
        if( parent!=null )
        {
        	parent.childTrackerMouseDragged(component, xx, yy, index);
        }
	}
}
