/*
 * Adapts a design-time list view to the layout component framework. The constructor builds a
 * DesignListViewItemModel bound to this component, then an impl_DesignListViewItem control over
 * that model, and toNode hands that control to the scene. Sizing, visibility, selection marks,
 * column widths and the selection model are all delegated to the control. The container,
 * drag-target, focus, color, alignment and layout overrides do nothing or return null, false or 0.
 * setComponentViewKey compares the view key with this component's own key to choose what the
 * control's header-right area shows.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.impl_DesignListViewItem;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemModel;
import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemSelectionModel;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

public abstract class BaseLayoutList extends BaseLayoutComponent {
	private impl_DesignListViewItem impl = null;
	private DesignListViewItemModel model = null;
	private MetaComponentView componentView = null;
	
	public BaseLayoutList(ILayoutComponentSite site) {
		super(site);
		// The model must exist before the control, because the control receives it and builds its
		// selection model from it.
		model = new DesignListViewItemModel(this);
		impl = new impl_DesignListViewItem(this, model);
	}
	
	public DesignListViewItemModel getModel() {
		return this.model;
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
	public double computePrefWidth(double width) {
		return this.impl.prefWidth(width);
	}

	@Override
	public void markSelect(boolean markSelected, boolean markFocused) {
		// The flags inherited from the base class are updated before the control repaints its
		// marks, so both stay in step.
		this.selected = markSelected;
		this.focused = markFocused;
		this.impl.markSelect(markSelected, markFocused);
	}

	@Override
	public void clearDragTargetMark() {
		;
	}

	@Override
	public void setVisible(boolean visible) {
		this.impl.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return this.impl.isVisible();
	}

	@Override
	public DragDropTarget hitTestDragTarget(double outerX, double outerY,
			boolean clipToHostTarget) {
		return null;
	}
	
	@Override
	public boolean isPanel() {
		return false;
	}

	@Override
	public void addComponent(int index, BaseLayoutComponent component) {
		;
	}

	@Override
	public void removeComponent(int index) {
		;
	}

	@Override
	public void removeComponent(BaseLayoutComponent component) {
		;
	}

	@Override
	public int indexOf(BaseLayoutComponent component) {
		return 0;
	}

	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return null;
	}

	@Override
	public void clear() {
		;
	}

	public void setColumnWidth(int columnIndex, int columnWidth) {
		this.impl.setColumnWidth(columnIndex, columnWidth);
	}

	public DesignListViewItemSelectionModel getSelectionModel() {
		return this.impl.getSelectionModel();
	}

	@Override
	public void requestFocus() {
		;
	}

	@Override
	public void setForeColor(String foreColor) {
		;
	}

	@Override
	public void setBackColor(String backColor) {
		;
	}

	@Override
	public void setAlignment(Pos alignment) {
		;
	}

	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void requestLayout() {
		;
	}
	
	public MetaComponentView getComponentView() {
		return this.componentView;
	}
	
	public void setComponentView(MetaComponentView componentView) {
		this.componentView = componentView;
	}
	
	@Override
	public void setComponentViewKey(String componentViewKey) {
		// The base class receives the key as given, before an empty string is mapped to null
		// below.
		super.setComponentViewKey(componentViewKey);
		componentViewKey = (componentViewKey == null || componentViewKey.isEmpty()) ? null : componentViewKey;
		// Example with this component's key "A": view key "A" gives visible false and state true,
		// "B" gives visible true and state false, and null or "" gives false for both.
		boolean bool = (componentViewKey != null && this.getKey().equals(componentViewKey));
		this.impl.setHeadRightVisible((componentViewKey != null && !this.getKey().equals(componentViewKey)));
		this.impl.setHeadRightState(bool);
	}
}
