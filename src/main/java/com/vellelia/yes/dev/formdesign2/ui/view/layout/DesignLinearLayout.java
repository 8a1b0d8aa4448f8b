/*
 * Designer-side wrapper for a linear layout that delegates to an impl_LinearLayout node, which
 * toNode returns as the JavaFX node. Orientation, component order, swapping, selection and
 * drag-drop hit testing are handled by the node. Adds and sets record the component's parent and
 * key in the inherited keys collection, and removes drop the key. Preferred width is never
 * reported below 80, so an empty layout still has room on screen.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.layout;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_LinearLayout;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignLinearLayout extends BaseLayoutObject {

	private impl_LinearLayout impl = null;
	
	public DesignLinearLayout(ILayoutComponentSite site) {
		super(site);
		
		impl = new impl_LinearLayout(this);
	}
	
	@Override
	public Node toNode() {
		return impl;
	}
	
	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// Lower bound on reported width. With a node preference of 50 the result is 80, and with
		// 120 it is 120.
		double minWidth = 80;
		double prefWidth = impl.prefWidth(height);
		return (prefWidth < minWidth) ? minWidth : prefWidth;
	}
	
	public void setOrientation(int orientation) {
		impl.setOrientation(orientation);
	}
	
	public int getOrientation() {
		return impl.getOrientation();
	}
	
	/**
	 * 添加一个新组件
	 */
	@Override
	public void addComponent(int index, BaseLayoutComponent component) {
		impl.addComponent(index, component);
		
		if(component != null) {
			component.setParent(this);
			
			keys.add(component.getKey());
		}
	}
	
	/**
	 * 添加一个新组件
	 */
	public void addComponent(int index, BaseLayoutComponent component, DefSize height) {
		// Like the two-argument add, but also passes a height definition for the component's slot
		// to the node.
		impl.addComponent(index, component, height);
		
		if(component != null) {
			component.setParent(this);
			
			keys.add(component.getKey());
		}
	}
	
	public void addComponent(BaseLayoutComponent component) {
		// Uses the component's own location, cast to int, as the insertion index, then goes
		// through the indexed overload so parent and key are recorded. The component must not be
		// null here because getLocation is called on it first.
		addComponent((int) component.getLocation(), component);
	}
	
	/**
	 * 更新指定位置的组件
	 * @param index
	 * @param component
	 */
	public void setComponent(int index, BaseLayoutComponent component) {
		// Sets the component at the index through the node. Only the new component's parent and
		// key are recorded here.
		impl.setComponent(index, component);
		
		if(component != null) {
			component.setParent(this);
			
			keys.add(component.getKey());
		}
	}
	
	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return impl.getComponents();
	}
	
	@Override
	public void requestLayout() {
		impl.requestLayout();
	}
	
	@Override
	public void removeComponent(int index) {
		// Takes the component from the list by position, then uses the object overload so its key
		// is dropped as well.
		removeComponent(getComponents().get(index));
	}
	
	/**
	 * 获取所有组件的个数
	 * @return
	 */
	public int componentsSize(){
		return impl.componentsSize();
	}
	
	@Override
	public void removeComponent(BaseLayoutComponent component) {
		impl.removeComponent(component);
		keys.remove(component.getKey());
	}
	
	@Override
	public int indexOf(BaseLayoutComponent component) {
		return impl.indexOf(component);
	}
	
	/**
	 * 交换两个控件的位置
	 * @param child
	 * @param beginIndex
	 * @param endIndex
	 */
	public void swapComponentPos(BaseLayoutComponent child, int beginIndex, int endIndex) {
		// Reordering stays inside the node. Parent and keys are unchanged because the component
		// stays in this layout.
		impl.swapComponentPos(child, beginIndex, endIndex);
	}
	
	@Override
	public void markSelect(boolean selected, boolean focused) {
		super.markSelect(selected, focused);
	
		impl.markSelect(selected, focused);
	}
	
	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean setMark) {
		return impl.hitTestDragTarget(x, y, setMark);
	}
	
	@Override
	public void clearDragTargetMark() {
		impl.clearDragTargetMark();
	}
	
	@Override
	public void setVisible(boolean value) {
		impl.setVisible(value);
	}
	
	@Override
	public boolean isVisible() {
		return impl.isVisible();
	}
	
	@Override
	public int getComponentType() {
		return 13;
	}
	
	@Override
	public void requestFocus() {
		impl.requestFocus();
	}
	
	@Override
	public void setComponentViewKey(String componentViewKey) {
		super.setComponentViewKey(componentViewKey);
		
		// Same flag rule as the other layouts. The indicator is shown when a non-empty view key
		// names another component, and its state is set when the view key equals this layout's
		// key.
		boolean isLayoutComponent = ((componentViewKey != null) && (!componentViewKey.isEmpty()));
		impl.setHeadRightVisible(isLayoutComponent && (!this.getKey().equals(componentViewKey)));
		impl.setHeadRightState(isLayoutComponent && (this.getKey().equals(componentViewKey)));
	}
}
