/*
 * Presents a tab panel inside the form designer's layout tree by wrapping one impl_TabLayout,
 * which is both the JavaFX node shown on screen and the holder of the child list. Nearly every
 * call is forwarded to that impl: sizing, visibility, selection, focus, drag-drop hit tests and
 * tab reordering. Adding a child also sets this layout as the child's parent and records the
 * child's key. Children added at or past the end get a tab title taken from their caption.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.layout;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_TabLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.specialcontrol.DesignSubDetailItem;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignTabLayout extends BaseLayoutObject {
	/**
	 * Created in the constructor and never replaced, so toNode, getComponents and every other
	 * delegate below share the same node and child list.
	 */
	private impl_TabLayout impl = null;

	public DesignTabLayout(ILayoutComponentSite site) {
		super(site);
		this.impl = new impl_TabLayout(this);
		// Gives this layout a fresh MetaTabPanel as its metadata object; the wizard layout's
		// constructor sets none.
		this.metaObject = new MetaTabPanel();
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
	 * A null component is still handed to the impl, but only a non-null one gets this layout as
	 * parent and has its key added to keys.
	 */
	public void addComponent(int index, String title, BaseLayoutComponent component) {
		this.impl.addComponent(index, title, component);
		if (component != null) {
			component.setParent(this);
			this.keys.add(component.getKey());
		}
	}

	public void setItemTitle(BaseLayoutComponent component, String title) {
		// The tab is found by the component's current position, so the title follows the child
		// even after swapItem has moved it.
		this.impl.setTabPaneItemTitle(this.impl.indexOf(component), title);
	}

	@Override
	public void addComponent(int index, BaseLayoutComponent component) {
		// Only inserts at or past the end take the titled path: with 3 children, index 3 appends a
		// titled tab, while index 1 inserts through the impl without a title.
		if (index >= this.getComponents().size()) {
			String title = component.getCaption();
			// a sub-detail item takes the caption of its root as tab title
			if (component.getComponentType() == 247) {
				DesignSubDetailItem subDetail = (DesignSubDetailItem) component;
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

	@Override
	public void clear() {
		ArrayList<BaseLayoutComponent> childs = this.getComponents();
		// Removes index 0 each time and rereads the size of the same list object, so the loop ends
		// only if removeTabPaneItem shrinks the list that getComponents returned.
		while (childs.size() > 0) {
			this.removeTabPaneItem(0);
		}
	}

	public String getTabPanelItemTitle(int index) {
		return this.impl.getTabPanelItemTitle(index);
	}

	@Override
	public int indexOf(BaseLayoutComponent component) {
		return this.impl.indexOf(component);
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
		return 5;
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
		// A null or empty key counts as no view; with this layout's key B, view key A shows the
		// head-right area with its state off, view key B hides it with its state on, and an empty
		// key hides it with its state off.
		boolean isLayoutComponent = componentViewKey != null && !componentViewKey.isEmpty();
		this.impl.setHeadRightVisible(isLayoutComponent && !this.getKey().equals(componentViewKey));
		this.impl.setHeadRightState(isLayoutComponent && this.getKey().equals(componentViewKey));
	}
}
