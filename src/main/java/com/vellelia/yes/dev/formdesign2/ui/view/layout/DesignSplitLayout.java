/*
 * Designer-side wrapper for a split layout that delegates to an impl_SplitLayout node, which
 * toNode returns as the JavaFX node. Components are added or set at an index, swapped, or removed.
 * Each add or set records the component's parent and key, and each removal drops the key. The
 * indexed remove also accepts -1 to mean the last component.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.layout;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_SplitLayout;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignSplitLayout extends BaseLayoutObject {

	private impl_SplitLayout impl = null;
	
	public DesignSplitLayout(ILayoutComponentSite site) {
		super(site);
		
		impl = new impl_SplitLayout(this);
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
		return impl.prefWidth(height);
	}
	
	@Override
	public void addComponent(int index, BaseLayoutComponent component) {
		impl.addComponent(index, component);
		
		if(component != null) {
			component.setParent(this);
			
			keys.add(component.getKey());
		}
	}
	
	/**
	 * Sets the component at the index through the node. Only the new component's parent and key
	 * are recorded here.
	 */
	public void setComponent(int index, BaseLayoutComponent component) {
		impl.setComponent(index, component);
		
		if(component != null) {
			component.setParent(this);
			
			keys.add(component.getKey());
		}
	}
	
	public void setOrientation(int orientation) {
		impl.setOrientation(orientation);
	}
	
	public int getOrientation() {
		return impl.getOrientation();
	}
	
	/**
	 * @note index为-1时，表示移除最后一个组件
	 */
	@Override
	public void removeComponent(int index) {
		// -1 stands for the last position. With three components the index becomes 2. On an empty
		// list it becomes -1, and the lookup below throws.
		if(index == -1) {
			index = getComponents().size() - 1;
		}
		// The component is fetched before the node removes it, so its key can still be read and
		// dropped afterwards.
		BaseLayoutComponent component = getComponents().get(index);
		impl.removeComponent(index);
		keys.remove(component.getKey());
	}
	
	@Override
	public void removeComponent(BaseLayoutComponent component) {
		impl.removeComponent(component);
		// The key is dropped after the node removal, so keys no longer lists this component.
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
		impl.swapComponentPos(child, beginIndex, endIndex);
	}
	
	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return impl.getComponents();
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
	public void requestLayout() {
		impl.requestLayout();
	}
	
	@Override
	public int getComponentType() {
		// Fixed type code for the split layout, distinct from the other wrappers shown.
		return 3;
	}
	
	@Override
	public void requestFocus() {
		impl.requestFocus();
	}
	
	@Override
	public void setComponentViewKey(String componentViewKey) {
		super.setComponentViewKey(componentViewKey);
		
		// A null or empty view key clears both flags. Otherwise the indicator is shown for another
		// component's key, and its state is set when the view key equals this layout's key.
		boolean isLayoutComponent = ((componentViewKey != null) && (!componentViewKey.isEmpty()));
		impl.setHeadRightVisible(isLayoutComponent && (!this.getKey().equals(componentViewKey)));
		impl.setHeadRightState(isLayoutComponent && (this.getKey().equals(componentViewKey)));
	}
}
