/*
 * Designer panel that puts child components into five border regions, handing the JavaFX node,
 * sizing, selection marks, drag-target hit testing and traversal to impl_BorderLayoutPanel2. Each
 * region setter places a component on the impl and then stamps its parent and its location code.
 * addComponent dispatches on that same code, so a child's location is both the input that picks a
 * region and the record of where it sits. Removal clears the region named by the child's location
 * and notifies the cache. Index-based removal and setComponent do nothing, and indexOf always
 * returns -1.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_BorderLayoutPanel2;
import com.vellelia.yigo.meta.form.component.panel.MetaBorderLayoutPanel;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignBorderLayoutPanel2 extends BaseDesignPanel2 {

	private impl_BorderLayoutPanel2 impl = null;
	/**
	 * Changed only through setCurretPostion and reported by getFocusCell as both parts of the
	 * CellID; starts at 0.
	 */
	private int curretPostion = 0;

	public DesignBorderLayoutPanel2(IDesignComponentSite2 site) {
		super(site);
		impl = new impl_BorderLayoutPanel2(this);
		this.metaObject = new MetaBorderLayoutPanel();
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

	public void setLeft(BaseDesignComponent2 component) {
		// The impl region is set even for null, which is how removeComponent clears it; parent and
		// location are stamped only for a real component, and the other four setters follow the
		// same pattern with their own codes.
		impl.setLeft(component);
		if (component != null) {
			component.setParent(this);
			component.setLocation(2);
		}
	}

	public void setRight(BaseDesignComponent2 component) {
		impl.setRight(component);
		if (component != null) {
			component.setParent(this);
			component.setLocation(3);
		}
	}

	public void setTop(BaseDesignComponent2 component) {
		impl.setTop(component);
		if (component != null) {
			component.setParent(this);
			component.setLocation(0);
		}
	}

	public void setBottom(BaseDesignComponent2 component) {
		impl.setBottom(component);
		if (component != null) {
			component.setParent(this);
			component.setLocation(1);
		}
	}

	public void setCenter(BaseDesignComponent2 component) {
		impl.setCenter(component);
		if (component != null) {
			component.setParent(this);
			component.setLocation(4);
		}
	}

	@Override
	public ArrayList<BaseDesignComponent2> getComponents() {
		return impl.getComponents();
	}

	@Override
	public void addComponent(int index, BaseDesignComponent2 component) {
		// location: 0 top, 1 bottom, 2 left, 3 right, 4 center
		switch ((int) component.getLocation()) {
		case 0:
			setTop(component);
			break;
		case 1:
			setBottom(component);
			break;
		case 2:
			setLeft(component);
			break;
		case 3:
			setRight(component);
			break;
		case 4:
			setCenter(component);
			break;
		}
		// Cache registration happens only when this panel already has a parent; a panel not yet
		// attached places the child without announcing it to the cache.
		if (this.parent != null) {
			component.setParent(this);
			doAfterAddComponent(component);
		}
	}

	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		// The location is parsed from its string form, so it must print as an integer or
		// NumberFormatException is thrown; e.g. location 3 clears the right region. The cache is
		// notified whether or not a case matched.
		switch (Integer.parseInt(component.getLocation().toString())) {
		case 0:
			setTop(null);
			break;
		case 1:
			setBottom(null);
			break;
		case 2:
			setLeft(null);
			break;
		case 3:
			setRight(null);
			break;
		case 4:
			setCenter(null);
			break;
		}
		doAfterRemoveComponent(component);
	}

	@Override
	public void removeComponent(int index) {
	}

	@Override
	public void setComponent(int index, BaseDesignComponent2 component) {
	}

	@Override
	public int indexOf(BaseDesignComponent2 component) {
		// Children are addressed by region here, so no index is ever reported.
		return -1;
	}

	public BaseDesignComponent2 getComponent(int index) {
		return impl.getComponent(index);
	}

	@Override
	public void markSelect(boolean selected, boolean focused) {
		// Selection flags are kept on this object and also passed to the impl so both agree.
		this.selected = selected;
		this.focused = focused;
		impl.markSelect(selected, focused);

	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean isDrop) {
		return impl.hitTestDragTarget(x, y, isDrop);
	}

	@Override
	public void clearDragTargetMark() {
		impl.clearDragTargetMark();
	}

	@Override
	public void setVisible(boolean visible) {
		impl.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return impl.isVisible();
	}

	@Override
	public int getComponentType() {
		return 8;
	}

	@Override
	public void requestLayout() {
		this.impl.requestLayout();
	}

	@Override
	public void endEdit() {
	}

	@Override
	public void requestFocus() {
		impl.requestFocus();
	}

	@Override
	public void traverse(IDesignComponentAction action) {
		this.impl.traverse(action);
	}

	/**
	 * 设置当前物理位置
	 * 
	 * @param curretPostion
	 */
	public void setCurretPostion(int curretPostion) {
		this.curretPostion = curretPostion;
	}

	/**
	 * 获取当前物理位置
	 */
	public int getCurretPostion() {
		return this.curretPostion;
	}

	@Override
	public CellID getFocusCell() {
		// Row and column are the same number, e.g. position 2 gives CellID(2, 2).
		return new CellID(this.curretPostion, this.curretPostion);
	}

	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			// Extends the inherited list once with padding and margin entries; the null check
			// keeps them from being appended again.
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}
}
