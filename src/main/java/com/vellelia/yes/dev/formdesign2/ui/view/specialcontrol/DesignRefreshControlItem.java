/*
 * Holds a single root component on the form-design surface inside an impl_RefreshControlItem node,
 * which sizes it, hit-tests drag targets, tracks visibility and draws selection. The constructor
 * also gives the item a fresh MetaRefreshControl as its meta object. Add and remove calls all go
 * through setRoot, so there is at most one root: adding replaces it and removing clears it. A
 * non-null root gets this item as its parent after the node receives it.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.specialcontrol;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.control.impl_RefreshControlItem;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

@SuppressWarnings("restriction")
public class DesignRefreshControlItem extends BaseLayoutComponent {
	private impl_RefreshControlItem impl = null;

	public DesignRefreshControlItem(ILayoutComponentSite site) {
		super(site);
		impl = new impl_RefreshControlItem(this);
		// metaObject is inherited from BaseLayoutComponent, so setting it here means the item
		// carries a refresh-control description from construction on.
		metaObject = new MetaRefreshControl();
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

	/**
	 * Visibility is read back from the same node that setVisible writes.
	 */
	@Override
	public boolean isVisible() {
		return impl.isVisible();
	}

	@Override
	public int getComponentType() {
		return 268;
	}

	@Override
	public void requestFocus() {
		
	}

	@Override
	public void markSelect(boolean selected, boolean focused) {
		super.markSelect(selected,focused);
		impl.markSelect(selected,focused);
	}

	
	public void setRoot(BaseLayoutComponent root){
		impl.setRoot(root);
		if(root != null){
			root.setParent(this);
		}
	}
	
	public BaseLayoutComponent getRoot(){
		return impl.getRoot();
	}

	
	
	
	public boolean isPanel() {
		return false;
	}

	/**
	 * Position is ignored, and the one root slot is overwritten.
	 */
	@Override
	public void addComponent(int positon, BaseLayoutComponent component) {
		setRoot(component);
	}

	/**
	 * Either remove overload clears the root, whatever index or component is passed.
	 */
	@Override
	public void removeComponent(int positon) {
		setRoot(null);
	}

	@Override
	public void removeComponent(BaseLayoutComponent component) {
		setRoot(null);
	}

	@Override
	public void clear() {
		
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
	public void setForeColor(String color) {
		
	}

	@Override
	public void setBackColor(String color) {
		
	}

	@Override
	public void setAlignment(Pos pos) {
		
	}

	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void requestLayout() {
		
	}
}
