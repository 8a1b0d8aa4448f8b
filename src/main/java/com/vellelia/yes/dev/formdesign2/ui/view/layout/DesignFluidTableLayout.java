/*
 * Designer-side wrapper for a fluid table layout that forwards nearly every call to an
 * impl_FluidTableLayout built in the constructor; that same object is the JavaFX node handed out
 * by toNode. Sizing, row height, repeat settings, gaps, column definitions, focus and drag-drop
 * hit testing go straight to the node. Adding a component also makes this wrapper its parent and
 * records its key in the inherited keys collection, and removing one drops the key. The node's
 * children and keys therefore stay in step only while changes go through these methods.
 * setComponentViewKey switches the node's head-right indicator depending on whether the view key
 * names this layout or a different one.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_FluidTableLayout;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignFluidTableLayout extends BaseLayoutObject {

	/**
	 * The node that does the real layout work. It is created once in the constructor and returned
	 * by toNode, so the wrapper and the on-screen node stay paired for the lifetime of this
	 * object.
	 */
	private impl_FluidTableLayout impl = null;
	
	public DesignFluidTableLayout(ILayoutComponentSite site) {
		super(site);
		
		impl = new impl_FluidTableLayout(this);
		// Of the four layout wrappers shown, only this constructor also assigns the inherited
		// metaObject, here a fresh MetaFluidTableLayoutPanel.
		metaObject = new MetaFluidTableLayoutPanel();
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
	
	public void setRowHeight(double rowHeight) {
		impl.setRowHeight(rowHeight);
	}
	
	public double getRowHeight() {
		return impl.getRowHeight();
	}
	
	public void setRepeatCount(int repeatCount) {
		impl.setRepeatCount(repeatCount);
	}
	
	public int getRepeatCount() {
		return impl.getRepeatCount();
	}
	
	/*
	 * 设置重复流式布局的间隔
	 */
	public void setRepeatGap(int repeatGap) {
		impl.setRepeatGap(repeatGap);
	}
	
	/*
	 * 获取重复流式布局的间隔
	 */
	public int getRepeatGap() {
		return impl.getRepeatGap();
	}
	
	/*
	 * 设置行间隔
	 */
	public void setRowGap(int rowGap) {
		impl.setRowGap(rowGap);
	}
	
	/*
	 * 获取行间隔
	 */
	public int getRowGap() {
		return impl.getRowGap();
	}
	
	/*
	 * 设置列间隔距离
	 */
	public void setColumnGap(int columnGap) {
		impl.setColumnGap(columnGap);
	}
	
	/*
	 * 获取列间隔距离
	 */
	public int getColumnGap() {
		return impl.getColumnGap();
	}
	
	/*
	 * 清空所有列设置
	 */
	public void clearColumn() {
		impl.clearColumn();
	}
	
	/*
	 * 添加一列的设置
	 */
	public void addColumn(DefSize def) {
		impl.addColumn(def);
	}

	/*
	 * 获取指定列的设置
	 */
	public DefSize getColumn(int index) {
		return impl.getColumn(index);
	}
	
	/*
	 * 设置指定列的设置
	 */
	public void setColumn(int index, DefSize def) {
		impl.setColumn(index, def);
	}
	
	/*
	 * 移除指定列的设置
	 */
	public void removeColumn(int index) {
		impl.removeColumn(index);
	}

	/*
	 * 获取列数
	 */
	public int getColumnCount() {
		return impl.getColumnCount();
	}
	
	/**
	 * 设置列定义
	 */
	public void setColumnDefs(ArrayList<DefSize> columnDefs) {
		impl.setColumnDefs(columnDefs);
	}
	
	/**
	 * 获取列定义
	 */
	public ArrayList<DefSize> getColumnDefs() {
		return impl.getColumnDefs();
	}
	
	/**
	 * 添加一个组件
	 * @param component
	 */
	public void addComponent(BaseLayoutComponent component) {
		// The component is handed to the node first, even when null. Setting the parent and
		// recording the key happen only for a non-null component.
		impl.addComponent(component);
		
		if(component != null) {
			component.setParent(this);
			
			keys.add(component.getKey());
		}
	}
	
	/**
	 * 向表格流式布局中添加一个组件
	 * @param component
	 * @param rowIndex
	 * @param columnIndex
	 */
	public void addComponent(BaseLayoutComponent component, int rowIndex, int columnIndex) {
		// Places the component at an explicit row and column of the table. Parent and key handling
		// is the same as in the other add overloads.
		impl.addComponent(component, rowIndex, columnIndex);
		
		if(component != null) {
			component.setParent(this);
			
			keys.add(component.getKey());
		}
	}
	
	/**
	 * 向流式布局中添加一个组件
	 * @param index
	 * @param component
	 */
	@Override
	public void addComponent(int index, BaseLayoutComponent component) {
		impl.addComponent(index, component);
		
		if(component != null) {
			component.setParent(this);
			
			keys.add(component.getKey());
		}
	}
	
	@Override
	public void removeComponent(BaseLayoutComponent component) {
		// Removes the component from the node, then drops its key so keys no longer lists it.
		impl.removeComponent(component);
		
		keys.remove(component.getKey());
	}

	@Override
	public void removeComponent(int index) {
		// Looks the component up by position in the node's list and then calls
		// removeComponent(component), so key removal lives in one place. An index outside the list
		// makes the ArrayList lookup throw before anything is removed.
		removeComponent(impl.getComponents().get(index));
	}

	@Override
	public int indexOf(BaseLayoutComponent component) {
		return impl.indexOf(component);
	}
	
	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return impl.getComponents();
	}
	
	/**
	 * 获取指定 key 的组件
	 * @param key - 组件标识
	 * @return
	 */
	public BaseLayoutComponent getComponent(String key) {
		return impl.getComponent(key);
	}
	
	@Override
	public void markSelect(boolean selected, boolean focused) {
		// The base selection state is updated before the node updates its own selection display.
		super.markSelect(selected, focused);
		
		impl.markSelect(selected, focused);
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
		return impl.isVisible();
	}
	
	@Override
	public void requestLayout() {
		impl.requestLayout();
	}
	
	@Override
	public int getComponentType() {
		// Fixed type code for this layout. The four wrappers shown return 11, 2, 13 and 3
		// respectively.
		return 11;
	}
	
	/**
	 * 获取当前焦点所在的单元格
	 * @return
	 */
	public CellID getFocusCell() {
		return impl.getFocusCell();
	}
	
	@Override
	public void requestFocus() {
		impl.requestFocus();
	}
	
	@Override
	public void setComponentViewKey(String componentViewKey) {
		super.setComponentViewKey(componentViewKey);
		
		// A null or empty view key gives false for both flags below, and short-circuit evaluation
		// then skips getKey. With key "t1", view key "t1" gives visible false and state true,
		// while view key "t2" gives visible true and state false.
		boolean isLayoutComponent = ((componentViewKey != null) && (!componentViewKey.isEmpty()));
		impl.setHeadRightVisible(isLayoutComponent && (!this.getKey().equals(componentViewKey)));
		impl.setHeadRightState(isLayoutComponent && (this.getKey().equals(componentViewKey)));
	}
}
