/*
 * Lays out a design container's child components as a horizontal or vertical row of slots. A grab
 * strip runs along the top, a selection tracker covers the whole area, and a trailing drop area
 * follows the last slot for appending. A null child marks an empty slot drawn by its placeholder
 * in a parallel list, and createDividers rebuilds the dividers between slots after each add or
 * remove. The preferred-size methods add up the same slot sizes that layoutChildren places, and
 * hitTestDragTarget reads the placed bounds to choose and highlight a drop index.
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
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Collections;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_SplitPanel2 extends Pane implements IRectTrackerListener {

	/**
	 * Ordered child slots; a null entry is an empty slot drawn by its placeholder in emptys, and
	 * list order alone decides both layout order and hit-test order.
	 */
	private ArrayList<BaseDesignComponent2> components = null;
	
	/**
	 * Placeholders for the slots, kept the same size as components because addComponent adds one
	 * and removeComponent removes one; layoutChildren renumbers each one and shows it only for a
	 * null slot.
	 */
	private ArrayList<impl_EmptyWorkspace> emptys = null;
	
	/**
	 * Every value other than 0 takes the vertical branch in sizing and layout.
	 */
	private int orientation = 1; // 0为横向排列，默认纵向排列
	
	/**
	 * One divider per gap between adjacent slots after createDividers runs, so zero or one slot
	 * means no dividers.
	 */
	private ArrayList<impl_Divider> dividers = null;
	
	/**
	 * Strip 10 pixels high across the top; the 10 in the size and layout math reserves room for
	 * it.
	 */
	private impl_MoveGrabber grabber = null;
	
	/**
	 * Design component this panel draws; traverse hands it to the action first, every drop target
	 * built here names it, and tracker callbacks pass it to the parent.
	 */
	private BaseDesignComponent2 component = null;
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	private ControlRectTracker tracker = null;
	
	private impl_HighlightTracker highlightTracker = null;
	
	/**
	 * Trailing drop area after the last slot; a drop inside it appends at index components.size().
	 */
	private impl_EmptyWorkspace empty = null;
	
	/**
	 * Gap between adjacent slots, also the thickness of each divider.
	 */
	private final static double dgap = 5.0;
	
	public impl_SplitPanel2(BaseDesignComponent2 _component) {
		super();
		
		getStyleClass().add("control-area-border");
		
		component = _component;
		
		components = new ArrayList<>();
		emptys = new ArrayList<>();
		dividers = new ArrayList<>();
		
		grabber = new impl_MoveGrabber(_component);
		getChildren().add(grabber);
		
		// Grabber, tracker group and trailing area are added before any child, so child nodes
		// added later are drawn above them.
		getChildren().add(trackerGroup);
		
		// The tracker is given this panel as its listener, so its mouse callbacks arrive in the
		// tracker methods below.
		tracker = new ControlRectTracker(this);
		tracker.install(trackerGroup);
		
		// 记录tracker
		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);
		
		// 里面为空的情况下，最少要显示的节点
		empty = new impl_EmptyWorkspace(_component, 80.0, 80.0);
		// Slot placeholders get their index through setArgs(i) during layout; the trailing area
		// keeps -1.
		empty.setArgs(-1);
		getChildren().add(empty);		
	}
	
	/**
	 * Visits this panel's component first, then each non-null child's subtree in slot order,
	 * skipping empty slots.
	 */
	public void traverse(IDesignComponentAction _action) {		
		_action.doAction(component);
		for(BaseDesignComponent2 component1 : components) {
			if(component1 != null) {
				component1.traverse(_action);
			}
		}
	}
	
	/**
	 * An index of -1 appends; any other index shifts later slots along by one. A null component is
	 * allowed and becomes an empty slot with no node added.
	 */
	public void addComponent(int _index, BaseDesignComponent2 _component) {
		if(_index == -1) {
			components.add(_component);
		}
		else {
			components.add(_index, _component);
		}
		
		if(_component != null) {
			getChildren().add(_component.toNode());
		}
		
		// 添加一个空格子的记录
		impl_EmptyWorkspace empty1 = new impl_EmptyWorkspace(component, 80.0, 80.0);
		empty1.setVisible(false);
		emptys.add(empty1);
		getChildren().add(empty1);
		
		highlightTracker.invalidateInTop();
		
		// The divider count depends on the slot count, so dividers are rebuilt after the list
		// changes.
		createDividers();
	}
	
	/**
	 * Puts the new node at the old node's child index, so stacking order is kept; the old and new
	 * component must both be non-null because both are dereferenced. The slot count does not
	 * change, so dividers are left as they are.
	 */
	public void setComponent(int _index, BaseDesignComponent2 _component) {
		// 获取组件的原坐标
		BaseDesignComponent2 component1 = components.get(_index);
		Node node = component1.toNode();
		int pos = getChildren().indexOf(node);
		// 替换组件
		components.set(_index, _component);
		node = _component.toNode();
		getChildren().set(pos, node);
	}
	
	/**
	 * Removes every old divider node and adds one per gap: 3 slots give 2 dividers, while 1 or 0
	 * slots give none.
	 */
	private void createDividers() {
		// 清除所有的分隔线
		for(impl_Divider divider : dividers) {
			getChildren().remove(divider);
		}
		dividers.clear();
		
		for(int i = 0; i < components.size()-1; i++) {
			impl_Divider divider = new impl_Divider();
			getChildren().add(divider);
			dividers.add(divider);
		}		
	}
	
	/**
	 * The slot at _index must hold a component, because its node is looked up to remove it from
	 * the children.
	 */
	public void removeComponent(int _index) {
		BaseDesignComponent2 component1 = components.get(_index);
		Node node = component1.toNode();
		getChildren().remove(node);
		
		components.remove(_index);
		emptys.remove(_index);
		
		createDividers();
	}
	
	public int indexOf(BaseDesignComponent2 _component) {
		return components.indexOf(_component);
	}
	
	/**
	 * Swaps only the order in components; the two nodes take each other's positions when layout
	 * next runs.
	 */
	public void swapComponentPos(BaseDesignComponent2 _component, int _sourceIndex, int _targetIndex) {
		Collections.swap(components, _sourceIndex, _targetIndex);		
	}
	
	/**
	 * Returns the backing list itself, not a copy.
	 */
	public ArrayList<BaseDesignComponent2> getComponents() {
		return components;
	}
	
	/**
	 * Stores the value and asks for a new layout; the same nodes and dividers are reused in either
	 * direction.
	 */
	public void setOrientation(int _orientation) {
		orientation = _orientation;
		
		requestLayout();
	}
	
	public int getOrientation() {
		return orientation;
	}
	
	/**
	 * Mirrors layoutChildren: horizontal takes the tallest slot, while vertical sums slot heights
	 * by size type plus one gap per adjacent pair. Both then add the trailing area plus a gap, and
	 * the final 12 covers the 10-pixel grab strip and a 2-pixel bottom border. For example,
	 * vertical slots of 30 and 40 give 30+40+5 = 75 before the trailing area.
	 */
	@Override
	protected double computePrefHeight(double _width) {
		
		double height = 0.0;
		
		if(orientation == 0) {
			// 计算高度的时候，高度只需要加上标题
			double maxHeight = 0.0;
			for(int i = 0, size = components.size(); i < size; i++) {
				BaseDesignComponent2 component1 = components.get(i);
				impl_EmptyWorkspace empty1 = emptys.get(i);
				if(component1 != null) {
					maxHeight = Math.max(maxHeight, component1.computePrefHeight(_width));
				}
				else {
					maxHeight = Math.max(maxHeight, empty1.getMinEmptyWidth());
				}				
			}
			height += maxHeight;
			
			height += empty.getMinEmptyHeight() + dgap;
		}
		else {
			for(int i = 0, size = components.size(); i < size; i++) {
				BaseDesignComponent2 component1 = components.get(i);
				impl_EmptyWorkspace empty1 = emptys.get(i);
				if(component1 != null) {
					double v = 0.0;
					DefSize location = (DefSize)component1.getLocation();
					// 没有设置大小时按类型2处理
					switch(location == null ? 2 : location.getSizeType()) {
						case 1:
							v = component1.computePrefHeight(_width);
							break;
						case 2:
							v = component1.computePrefHeight(_width);
							break;
						case 0:
							v = Math.max(component1.computePrefHeight(_width), location.toFixSize());
							break;
						default:
							break;
					}
					
					height += v;
				}
				else {
					height += empty1.getMinEmptyHeight();
				}				
			}
			
			height += dgap * (components.size() - 1);	
			
			height += empty.getMinEmptyHeight() + dgap;
		}
		
		return getInsets().getTop() + (height + 10 + 2.0) + getInsets().getBottom();
	}
	
	/**
	 * Mirrors the height rule with the axes swapped: horizontal sums slot widths plus the gaps,
	 * and vertical takes the widest slot. The trailing area adds no width, and the 4 covers
	 * 2-pixel borders on the left and right.
	 */
	@Override
	protected double computePrefWidth(double _height) {
		
		double width = 0.0;
		
		if(orientation == 0) {
			for(int i = 0, size = components.size(); i < size; i++) {
				BaseDesignComponent2 component1 = components.get(i);
				impl_EmptyWorkspace empty1 = emptys.get(i);
				if(component1 != null) {
					double v = 0.0;
					DefSize location = (DefSize)component1.getLocation();
					// 没有设置大小时按类型2处理
					switch(location == null ? 2 : location.getSizeType()) {
					case 1:
						v = component1.computePrefWidth(_height);
						break;
					case 2:
						v = component1.computePrefWidth(_height);
						break;
					case 0:
						v = Math.max(component1.computePrefWidth(_height), location.toFixSize());
						break;
					default:
						break;
					}
					width += v;
				}
				else {
					width += empty1.getMinEmptyWidth();
				}				
			}
			
			width += dgap * (components.size() - 1);
		}
		else {
			double maxWidth = 0.0;
			for(int i = 0, size = components.size(); i < size; i++) {
				BaseDesignComponent2 component1 = components.get(i);
				impl_EmptyWorkspace empty1 = emptys.get(i);
				if(component1 != null) {
					maxWidth = Math.max(maxWidth, component1.computePrefWidth(_height));
				}
				else {
					maxWidth = Math.max(maxWidth, empty1.getMinEmptyHeight());
				}				
			}
			width += maxWidth;
			
		}
		
		return getInsets().getLeft() + (width + 2.0 + 2.0) + getInsets().getRight();
	}
	
	/**
	 * Places the tracker over the whole inner area and the grabber along its top, then walks the
	 * slots in order. Each step advances by the slot's size plus dgap, with a divider in every gap
	 * except after the last slot; the trailing drop area comes after the slots.
	 */
	@Override
	public void layoutChildren() {
		
		Insets insets = getInsets();
		double w = getWidth();
		double h = getHeight();

		double l = insets.getLeft();
		double r = insets.getRight();
		double t = insets.getTop();
		double b = insets.getBottom();
		
		// 减去内部的边框
		double ww = w - l - r;
		double w_real = ww - 2.0 - 2.0;
		
		double hh = h - t - b;
		// Leaves room for the 10-pixel grab strip on top and a 2-pixel border below.
		double h_real = hh - 10.0 - 2.0;
		
		// 在进行部分归位的处理后，就要放置tracker
		tracker.locate(l, t, ww, hh);
		
		// 放置grabber的位置
		grabber.resizeRelocate(l, t, ww, 10);
		
		{
		
			if(orientation == 0) {
				double x = l + 2;
				double y = t + 10;
				
				// In horizontal mode the trailing area runs along the bottom, so filled slots get
				// the height left over after its minimum height.
				double preHeight = h_real - empty.getMinEmptyHeight();
				
				int size = components.size();
				int last = size - 1;
				for(int i = 0; i < size; i++) {
					BaseDesignComponent2 component1 = components.get(i);
					Node node1;
					impl_EmptyWorkspace empty1 = emptys.get(i);
					// Renumbers each placeholder with its current slot index, which keeps the
					// numbering right after inserts, removals and swaps.
					empty1.setArgs(i);
					
					double width = 0.0;
					if(component1 != null) {
						empty1.setVisible(false);
						
						DefSize location = (DefSize)component1.getLocation();
						// 没有设置大小时按类型2处理
						switch(location == null ? 2 : location.getSizeType()) {
						case 1:
							// The preferred width is asked with the full panel height h, not the
							// inner height.
							width = component1.computePrefWidth(h);
							break;
						case 2:
							width = component1.computePrefWidth(h);
							break;
						case 0:
							width = Math.max(component1.computePrefWidth(h), location.toFixSize());
							break;
						default:
							break;
						}
						
						node1 = component1.toNode();
						
						// Keeps the design component's recorded bounds in step with its node;
						// hitTestDragTarget later reads them back through getX, getY, getWidth and
						// getHeight.
						component1.setBounds(x, y, width, preHeight);
						node1.resizeRelocate(x, y, width, preHeight);						
					}
					else {
						empty1.setVisible(true);
						
						width = empty1.getMinEmptyWidth();
						// An empty slot spans the whole inner height, while filled slots stop at
						// preHeight.
						empty1.setEmptyBounds(x, y, width, h_real);					
						empty1.resizeRelocate(x, y, width, h_real);						
					}
					
					// With l = 0 and widths 50 and 60, the first slot starts at x = 2, its divider
					// at 52, and the second slot at 57.
					x += width;
					
					if(i < last) {
						impl_Divider divider = dividers.get(i);
						// 放置分割线
						divider.resizeRelocate(x, y, dgap, preHeight);						
					}
					
					x += dgap;
				}
				
				// The trailing area sits at a fixed x of 5.0 and spans the inner width below the
				// slots.
				empty.setEmptyBounds(5.0, y + preHeight, w_real, empty.getMinEmptyHeight());
				empty.resizeRelocate(5.0, y+preHeight, w_real, empty.getMinEmptyHeight());	
			}
			else {
				double y = t + 10;
				double x = l + 2;
				

				int size = components.size();
				int last = size - 1;
				for(int i = 0; i < size; i++) {
					BaseDesignComponent2 component1 = components.get(i);
					Node node1;
					impl_EmptyWorkspace empty1 = emptys.get(i);
					empty1.setArgs(i);
					
					double height = 0.0;
					if(component1 != null) {
						empty1.setVisible(false);
						
						DefSize location = (DefSize)component1.getLocation();
						// 没有设置大小时按类型2处理
						switch(location == null ? 2 : location.getSizeType()) {
						case 1:
							height = component1.computePrefHeight(w);
							break;
						case 2:
							height = component1.computePrefHeight(w);
							break;
						case 0:
							height = Math.max(component1.computePrefHeight(w), location.toFixSize());
							break;
						default:
							break;
						}
						
						node1 = component1.toNode();
						
						// Every vertical slot is stretched to the full inner width, whatever its
						// preferred width.
						component1.setBounds(x, y, w_real, height);
						node1.resizeRelocate(x, y, w_real, height);						
					}
					else {
						empty1.setVisible(true);
						
						height = empty1.getMinEmptyHeight();
						empty1.setEmptyBounds(x, y, w_real, height);					
						empty1.resizeRelocate(x, y, w_real, height);						
					}
					
					y += height;
					
					if(i < last) {
						impl_Divider divider = dividers.get(i);
						// 放置分割线
						divider.resizeRelocate(x, y, w_real, dgap);						
					}
					
					// The gap is also added after the last slot, so the trailing area starts dgap
					// below it.
					y += dgap;				
				}			
				
				empty.setEmptyBounds(x, y, w_real, empty.getMinEmptyHeight());
				empty.resizeRelocate(x, y, w_real, empty.getMinEmptyHeight());	
			}
		}
	}
	
	/**
	 * Converts the press from the tracker rectangle to this panel's parent coordinates and hands
	 * it to the parent design component with this panel's component; with no parent the event is
	 * dropped.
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
	
	/**
	 * Focus is requested only on selection; the grabber follows the flag, and the tracker handles
	 * are shown or hidden to match it.
	 */
	public void markSelect(boolean _flag, boolean _multiple) {
		if(_flag) {
			requestFocus();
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
	
	private int oldIndex = -1;
	/**
	 * A filled slot containing the point records its index and is asked for a nested target in its
	 * own coordinates, and the walk stops at the first one found. An empty slot containing the
	 * point records its index and ends the walk. Without a nested target, the recorded index, or
	 * components.size() for the trailing area, becomes a target on this panel's component.
	 */
	public DragDropTarget hitTestDragTarget(double _x, double _y, boolean _draggingContainer) {
		// 做用户在设计器空间在拖拽的时候操作
		DragDropTarget target = null;
		
		int insertPos = -1;
		for(int i = 0, size = components.size(); i < size; i++) {
			BaseDesignComponent2 component1 = components.get(i);

			if(component1 != null) {
				if(component1.ptInBounds(_x, _y)) {
					// 获取这个子组件的偏移位置
					insertPos = i;
				}
				else {
					continue;
				}
				
				double cx = _x;
				double cy = _y;
				cx = component1.parentToLocalX(cx);
				cy = component1.parentToLocalY(cy);
				
				target = component1.hitTestDragTarget(cx, cy, _draggingContainer);
				if(target != null) {
					break;
				}
			}
			else {
				impl_EmptyWorkspace empty1 = emptys.get(i);
				if(empty1.containsInEmpty(_x, _y)) {
					insertPos = i;
					break;
				}
				else {
					continue;
				}
			}
		
		}
		
		// 落在末尾的空格子里时插入到最后
		if(target == null && insertPos == -1) {
			if(empty.containsInEmpty(_x, _y)) {
				insertPos =  components.size();
			}
		}
		
		// When a child returned a nested target, none of this runs, and the highlight is left to
		// that child.
		if(target == null) {
			// 可以放入组件，获取位置
			if(insertPos != -1) {
				target = new DragDropTarget(component, insertPos);	
			}
			// 重新渲染目标框
			if(oldIndex != insertPos) {
				if(insertPos != -1) {
					// An index equal to components.size() means the trailing area, so its bounds
					// are lit instead of a slot's.
					if(insertPos < components.size()) {
						BaseDesignComponent2 component1 = components.get(insertPos);
						if(component1 != null) {
							double x = component1.getX();
							double y = component1.getY();
							double w = component1.getWidth();
							double h = component1.getHeight();
							highlightTracker.lightOnRect(x, y, w, h);
						}
						else {
							impl_EmptyWorkspace empty = emptys.get(insertPos);
							double x = empty.getEmptyX();
							double y = empty.getEmptyY();
							double w = empty.getEmptyWidth();
							double h = empty.getEmptyHeight();
							highlightTracker.lightOnRect(x, y, w, h);
						}
					}
					else {
						double x = empty.getEmptyX();
						double y = empty.getEmptyY();
						double w = empty.getEmptyWidth();
						double h = empty.getEmptyHeight();
						highlightTracker.lightOnRect(x, y, w, h);
					}				
				}
				else {
					// Nothing droppable lies under the point, so any highlight is removed.
					highlightTracker.lightOffRect();
				}						
			}			
		}

		return target;
	}
	
	public void clearDragTargetMark() {
		highlightTracker.lightOffRect();	
	}

}
