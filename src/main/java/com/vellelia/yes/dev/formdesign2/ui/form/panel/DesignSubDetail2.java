/*
 * Wraps a sub-detail container for the designer. Drawing, sizing, drag targets and selection are
 * handed to an impl_SubDetail2 node, and a MetaSubDetail object holds its metadata. It holds at
 * most one root component: addComponent sets it and both removeComponent overloads clear it.
 * Clearing the root also resets this component's item title when its parent reports type 5. The
 * property list is built on first request and has no entries that depend on deviceType.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_SubDetail2;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class DesignSubDetail2 extends BaseDesignComponent2 {
	
	/**
	 * Returned by toNode and target of every delegating call; assigned in the constructor after
	 * super(site).
	 */
	private impl_SubDetail2 impl = null;

	public DesignSubDetail2(IDesignComponentSite2 site) {
		super(site);
		this.impl = new impl_SubDetail2(this);
		this.metaObject = new MetaSubDetail();
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public double computePrefHeight(double d) {
		return this.impl.prefHeight(d);
	}

	@Override
	public double computePrefWidth(double d) {
		return this.impl.prefWidth(d);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean ancestor) {
		return this.impl.hitTestDragTarget(x, y, ancestor);
	}

	@Override
	public void clearDragTargetMark() {
		this.impl.clearDragTargetMark();
	}

	@Override
	public void setVisible(boolean visible) {
		this.impl.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public int getComponentType() {
		return 247;
	}

	@Override
	public void endEdit() {
		
	}

	@Override
	public void requestFocus() {
		
	}

	@Override
	public boolean supportCommonProp(String p) {
		return false;
	}
	
	@Override
	public void markSelect(boolean isSelected, boolean isFocused) {
		// The flags are recorded on this wrapper before impl is told, so both agree on the
		// selection state.
		this.selected = isSelected;
		this.focused = isFocused;
		this.impl.markSelect(isSelected, isFocused);
	}
	
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.addProperty(this.getControlTypeProperty());
			this.propertyList.addProperty(this.getKeyProperty());
			this.propertyList.addProperty(this.getCaptionProperty());
			// Besides the common entries it exposes a bound grid key. Padding and margin entries
			// are then appended as a group onto the underlying collection.
			this.propertyList.addProperty(this.getBindGridKeyProperty());
			this.propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}
		return this.propertyList;
	}
	
	@Override
	public boolean supportDataBinding() {
		return false;
	}

	/**
	 * With a non-null root, the root is linked back to this container. With null, impl is emptied
	 * and the cast relies on any parent reporting type 5 being a DesignTabPanel2. Any other parent
	 * is left untouched.
	 */
	public void setRoot(BaseDesignComponent2 root) {
		this.impl.setRoot(root);
		if (root != null) {
			root.setParent(this);
		} else {
			// inside a tab panel (type 5) the emptied item gets a default title
			if (this.parent != null && this.parent.getComponentType() == 5) {
				((DesignTabPanel2)this.parent).setItemTitle(this, "NewTab");
			}
		}
	}
	
	public BaseDesignComponent2 getRoot() {
		return this.impl.getRoot();
	}

	@Override
	public void traverse(IDesignComponentAction action) {
		this.impl.traverse(action);
	}
	
	/**
	 * index is ignored, so adding always replaces the current root.
	 */
	@Override
	public void addComponent(int index, BaseDesignComponent2 component) {
		this.setRoot(component);
	}
	
	@Override
	public void removeComponent(int index) {
		this.setRoot(null);
	}
	
	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		this.setRoot(null);
	}
	
	/**
	 * One child slot means position 0 is answered for any component.
	 */
	@Override
	public int indexOf(BaseDesignComponent2 component) {
		return 0;
	}

	/**
	 * This colour override and the alignment and layout overrides below accept the call and do
	 * nothing.
	 */
	@Override
	public void setForeColor(String clr) {
		
	}

	@Override
	public void setBackColor(String clr) {
		
	}
	
	@Override
	public void setAlignment(Pos pos) {
		
	}
	
	@Override
	public void requestLayout() {
		
	}

	@Override
	public Pos getAlignment() {
		return null;
	}
}
