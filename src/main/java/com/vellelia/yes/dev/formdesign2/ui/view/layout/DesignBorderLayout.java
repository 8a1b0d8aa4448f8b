/*
 * Design-time border layout that places children in five regions of an impl_BorderLayout node.
 * That node is also its JavaFX node, and it handles sizing, selection marks, drag hit tests,
 * visibility and focus. Each region setter stores a numeric location code on the child (0 top, 1
 * bottom, 2 left, 3 right, 4 center), makes this layout its parent and records its key.
 * addComponent and removeComponent map that code back to the matching setter. The head-right
 * indicators depend on whether the component view key names this layout.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.layout;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_BorderLayout;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignBorderLayout extends BaseLayoutObject {
	private impl_BorderLayout impl  = null;
	
	public DesignBorderLayout(ILayoutComponentSite site) {
		super(site);
		this.impl = new impl_BorderLayout(this);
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
	 * Passing null only clears the region in the impl and leaves the key list alone;
	 * removeComponent removes the key itself afterwards. Each non-null call appends the key again,
	 * so setting the same child twice lists its key twice.
	 */
	public void setLeft(BaseLayoutComponent left) {
		this.impl.setLeft(left);
		if (left != null) {
			left.setParent(this);
			left.setLocation(2);
			this.keys.add(left.getKey());
		}
	}
	
	public void setRight(BaseLayoutComponent right) {
		this.impl.setRight(right);
		if (right != null) {
			right.setParent(this);
			right.setLocation(3);
			this.keys.add(right.getKey());
		}
	}
	
	public void setTop(BaseLayoutComponent top) {
		this.impl.setTop(top);
		if (top != null) {
			top.setParent(this);
			top.setLocation(0);
			this.keys.add(top.getKey());
		}
	}
	
	public void setBottom(BaseLayoutComponent bottom) {
		this.impl.setBottom(bottom);
		if (bottom != null) {
			bottom.setParent(this);
			bottom.setLocation(1);
			this.keys.add(bottom.getKey());
		}
	}
	
	public void setCenter(BaseLayoutComponent center) {
		this.impl.setCenter(center);
		if (center != null) {
			center.setParent(this);
			center.setLocation(4);
			this.keys.add(center.getKey());
		}
	}

	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return this.impl.getComponents();
	}

	@Override
	public void addComponent(int index, BaseLayoutComponent component) {
		// 位置：0 上，1 下，2 左，3 右，4 中
		int direction = (Integer) component.getLocation();
		switch (direction) {
		case 0:
			this.setTop(component);
			break;
		case 1:
			this.setBottom(component);
			break;
		case 2:
			this.setLeft(component);
			break;
		case 3:
			this.setRight(component);
			break;
		case 4:
			this.setCenter(component);
			break;
		default:
			break;
		}
		// The setter already set the parent and added the key, so with a parent set the key is
		// added here only when it is not yet listed.
		if (this.parent != null && !this.keys.contains(component.getKey())) {
			component.setParent(this);
			this.keys.add(component.getKey());
		}
	}

	@Override
	public void removeComponent(BaseLayoutComponent component) {
		// The location is parsed from its string form, so an Integer and a numeric String both
		// work; a non-numeric value throws NumberFormatException.
		String loctionStr = component.getLocation().toString();
		int direction = Integer.parseInt(loctionStr);
		switch (direction) {
		case 0:
			this.setTop(null);
			break;
		case 1:
			this.setBottom(null);
			break;
		case 2:
			this.setLeft(null);
			break;
		case 3:
			this.setRight(null);
			break;
		case 4:
			this.setCenter(null);
			break;
		default:
			break;
		}
		// Removes only the first matching key; addComponent lists each key once.
		this.keys.remove(component.getKey());
	}

	@Override
	public void removeComponent(int index) {
		
	}

	@Override
	public int indexOf(BaseLayoutComponent component) {
		return -1;
	}

	public BaseLayoutComponent getComponent(int direction) {
		return this.impl.getComponent(direction);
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
	public int getComponentType() {
		return 8;
	}
	
	@Override
	public void requestLayout() {
		this.impl.requestLayout();
	}
	
	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}
	
	private int curretPostion = 0;
	
	public void setCurretPostion(int curretPostion) {
		this.curretPostion = curretPostion;
	}

	public int getCurretPostion() {
		return curretPostion;
	}
	
	@Override
	public void setComponentViewKey(String componentViewKey) {
		super.setComponentViewKey(componentViewKey);
		boolean isLayoutComponent = componentViewKey != null && !componentViewKey.isEmpty();
		// Example: with this key "B" and view key "A", the head-right part is shown with its state
		// off. With view key "B" it is hidden with its state on. With a null or empty view key,
		// both are false.
		this.impl.setHeadRightVisible(isLayoutComponent && !this.getKey().equals(componentViewKey));
		this.impl.setHeadRightState(isLayoutComponent && this.getKey().equals(componentViewKey));
	}
}
