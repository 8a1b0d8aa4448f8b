/*
 * Design-time column layout that arranges children in rows of an impl_ColumnLayout node and starts
 * with a new, empty MetaColumnLayoutPanel as its meta object. Row editing, sizing, selection
 * marks, drag hit tests, child tracker mouse events, visibility, focus and the focus cell all go
 * to the impl. Around child adds and removals, this class keeps the parent link and the key list.
 * A child's location is a ColumnPos, and its row index is how removal finds the row. The
 * head-right indicators depend on whether the component view key names this layout.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_ColumnLayout;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignColumnLayout extends BaseLayoutObject {
	private impl_ColumnLayout impl  = null;

	public DesignColumnLayout(ILayoutComponentSite site) {
		super(site);
		this.impl = new impl_ColumnLayout(this);
		this.metaObject = new MetaColumnLayoutPanel();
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
	
	public void addRow(int index, DefSize def) {
		this.impl.addRow(index, def);
	}
	
	public void insertNotEmptyRow(int rowIndex, DefSize def, ArrayList<BaseLayoutComponent> rowComponent) {
		this.impl.insertNotEmptyRow(rowIndex, def, rowComponent);
	}
	
	public void insertEmptyRow(int rowIndex, DefSize def) {
		this.impl.insertEmptyRow(rowIndex, def);
	}
	
	public void removeRow(int index) {
		this.impl.removeRow(index);
	}
	
	public DefSize getRowDef(int index) {
		return this.impl.getRowDef(index);
	}
	
	public ArrayList<BaseLayoutComponent> getRowComponent(int index) {
		return this.impl.getRowComponent(index);
	}
	
	public int getRowCount() {
		return this.impl.getRowCount();
	}
	
	/**
	 * Returns the impl's flag for whether placing the child created a new row. The parent link and
	 * key are set only after the impl call. A null child still goes to the impl but gets no
	 * bookkeeping.
	 */
	public boolean addComponent(BaseLayoutComponent component, int row, int x, int xSpan) {
		boolean isNewRow = this.impl.addComponent(component, row, x, xSpan);
		if (component != null) {
			component.setParent(this);
			this.keys.add(component.getKey());
		}
		return isNewRow;
	}
	
	/**
	 * The component must not be null, since its key is read after the impl removes it. Only the
	 * first matching key is removed from the list.
	 */
	public void removeComponent(int row, BaseLayoutComponent component) {
		this.impl.removeComponent(row, component);
		this.keys.remove(component.getKey());
	}
	
	@Override
    public void addComponent(int index, BaseLayoutComponent component) {
		// This is the same bookkeeping as the row-based add, but with a flat index. The key is
		// appended even if it is already listed.
		this.impl.addComponent(index, component);
		if (component != null) {
			component.setParent(this);
			this.keys.add(component.getKey());
		}
	}

	@Override
	public void removeComponent(BaseLayoutComponent component) {
		// The location must be a ColumnPos, or this throws ClassCastException. Its row index tells
		// the impl which row to remove the child from.
		ColumnPos columnPos = (ColumnPos) component.getLocation();
		int row = columnPos.getRowIndex();
		this.removeComponent(row , component);
	}

	@Override
	public void removeComponent(int index) {}

	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return this.impl.getComponents();
	}

	public boolean isLastNewRow(int index) {
		return this.impl.isLastNewRow(index);
	}

	@Override
	public int indexOf(BaseLayoutComponent component) {
		return this.impl.indexOf(component);
	}

	public BaseLayoutComponent getComponent(String key) {
		return this.impl.getComponent(key);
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
	public void childTrackerMousePressed(BaseLayoutComponent child, double x, double y, int position) {
		this.impl.childTrackerMousePressed(child, x, y, position);
	}

	@Override
	public void childTrackerMouseReleased(BaseLayoutComponent child, double x, double y, int position) {
		this.impl.childTrackerMouseReleased(child, x, y, position);
	}

	@Override
	public void childTrackerMouseDragged(BaseLayoutComponent child, double x, double y, int position) {
		this.impl.childTrackerMouseDragged(child, x, y, position);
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
	public void resetMouseState() {
		this.impl.resetMouseState();
	}
	
	@Override
	public int getComponentType() {
		return 1;
	}
	
	@Override
	public void requestLayout() {
		this.impl.requestLayout();
	}
	
	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}
	
	/**
	 * 获取焦点单元格
	 * @return 焦点单元格ID信息
	 */
	public CellID getFocusCell() {
		return this.impl.getFocusCell();
	}
	
	/**
	 * 设置组件视图键，并据此更新标题右侧的显示状态
	 * @param componentViewKey 组件视图键
	 */
	@Override
	public void setComponentViewKey(String componentViewKey) {
		super.setComponentViewKey(componentViewKey);
		// Example: with this key "B" and view key "A", the head-right part is shown with its state
		// off. With view key "B" it is hidden with its state on. With a null or empty view key,
		// both are false.
		boolean isLayoutComponent = componentViewKey != null && !componentViewKey.isEmpty();
		this.impl.setHeadRightVisible(isLayoutComponent && !this.getKey().equals(componentViewKey));
		this.impl.setHeadRightState(isLayoutComponent && this.getKey().equals(componentViewKey));
	}
}
