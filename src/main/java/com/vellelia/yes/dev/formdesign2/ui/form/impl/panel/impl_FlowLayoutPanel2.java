/*
 * Places child design components one above another in a JavaFX pane. A 10-pixel grabber strip sits
 * at the top and a minimum-height empty area below the last child. Each child's height comes from
 * the height entry of its Size, which every child must have, because it is read without a null
 * check. layoutChildren fixes the child bounds and the empty-area rectangle, and drag hit testing
 * later relies on both. Mouse events from the selection tracker are forwarded upward, in parent
 * coordinates, to the owning component's parent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_FlowLayoutPanel2 extends Pane implements IRectTrackerListener
{
	/**
	 * List position is both the vertical order and the insert index carried by drop targets.
	 */
	private ArrayList<BaseDesignComponent2> components = null;
	private impl_MoveGrabber grabber = null;
	private BaseDesignComponent2 component = null;
	private impl_TrackerGroup    trackerGroup     = new impl_TrackerGroup();
	private ControlRectTracker   tracker = null;
	private impl_EmptyWorkspace empty = null;
	private impl_HighlightTracker  highlightTracker = null;
	private static final int vgap = 5;
	/**
	 * Cached by layoutChildren for the empty-area hit test in hitTestDragTarget. Their zero
	 * defaults give a zero-size area until the first layout.
	 */
	private double emptyX = 0.0;
	private double emptyY = 0.0;
	private double emptyWidth = 0.0;
	private double emptyHeight = 0.0;

	public impl_FlowLayoutPanel2(BaseDesignComponent2 component)
	{
		this.getStyleClass().add("control-area-border");
		this.component = component;
		this.components = new ArrayList<BaseDesignComponent2>();
		
		// The grabber and tracker group are added before any component node, and the empty area
		// right after them.
		this.grabber = new impl_MoveGrabber(component);
		this.getChildren().add(this.grabber);

		this.getChildren().add(this.trackerGroup);

		// Both trackers are installed into the same tracker group, which was already added as a
		// child.
		this.tracker = new ControlRectTracker(this);
		this.tracker.install(this.trackerGroup);
		
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
		
		this.empty = new impl_EmptyWorkspace(component, 0, 100);
		this.getChildren().add(this.empty);
	}
	
	/**
	 * Runs the action on the owning component first, then recurses depth-first into each child,
	 * skipping null entries.
	 */
	public void traverse(IDesignComponentAction action)
	{
		action.doAction(this.component);
		
		for (BaseDesignComponent2 component : this.components)
		{
			BaseDesignComponent2 child;
			if ((child = component) != null)
			{
				child.traverse(action);
			}
		}
	}

	/**
	 * -1 means append, matching the empty-area drop index; any other index inserts before the
	 * current occupant.
	 */
	public void addComponent(int index, BaseDesignComponent2 comp)
	{
		if (index == -1)
		{
			this.components.add(comp);
		}
		else
		{
			this.components.add(index, comp);
		}
		this.getChildren().add(comp.toNode());
		this.highlightTracker.invalidateInTop();
	}
	
	/**
	 * Overwrites only the height of an existing Size; otherwise a new Size is created with a null
	 * width and this height.
	 */
	public void addComponent(int index, BaseDesignComponent2 comp, DefSize newValue)
	{
		if (comp.getSize() == null)
		{
			comp.setSize(new Size(null, newValue));
		}
		else
		{
			comp.getSize().setHeight(newValue);
		}

		if (index == -1)
		{
			this.components.add(comp);
		}
		else
		{
			this.components.add(index, comp);
		}
		this.getChildren().add(comp.toNode());
		this.highlightTracker.invalidateInTop();
	}

	/**
	 * Exposes the live backing list rather than a copy.
	 */
	public ArrayList<BaseDesignComponent2> getComponents()
	{
		return components;
	}

	/**
	 * The entry is looked up first because the node to remove is obtained from it.
	 */
	public void removeComponent(int index)
	{
		BaseDesignComponent2 comp = this.components.get(index);
		this.components.remove(index);
		this.getChildren().remove(comp.toNode());
	}

	/**
	 * When the component is not present, neither list changes.
	 */
	public void removeComponent(BaseDesignComponent2 comp)
	{
		this.components.remove(comp);
		this.getChildren().remove(comp.toNode());
	}

	public int indexOf(BaseDesignComponent2 comp)
	{
		return this.components.indexOf(comp);
	}

	public int componentsSize()
	{
		return this.components.size();
	}
	
	/**
	 * Swaps the list entries only; the scene-graph order is untouched and positions update when
	 * layout next runs.
	 */
	public void swapComponentPos(BaseDesignComponent2 comp, int from, int to)
	{
		Collections.swap(this.components, from, to);
	}

	/**
	 * Height is the sum of the children, plus 10 for the grabber, 2 for padding, the minimum empty
	 * height and one gap, plus 5 per gap between children, plus the top and bottom insets. Three
	 * children of 20 each with minimum empty height E give 60+10+2+E+5+10.
	 */
	@Override
	protected double computePrefHeight(double width)
	{
		double retSize = 0.0;

		Iterator<BaseDesignComponent2> iterator = this.components.iterator();
		while (iterator.hasNext())
		{
			BaseDesignComponent2 comp;
			double prefHeight = 0.0;
			DefSize value;
			// Size types other than 0, 1, 2 and 6 contribute no height.
			switch ((value = (comp = iterator.next()).getSize().getHeight()).getSizeType())
			{
			case 0: 
				prefHeight = Math.max(comp.computePrefHeight(width), value.toFixSize());
				break;
			case 1:
			case 2:
				prefHeight = comp.computePrefHeight(width);
				break;
			case 6:
				prefHeight = comp.computePrefHeight(width);
				break;
			}
			retSize += prefHeight;
		}
		
		retSize += 10;// grabber height
		retSize += 2;// padding height
		retSize += this.empty.getMinEmptyHeight() + vgap;// empty area
		// With zero children this term is -5 and offsets the gap counted with the empty area.
		retSize += (components.size() - 1) * vgap;//vgap
		retSize += this.getInsets().getTop();
		retSize += this.getInsets().getBottom();
		return retSize;
	}

	@Override
	protected double computePrefWidth(double height)
	{
		double w = 0;
		for (BaseDesignComponent2 comp : components)
		{
			w = Math.max(w, comp.computePrefWidth(height));
		}

		// Padding of 2 on each side around the widest child.
		double retSize = w + 2 + 2;// padding width
		retSize += this.getInsets().getLeft();
		retSize += this.getInsets().getRight();
		return retSize;
	}

	/**
	 * Children are placed top-down under the grabber, each given the content width minus 4 and its
	 * size-derived height. A 5-pixel gap follows each child, and the empty area goes at the final
	 * y.
	 */
	@Override
	public void layoutChildren()
	{
		Insets insets = this.getInsets();

		double width = this.getWidth();
		double height = this.getHeight();

		double left = insets.getLeft();
		double right = insets.getRight();
		double top = insets.getTop();
		double bottom = insets.getBottom();

		double w = width - left - right;
		double hPadding = 2;
		double vPadding = 2;
		double cw = w - vPadding - hPadding;
		double h = height - top - bottom;

		double tempY = top + 10;//grabber
		// The selection tracker covers the whole content rectangle inside the insets, grabber
		// included.
		this.tracker.locate(left, top, w, h);
		this.grabber.resizeRelocate(left, top, w, 10);

		double tempX = left + hPadding;
		for (BaseDesignComponent2 comp : this.components)
		{
			double ch = 0;
			DefSize value;
			switch ((value = comp.getSize().getHeight()).getSizeType())
			{
			case 0:
				// Fixed-size children are never made shorter than their preferred height.
				ch = Math.max(comp.computePrefHeight(width), value.toFixSize());
				break;
			case 1:
			case 2:
				ch = comp.computePrefHeight(width);
				break;
			case 6:
				ch = comp.computePrefHeight(width);
				break;
			}

			Node node = comp.toNode();
			// The bounds kept on the component must match the node's geometry, since hit testing
			// uses the component's stored bounds.
			comp.setBounds(tempX, tempY, cw, ch);
			node.resizeRelocate(tempX, tempY, cw, ch);
			
			tempY += ch;
			tempY += vgap;
		}
		
		emptyX = tempX;
		emptyY = tempY;
		emptyWidth = cw;
		// The empty area always takes its minimum height, not the space remaining in the pane.
		emptyHeight = empty.getMinEmptyHeight();
		empty.resizeRelocate(emptyX, emptyY, emptyWidth, emptyHeight);
	}

	public void markSelect(boolean flag, boolean rightTriggered)
	{
		if (flag)
		{
			this.requestFocus();
		}
		
		this.grabber.markSelect(flag);
		
		if (flag)
		{
			this.tracker.show();
		}
		else
		{
			this.tracker.hide();
		}
	}

	/**
	 * Checks children in list order and resolves only the first one whose bounds contain the
	 * point. If none does, it falls back to the empty area and returns null when neither matches.
	 */
	public DragDropTarget hitTestDragTarget(double px, double py, boolean onlySelf)
	{
		DragDropTarget target = null;
		
		Iterator<BaseDesignComponent2> iterator = this.components.iterator();
		for (int i = 0, n = components.size(); i < n; i++)
		{
			BaseDesignComponent2 component;
			if (!(component = this.components.get(i)).ptInBounds(px, py))
			{
				continue;
			}

			// The point is mapped into the child's coordinates so nested containers can resolve
			// their own target. A null result makes the drop land on this panel at index i, with
			// the child's rectangle highlighted.
			if ((target = component.hitTestDragTarget(component.parentToLocalX(px), component.parentToLocalY(py),
					onlySelf)) == null)
			{
				target = new DragDropTarget(this.component, i);

				double ex = component.getX();
				double ey = component.getY();
				double ew = component.getWidth();
				double eh = component.getHeight();

				this.highlightTracker.lightOnRect(ex, ey, ew, eh);
				return target;
			}
			// The nested target from the child is returned as is.
			break;
		}
		
		if(target == null)
		{
			// A point inside the empty area yields index -1, so a drop there appends after the
			// last child.
			if(px >= emptyX && px < (emptyX + emptyWidth) && py >= emptyY && py < (emptyY + emptyHeight))
			{
				target = new DragDropTarget(this.component, -1);

				this.highlightTracker.lightOnRect(emptyX, emptyY, emptyWidth, emptyHeight);
				return target;
			}
		}

		return target;
	}

	public void clearDragTargetMark()
	{
		this.highlightTracker.lightOffRect();
	}

	/**
	 * Each tracker callback maps the handle-local mouse position into parent coordinates and
	 * passes it, with movePower, to the parent component. When there is no parent, nothing
	 * happens.
	 */
	@Override
	public void trackerMousePressed(MouseEvent e, Rectangle handle, int movePower)
	{
		double tmpX = this.tracker.pointToParentX(handle, e.getX());
		double tmpY = this.tracker.pointToParentY(handle, e.getY());
		BaseDesignComponent2 parent;
		if ((parent = this.component.getParent()) != null)
		{
			parent.childTrackerMousePressed(this.component, tmpX, tmpY, movePower);
		}
	}

	@Override
	public void trackerMouseReleased(MouseEvent e, Rectangle handle, int movePower)
	{
		double tmpX = this.tracker.pointToParentX(handle, e.getX());
		double tmpY = this.tracker.pointToParentY(handle, e.getY());
		BaseDesignComponent2 parent;
		if ((parent = this.component.getParent()) != null)
		{
			parent.childTrackerMouseReleased(this.component, tmpX, tmpY, movePower);
		}
	}

	@Override
	public void trackerMouseDragged(MouseEvent e, Rectangle handle, int movePower)
	{
		double tmpX = this.tracker.pointToParentX(handle, e.getX());
		double tmpY = this.tracker.pointToParentY(handle, e.getY());
		BaseDesignComponent2 parent;
		if ((parent = this.component.getParent()) != null)
		{
			parent.childTrackerMouseDragged(this.component, tmpX, tmpY, movePower);
		}
	}
}
