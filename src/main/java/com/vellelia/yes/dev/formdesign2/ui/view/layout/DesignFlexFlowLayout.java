/*
 * Design-time flex flow layout that keeps an ordered list of children in an impl_FlexFlowLayout
 * node. That node is also its JavaFX node, and it handles sizing, order swaps, selection marks,
 * drag hit tests, visibility and focus. Each add or remove wraps the impl call with parent and
 * key-list bookkeeping, and a child's location is read as its integer index in the list. It
 * reports no property list, and its head-right indicators depend on the component view key.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.layout;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_FlexFlowLayout;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignFlexFlowLayout extends BaseLayoutObject {
	private impl_FlexFlowLayout impl  = null;
	
	public DesignFlexFlowLayout(ILayoutComponentSite site) {
		super(site);
		this.impl = new impl_FlexFlowLayout(this);
	}
	
	@Override
	public void addComponent(int index, BaseLayoutComponent component) {
		this.impl.addComponent(index, component);
		if (component != null) {
			component.setParent(this);
			this.keys.add(component.getKey());
		}
	}

	/**
	 * The height goes to the impl along with the child; the bookkeeping matches the two-argument
	 * add.
	 */
	public void addComponent(int index, BaseLayoutComponent component, DefSize height) {
		this.impl.addComponent(index, component, height);
		if (component != null) {
			component.setParent(this);
			this.keys.add(component.getKey());
		}
	}
	
	public void addComponent(BaseLayoutComponent component) {
		// The location must be an Integer index: another type throws ClassCastException, and null
		// fails on unboxing.
		this.addComponent((Integer) component.getLocation(), component);
	}

	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return this.impl.getComponents();
	}

	@Override
	public void removeComponent(int index) {
		// This looks up the child at the index and removes it by reference, so the key list is
		// updated as well. An index outside the list throws IndexOutOfBoundsException.
		this.removeComponent(this.impl.getComponents().get(index));
	}

	@Override
	public void removeComponent(BaseLayoutComponent component) {
		this.impl.removeComponent(component);
		// Only the first matching key is removed, so a key listed twice by repeated adds stays
		// once.
		this.keys.remove(component.getKey());
	}
	
	public int componentsSize() {
		return this.impl.componentsSize();
	}

	@Override
	public int indexOf(BaseLayoutComponent child) {
		return this.impl.indexOf(child);
	}
	
	public void swapComponentPos(BaseLayoutComponent child, int index1, int index2) {
		this.impl.swapComponentPos(child, index1, index2);
	}

	@Override
	public Node toNode() {
		return this.impl;
	}
	
	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		return this.impl.prefWidth(height);
	}
	
	@Override
	public void markSelect(boolean selected, boolean focused) {
		super.markSelect(selected, focused);
		this.impl.markSelect(selected, focused);
	}
	
	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean setMark) {
		return this.impl.hitTestDragTarget(x, y, setMark);
	}
	
	@Override
	public void clearDragTargetMark() {
		this.impl.clearDragTargetMark();
	}
	
	@Override
	public void setVisible(boolean value) {
		this.impl.setVisible(value);
	}
	
	@Override
	public boolean isVisible() {
		return this.impl.isVisible();
	}
	
	@Override
	public void requestLayout() {
		this.impl.requestLayout();
	}
	
	@Override
	public int getComponentType() {
		return 9;
	}
	
	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}

	@Override
	public PropertyList getPropertyList() {
		// Callers get null instead of a list and must check for it before use.
		return null;
	}
	
	/**
	 * 设置组件视图键，并据此更新标题右侧的显示状态
	 * @param componentViewKey 组件视图键
	 */
	@Override
	public void setComponentViewKey(String componentViewKey) {
		super.setComponentViewKey(componentViewKey);
		// Example: with this key "B" and view key "A", the head-right part is shown with its state
		// off. With view key "B" it is hidden with its state on. With a null or empty view key,
		// both are false.
		boolean isLayoutComponent = componentViewKey != null && !componentViewKey.isEmpty();
		this.impl.setHeadRightVisible(isLayoutComponent && !this.getKey().equals(componentViewKey));
		this.impl.setHeadRightState(isLayoutComponent && this.getKey().equals(componentViewKey));
	}
}
