/*
 * Designer-side wrapper for a grid layout that delegates to an impl_GridLayout node, which toNode
 * also returns as the JavaFX node. Row and column definitions, gaps, row height, a separate list
 * of minimum column widths, focus row and column, and cell placement are all kept by the node.
 * Child tracker mouse events (press, drag, release) and drag-drop hit tests are forwarded to the
 * node unchanged. Each add overload sets the component's parent to this wrapper and records its
 * key in the inherited keys collection, and removal drops the key. The indexed remove goes through
 * the object remove so the key handling is shared.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.impl_GridLayout;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.scene.Node;

public class DesignGridLayout extends BaseLayoutObject {
	
	/**
	 * Created once in the constructor and returned by toNode, so the wrapper and its on-screen
	 * node stay paired.
	 */
	private impl_GridLayout impl = null;

	public DesignGridLayout(ILayoutComponentSite site) {
		super(site);
		
		impl = new impl_GridLayout(this);
	}

	@Override
	public void markSelect(boolean selected, boolean focused) {
		super.markSelect(selected, focused);
	
		// Base selection state is set first, then the node updates its own selection display.
		impl.markSelect(selected, focused);
	}

	@Override
	public int getComponentType() {
		// Fixed type code for the grid, distinct from the 11, 13 and 3 returned by the other
		// wrappers shown.
		return 2;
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
	public void setVisible(boolean value) {
		impl.setVisible(value);		
	}
	
	@Override
	public boolean isVisible() {
		return impl.isVisible();
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean setMark) {
		return impl.hitTestDragTarget(x, y, setMark);
	}
	
	@Override
	public void childTrackerMousePressed(BaseLayoutComponent child, double x, double y, int pos) {
		// Child tracker press, drag and release events go to the node with the child, the
		// coordinates and pos exactly as received. The wrapper keeps no drag state of its own.
		impl.childTrackerMousePressed(child, x, y, pos);
	}
	
	@Override
	public void childTrackerMouseReleased(BaseLayoutComponent child, double x, double y, int pos) {
		impl.childTrackerMouseReleased(child, x, y, pos);
	}
	
	@Override
	public void childTrackerMouseDragged(BaseLayoutComponent child, double x, double y, int pos) {
		impl.childTrackerMouseDragged(child, x, y, pos);
	}
	
	@Override
	public void clearDragTargetMark() {
		impl.clearDragTargetMark();
	}
	
	@Override
	public void requestFocus() {
		impl.requestFocus();
	}

	@Override
	public int indexOf(BaseLayoutComponent component) {
		return impl.indexOf(component);
	}
	
	public void setHgap(double value){
		impl.setHgap(value);
	}
	
	public double getHgap(){
		return impl.getHgap();
	}

	public void setVgap(double value){
		impl.setVgap(value);
	}

	public double getVgap(){
		return impl.getVgap();
	}
	
	public void setRowHeight(double rowHeight){
		impl.setRowHeight(rowHeight);
	}
	
	public double getRowHeight(){
		return impl.getRowHeight();
	}
	
	/**
	 * 增加一行
	 * @param def
	 */
	public void addRow(DefSize def){
		impl.addRow(def);
	}
	
	/**
	 * 在指定索引处,添加一行
	 * @param index
	 * @param def
	 */
	public void addRow(int index,DefSize def){
		impl.addRow(index,def);
	}
	
	/**
	 * 移除指定的一行
	 * @param index
	 */
	public void removeRow(int index){
		impl.removeRow(index);
	}
	
	/**
	 * 获取指定行定义
	 * @param index
	 * @return
	 */
	public DefSize getRow(int index){
		return impl.getRow(index);
	}
	
	/**
	 * 增加一列
	 * @param def
	 */
	public void addColumn(DefSize def){
		impl.addColumn(def);
	}
	
	/**
	 * 在指定索引处,添加一列
	 * @param index
	 * @param def
	 */
	public void addColumn(int index,DefSize def){
		impl.addColumn(index,def);
	}
	
	/**
	 * 移除指定的一列
	 * @param index
	 */
	public void removeColumn(int index){
		impl.removeColumn(index);
	}
	
	/**
	 * 获取指定列定义
	 * @param index
	 * @return
	 */
	public DefSize getColumn(int index){
		return impl.getColumn(index);
	}
	
	/**
	 * 设置行定义
	 * @param rowIndex
	 * @param def
	 */
	public void setRowDef(int rowIndex, DefSize def) {
		impl.setRowDef(rowIndex, def);
	}
	
	/**
	 * 设置列定义
	 * @param columnIndex
	 * @param def
	 */
	public void setColumnDef(int columnIndex, DefSize def) {
		impl.setColumnDef(columnIndex, def);
	}
	
	/*
	 * 清空所有行
	 */
	public void clearRows(){
		impl.clearRows();
	}
	
	/*
	 * 清空所有列
	 */
	public void clearColumns(){
		impl.clearColumns();
		// Clearing the column definitions alone does not touch minimum widths. The list returned
		// by getColumnMinDefs is emptied here as well, so both start over from zero entries.
		impl.getColumnMinDefs().clear();
	}
	
	/**
	 * Minimum widths are kept in their own list alongside the column definitions and looked up by
	 * column index.
	 */
	public DefSize getMinColumnWidth(int index){
		return impl.getMinColumnWidth(index);
	}
	
	public void setMinColumnWidth(int index,DefSize size){
		impl.setMinColumnWidth(index, size);
	}
	
	public void addMinColumnWidth(int index,DefSize size){
		impl.addMinColumnWidth(index, size);
	}
	
	public void addMinColumnWidth(DefSize size){
		impl.addMinColumnWidth(size);
	}
	
	public ArrayList<DefSize> getColumnMinDefs(){
		return impl.getColumnMinDefs();
	}
	
	/**
	 * 增加一个新组件
	 * @param component
	 * @param x
	 * @param y
	 * @param xSpan
	 * @param ySpan
	 */
	public void addComponent(BaseLayoutComponent component,int x,int y,int xSpan,int ySpan){
		// x, y, xSpan and ySpan go to the node as given. Parent and key handling is done
		// afterwards and only for a non-null component.
		impl.addComponent(component, x, y,xSpan,ySpan);
		
		if(component != null) {
			component.setParent(this);
			
			keys.add(component.getKey());
		}
	}
	
	/**
	 * 获取指定key的组件
	 * @param key
	 * @return
	 */
	public BaseLayoutComponent getComponent(String key){
		return impl.getComponent(key);
	}
	
	public int getRowCount(){
		// Counts row definitions, not rows occupied by components, so an empty row defined in the
		// grid still counts.
		return impl.getRowDefSize();
	}
	
	public int getColumnCount(){
		return impl.getColumnDefSize();
	}
	
	/**
	 * 刷新更新某个组件位置信息
	 * @param component
	 * @param cl
	 */
	public void updateLocation(BaseLayoutComponent component,CellLocation cl){
		// Only the node's placement record for the component changes. Parent and keys are left as
		// they are, because the component stays in this grid.
		impl.updateLocation(component,cl);
	}
	
	/**
	 * 插入一个空行
	 * @param rowIndex
	 * @param rowDef
	 */
	public void insertEmptyRow(int rowIndex, DefSize rowDef) {
		impl.insertEmptyRow(rowIndex, rowDef);
	}
	
	/**
	 * 插入一个空列
	 * @param columnIndex
	 * @param columnDef
	 */
	public void insertEmptyColumn(int columnIndex, DefSize columnDef) {
		impl.insertEmptyColumn(columnIndex, columnDef);
	}
	
	public int getComponentCount(){
		return impl.getComponentCount();
	}
	
	public BaseLayoutComponent getComponent(int index){
		return impl.getComponent(index);
	}
	
	@Override
	public void requestLayout() {
		impl.requestLayout();
	}
	
	@Override
	public void removeComponent(int index) {
		// Resolves the position through the node's getComponent(index), then reuses the object
		// overload so the key is dropped too.
		removeComponent(impl.getComponent(index));
	}
	
	@Override
	public void removeComponent(BaseLayoutComponent component) {
		impl.removeComponent(component);
		
		// Runs after the node removal, so keys ends up without this component's key.
		keys.remove(component.getKey());
	}
	
	public void addComponent(BaseLayoutComponent component) {
		// Adds with no cell position. Where the component lands is decided by the node.
		impl.addComponent(component);
		
		if(component != null) {
			component.setParent(this);
			
			keys.add(component.getKey());
		}
	}
	
	@Override
	public void addComponent(int index, BaseLayoutComponent component) {
		impl.addComponent(index,component);
		
		if(component != null) {
			component.setParent(this);
			
			keys.add(component.getKey());
		}
	}
	
	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return impl.getComponents();
	}
	
	@Override
	public void setComponentViewKey(String componentViewKey) {
		super.setComponentViewKey(componentViewKey);
		
		boolean isLayoutComponent = ((componentViewKey != null) && (!componentViewKey.isEmpty()));
		// A null or empty view key hides the indicator and clears its state. Otherwise, for key
		// "g1", view key "g1" sets the state without showing the indicator, and any other key
		// shows the indicator with the state cleared.
		impl.setHeadRightVisible(isLayoutComponent && (!this.getKey().equals(componentViewKey)));
		impl.setHeadRightState(isLayoutComponent && (this.getKey().equals(componentViewKey)));
	}
	
	/**
	 * 把焦点切换到指定行上
	 * @param rowIndex
	 */
	public void setFocusRow(int rowIndex) {
		// Forwards to setFocusRowIndex. A matching setter, setFocusColumn, exists for columns.
		impl.setFocusRowIndex(rowIndex);
	}
	
	public void setFocusColumn(int columnIndex) {
		impl.setFocusColumnIndex(columnIndex);
	}
	
	
	/**
	 * 获取当前焦点所在的单元格
	 * @return
	 */
	public CellID getFocusCell() {
		// Reads the focused cell from the node, which tracks focus that setFocusRow and
		// setFocusColumn set.
		return impl.getFocusCell();
	}
}
