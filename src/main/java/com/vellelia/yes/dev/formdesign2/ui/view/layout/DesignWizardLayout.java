/*
 * Presents a wizard layout in the form designer using the same impl_TabLayout as the tab layout,
 * so each page is one tab of that impl. Sizing, visibility, selection, focus, drag-drop hit tests
 * and page reordering all go to the impl, which holds the child list. Adding a page records this
 * layout as the page's parent and stores the page's key. Pages added at the end are titled from
 * their caption. The type code this layout reports is 12.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.layout;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_TabLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.specialcontrol.DesignSubDetailItem;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignWizardLayout extends BaseLayoutObject {
	/**
	 * Built once in the constructor; it is the node handed to the scene and the only store of
	 * pages.
	 */
	private impl_TabLayout impl = null;

	public DesignWizardLayout(ILayoutComponentSite site) {
		super(site);
		this.impl = new impl_TabLayout(this);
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

	/**
	 * Null components still reach the impl, but they are neither parented nor recorded in keys.
	 */
	public void addComponent(int index, String title, BaseLayoutComponent component) {
		this.impl.addComponent(index, title, component);
		if (component != null) {
			component.setParent(this);
			this.keys.add(component.getKey());
		}
	}

	public void setItemTitle(BaseLayoutComponent component, String title) {
		// Resolves the page's index before renaming, so a page moved by swapItem keeps the title
		// that is set for it.
		this.impl.setTabPaneItemTitle(this.impl.indexOf(component), title);
	}

	@Override
	public void addComponent(int index, BaseLayoutComponent component) {
		// With 2 pages, index 2 or more appends a titled page, while index 0 or 1 inserts through
		// the impl with no title.
		if (index >= this.getComponents().size()) {
			String title = component.getCaption();
			// a sub-detail item takes the caption of its root as tab title
			if (component.getComponentType() == 247) {
				DesignSubDetailItem subDetail = (DesignSubDetailItem) component;
				// A sub-detail item whose root is null gets an empty title.
				title = subDetail.getRoot() == null ? "" : subDetail.getRoot().getCaption();
			}
			addComponent(index, title, component);
			return;
		}

		this.impl.addComponent(index, component);
		if (component != null) {
			component.setParent(this);
			this.keys.add(component.getKey());
		}
	}

	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return this.impl.getComponents();
	}

	@Override
	public void removeComponent(int index) {
		this.impl.removeComponent(index);
	}

	public void removeTabPaneItem(int index) {
		this.impl.removeTabPaneItem(index);
	}

	@Override
	public void removeComponent(BaseLayoutComponent component) {
		int index = this.indexOf(component);
		this.removeComponent(index);
	}

	public String getTabPanelItemTitle(int index) {
		return this.impl.getTabPanelItemTitle(index);
	}

	@Override
	public int indexOf(BaseLayoutComponent component) {
		return this.impl.indexOf(component);
	}

	@Override
	public void clear() {
		ArrayList<BaseLayoutComponent> childs = this.getComponents();
		// Keeps removing the first page while the list is non-empty; it relies on
		// removeTabPaneItem shrinking the very list read above.
		while (childs.size() > 0) {
			this.removeTabPaneItem(0);
		}
	}

	public int getComponentSize() {
		return this.impl.getComponentSize();
	}

	public void selectComponentAt(int index) {
		this.impl.selectComponentAt(index);
	}

	public void setSelectedIndex(int index) {
		this.impl.setSelectedIndex(index);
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
		return 12;
	}

	public void swapItem(int sourceIndex, int targetIndex) {
		this.impl.swapItem(sourceIndex, targetIndex);
	}

	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}

	@Override
	public void setComponentViewKey(String componentViewKey) {
		super.setComponentViewKey(componentViewKey);
		// The head-right area is shown only for a non-empty view key that differs from this
		// layout's key, and its state is on only when the two keys match.
		boolean isLayoutComponent = componentViewKey != null && !componentViewKey.isEmpty();
		this.impl.setHeadRightVisible(isLayoutComponent && !this.getKey().equals(componentViewKey));
		this.impl.setHeadRightState(isLayoutComponent && this.getKey().equals(componentViewKey));
	}
}
