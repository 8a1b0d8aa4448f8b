/*
 * Design-surface item whose node is an impl_ContainerItem that can carry one DesignTabGroupItem.
 * Sizing, layout requests, visibility changes, selection marks and drag-target hit tests are
 * forwarded to impl. The child-list methods do nothing or return fixed values, so here a tab group
 * is attached only through setTabGroup, not addComponent. The item reports type code 228.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.control.impl_ContainerItem;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class DesignContainerItem extends BaseLayoutComponent {
	private impl_ContainerItem impl = null;
	/**
	 * Held here as well as in impl, so getTabGroup answers without asking impl.
	 */
	private DesignTabGroupItem tabGroup = null;
	
	public DesignContainerItem(ILayoutComponentSite site) {
		super(site);
		this.impl = new impl_ContainerItem(this);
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
	public DragDropTarget hitTestDragTarget(double x, double y, boolean dragging) {
		return impl.hitTestDragTarget(x, y, dragging);
	}
	
	@Override
	public void clearDragTargetMark() {
	}
	
	@Override
	public void setVisible(boolean visible) {
		impl.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public int getComponentType() {
		return 228;
	}

	@Override
	public void requestFocus() {
	}
	
	@Override
	public void markSelect(boolean selected, boolean focused) {
		// The inherited selected and focused fields are set directly instead of calling
		// super.markSelect, and impl's marks are updated after them.
		this.selected = selected;
		this.focused = focused;
		this.impl.markSelect(selected, focused);
	}

	@Override
	public void setForeColor(String color) {
	}

	@Override
	public void setBackColor(String color) {
	}

	/**
	 * A non-null group gets this item as its parent after impl has been given the group. Passing
	 * null detaches the group from impl but leaves the earlier group's parent link as it was.
	 */
	public void setTabGroup(DesignTabGroupItem tabGroup) {
		this.tabGroup = tabGroup;
		this.impl.setTabGroup(tabGroup);
		
		if(tabGroup != null) {
			tabGroup.setParent(this);
		}
	}
	
	public DesignTabGroupItem getTabGroup() {
		return this.tabGroup;
	}
	
	
	@Override
	public void requestLayout() {
		this.impl.requestLayout();
	}
	
	@Override
	public void setAlignment(Pos pos) {
	}
	
	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void removeComponent(int index) {
	}

	@Override
	public void removeComponent(BaseLayoutComponent comp) {
	}

	@Override
	public int indexOf(BaseLayoutComponent comp) {
		return 0;
	}

	@Override
	public boolean isPanel() {
		return false;
	}

	@Override
	public void addComponent(int index, BaseLayoutComponent comp) {
	}

	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return null;
	}

	@Override
	public void clear() {
	}
}
