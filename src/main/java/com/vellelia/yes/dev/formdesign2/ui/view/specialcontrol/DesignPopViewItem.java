/*
 * Puts a single child component, its root, on the form-design surface inside an impl_PopViewItem
 * node built in the constructor, and that node also does the sizing, drag-target hit testing,
 * visibility and selection marking. Every add and remove call funnels into setRoot, so the item
 * holds one root at most: adding replaces it and removing clears it. setRoot hands the root to the
 * node first and then points the root's parent back at this item.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.specialcontrol;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.control.impl_PopViewItem;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class DesignPopViewItem extends BaseLayoutComponent {
	/**
	 * Built once in the constructor and never reassigned, so every delegating method can use it
	 * without a null check.
	 */
	private impl_PopViewItem impl = null;

	public DesignPopViewItem(ILayoutComponentSite site) {
		super(site);
		impl = new impl_PopViewItem(this);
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

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public int getComponentType() {
		return 266;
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
	 * The position is ignored because there is one slot, and the new component replaces any
	 * current root.
	 */
	@Override
	public void addComponent(int positon, BaseLayoutComponent component) {
		setRoot(component);
	}

	/**
	 * Both remove overloads ignore their argument and clear the single root.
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
