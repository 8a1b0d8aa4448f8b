/*
 * Lays out design components in a single vertical column inside a JavaFX pane, with a 10-pixel
 * move grabber across the top and an empty drop area below the last child. The components list is
 * the model: layoutChildren reads it to place each node and records where the empty area lands,
 * and hitTestDragTarget uses those bounds to resolve a drop point into an owning component plus an
 * insert index. A rectangle tracker and a highlight tracker share one tracker group. Tracker mouse
 * events are converted to parent coordinates and passed to the owning component's parent.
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

public class impl_FlexFlowLayoutPanel2 extends Pane implements IRectTrackerListener
{
	/**
	 * Order here is the top-to-bottom stacking order and the index space used by addComponent,
	 * removeComponent and DragDropTarget.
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
	 * Bounds of the empty area from the last layoutChildren pass. Before the first layout all four
	 * are zero, so hitTestDragTarget can never match the empty area.
	 */
	private double emptyX = 0.0;
	private double emptyY = 0.0;
	private double emptyWidth = 0.0;
	private double emptyHeight = 0.0;

	public impl_FlexFlowLayoutPanel2(BaseDesignComponent2 component)
	{
		this.getStyleClass().add("control-area-border");
		this.component = component;
		this.components = new ArrayList<BaseDesignComponent2>();
		
		// Node order starts as grabber, tracker group, empty area; each added component's node is
		// appended after these.
		this.grabber = new impl_MoveGrabber(component);
		this.getChildren().add(this.grabber);

		this.getChildren().add(this.trackerGroup);

		this.tracker = new ControlRectTracker(this);
		this.tracker.install(this.trackerGroup);
		
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
		
		this.empty = new impl_EmptyWorkspace(component, 0, 100);
		this.getChildren().add(this.empty);
	}

	/**
	 * Pre-order walk: the action runs on this panel's own component before recursing into each
	 * non-null child in list order.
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
	 * An index of -1 appends at the end, which is the index hitTestDragTarget reports for the
	 * empty area; any other index must be within 0..size.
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
		// The new node was appended last among the children, so the highlight tracker is notified
		// through invalidateInTop.
		this.highlightTracker.invalidateInTop();
	}

	/**
	 * Writes the given height into the component's Size before inserting it. If the component has
	 * no Size yet, one is created with a null width.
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

	public void removeComponent(int index)
	{
		// The component is fetched before removal so its node can still be taken out of the
		// children.
		BaseDesignComponent2 comp = this.components.get(index);
		this.components.remove(index);
		this.getChildren().remove(comp.toNode());
	}

	public void removeComponent(BaseDesignComponent2 comp)
	{
		this.components.remove(comp);
		this.getChildren().remove(comp.toNode());
	}

	public int indexOf(BaseDesignComponent2 comp)
	{
		return this.components.indexOf(comp);
	}

	/**
	 * Only the model order changes. Nodes move on the next layout pass, because layoutChildren
	 * walks this list.
	 */
	public void swapComponentPos(BaseDesignComponent2 comp, int from, int to)
	{
		Collections.swap(this.components, from, to);
	}

	public int componentsSize()
	{
		return this.components.size();
	}

	/**
	 * Returns the live list, so callers' changes bypass the node bookkeeping done by addComponent
	 * and removeComponent.
	 */
	public ArrayList<BaseDesignComponent2> getComponents()
	{
		return this.components;
	}

	/**
	 * Sums the child heights, then adds grabber 10, padding 2, the empty area's minimum height
	 * plus one gap, and one gap between each pair of children. For children of 30 and 40 with zero
	 * insets and minimum empty height E, the result is 70+10+2+E+5+5 = 92+E.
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
			if ((comp = iterator.next()).getSize() != null)
			{
				DefSize value;
				// Type 0 takes the larger of the preferred and fixed heights. Types 1, 2 and 6 use
				// the preferred height, and any other type leaves the height at 0.
				switch ((value = comp.getSize().getHeight()).getSizeType())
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
			}
			else
			{
				prefHeight = comp.computePrefHeight(width);
			}
			retSize += prefHeight;
		}

		retSize += 10;// grabber height
		retSize += 2;// padding height
		retSize += empty.getMinEmptyHeight() + vgap;
		// With no children this adds -5, cancelling the gap added after the empty area, so an
		// empty panel asks for 12+E plus insets.
		retSize += (components.size() - 1) * vgap;
		retSize += this.getInsets().getTop();
		retSize += this.getInsets().getBottom();
		return retSize;
	}

	/**
	 * The widest child plus 2 pixels of padding on each side plus the insets. It is 4 plus insets
	 * when there are no children.
	 */
	@Override
	protected double computePrefWidth(double height)
	{
		double w = 0;
		for (BaseDesignComponent2 comp : components)
		{
			w = Math.max(w, comp.computePrefWidth(height));
		}

		double retSize = w + 2 + 2;// padding width
		retSize += this.getInsets().getLeft();
		retSize += this.getInsets().getRight();
		return retSize;
	}

	/**
	 * Stacks the children from just under the grabber, each as wide as the content width less
	 * padding, with a 5-pixel gap after each. It then caches where the empty area ends up.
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
		// 2 pixels of padding come off each side, so with a content width of 200 the children get
		// 196.
		double cw = w - vPadding - hPadding;
		double h = height - top - bottom;

		// Children start directly below the 10-pixel grabber strip.
		double tempY = top + 10;//grabber
		tracker.locate(left, top, w, h);
		grabber.resizeRelocate(left, top, w, 10);

		double tempX = left + hPadding;
		for (BaseDesignComponent2 comp : this.components)
		{
			double ch = 0;
			if (comp.getSize() != null)
			{
				DefSize value;
				switch ((value = comp.getSize().getHeight()).getSizeType())
				{
				case 0:
					// The same height rule as computePrefHeight, so the measured and laid-out
					// heights agree.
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
			}
			else
			{
				ch = comp.computePrefHeight(width);
			}

			Node node = comp.toNode();
			// The component's recorded bounds and its node's geometry are set to the same
			// rectangle; hitTestDragTarget later reads these bounds back through ptInBounds and
			// getX/getY.
			comp.setBounds(tempX, tempY, cw, ch);
			node.resizeRelocate(tempX, tempY, cw, ch);
			
			tempY += ch;
			tempY += vgap;
		}
		
		// The cached values place the empty area one gap below the last child, or directly under
		// the grabber when the list is empty.
		emptyX = tempX;
		emptyY = tempY;
		emptyWidth = cw;
		emptyHeight = empty.getMinEmptyHeight();
		empty.resizeRelocate(emptyX, emptyY, emptyWidth, emptyHeight);
	}

	/**
	 * Focus is requested only when selecting. The grabber mark and the tracker's visibility follow
	 * the flag.
	 */
	public void markSelect(boolean flag, boolean rightTriggered)
	{
		if (flag)
		{
			this.requestFocus();
		}
		grabber.markSelect(flag);
		if (flag)
		{
			tracker.show();
		}
		else
		{
			tracker.hide();
		}
	}

	/**
	 * Returns the deepest drop target under the point, or null. The first child containing the
	 * point is asked first, using its local coordinates.
	 */
	public DragDropTarget hitTestDragTarget(double x, double y, boolean vertical)
	{
		DragDropTarget target = null;
		Iterator<BaseDesignComponent2> iterator = this.components.iterator();
		for (int i = 0, n = components.size(); i < n; i++)
		{
			BaseDesignComponent2 component;
			if (!(component = this.components.get(i)).ptInBounds(x, y))
			{
				continue;
			}

			// If the child returns null, it has no nested target, so the drop goes to this panel
			// at that child's index and the child's rectangle is highlighted.
			if ((target = component.hitTestDragTarget(component.parentToLocalX(x), component.parentToLocalY(y),
					vertical)) == null)
			{
				target = new DragDropTarget(this.component, i);
				double bx = component.getX();
				double by = component.getY();
				double bw = component.getWidth();
				double bh = component.getHeight();
				this.highlightTracker.lightOnRect(bx, by, bw, bh);
				return target;
			}
			// A child that resolves its own target ends the search; that target is returned
			// unchanged and nothing is highlighted here.
			break;
		}
		
		if(target == null)
		{
			// Half-open bounds test against the cached empty area. A hit there means appending, so
			// the index is -1.
			if(x >= emptyX && x < (emptyX + emptyWidth) && y >= emptyY && y < (emptyY + emptyHeight))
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
	 * Converts the press from handle-local to parent coordinates and forwards it to the owning
	 * component's parent. If there is no parent, the event is dropped.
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
