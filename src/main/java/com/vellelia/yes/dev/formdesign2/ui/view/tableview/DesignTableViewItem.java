/*
 * Lays out a design table whose rows are DesignTableRow objects, each carrying one root component.
 * The rows are held by an impl_TableView node that does sizing, drag hit testing, focus, selection
 * marking and row bookkeeping. Components can be added directly or through rows; on both paths
 * this item becomes the component's parent, while a null component is passed on without a parent
 * link. Positions used by indexOf and removeComponent(int) are row indices into the same node, and
 * the node also reports the focused row, row count and row-head selection.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tableview;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.BaseLayoutObject;
import com.vellelia.yes.dev.formdesign2.ui.view.tableview.impl.impl_TableView;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

@SuppressWarnings("restriction")
public class DesignTableViewItem extends BaseLayoutObject {
	private impl_TableView impl = null;

	public DesignTableViewItem(ILayoutComponentSite site) {
		super(site);
		impl = new impl_TableView(this);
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

	 /**
	  * Row height is stored in and read from the node.
	  */
	 public void setRowHeight(double rowHeight){
		 impl.setRowHeight(rowHeight);
	 }
	 
	 public double getRowHeight(){
		 return impl.getRowHeight();
	 }

	/**
	 * Appends at the end, while the position overload below inserts at a given index.
	 */
	public void addComponent(BaseLayoutComponent comp){
		impl.addComponent(comp);
		if(comp != null){
			comp.setParent(this);
		}
	}
	
	@Override
	public void addComponent(int positon, BaseLayoutComponent comp) {
		impl.addComponent(positon,comp);
		if(comp != null){
			comp.setParent(this);
		}
	}



	@Override
	public void removeComponent(BaseLayoutComponent comp) {
		impl.removeComponent(comp);
		
	}

	@Override
	public void removeComponent(int positon) {
		 // The position is a row, as indexOf returns; the row's root is removed.
		 removeComponent(impl.getTableRow(positon).getRoot());
	}

	@Override
	public int indexOf(BaseLayoutComponent component) {
		return impl.indexOf(component);
	}

	@Override
	public ArrayList<BaseLayoutComponent> getComponents() {
		return impl.getComponents();
	}

	public BaseLayoutComponent getComponent(String key) {
		return impl.getComponent(key);
	}

	/**
	 * The selected and focused flags are stored in the inherited fields directly, then handed to
	 * the node.
	 */
	@Override
	public void markSelect(boolean selected, boolean focused) {
		this.selected = selected;
		this.focused = focused;
		impl.markSelect(selected,focused);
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
		return 264;
	}

	public int getFocusRow() {
		return impl.getFocusRow();
	}

	@Override
	public void requestFocus() {
		impl.requestFocus();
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

	/**
	 * The row is looked up by position, then the node removes it by that same position.
	 */
	public void removeTableRow(int positon) {
		DesignTableRow comp = impl.getTableRow(positon);
		comp.getRoot();
		impl.removeTableRow(positon);
		
	}
	
	public void removeTableRow(DesignTableRow comp) {
		comp.getRoot();
		impl.removeTableRow(comp);
	}

	
	/**
	 * The root's parent becomes this table, not the row, since the row is not a layout component,
	 * and a row without a root is still added.
	 */
	public void addTableRow(DesignTableRow child){
		BaseLayoutComponent component = child.getRoot();
		if(component != null){
			component.setParent(this);
		}
		impl.addTableRow(child);
		
	}
	
	/**
	 * Same as the overload above, but the node inserts the row at index.
	 */
	public void addTableRow(int index,DesignTableRow child){
		BaseLayoutComponent component = child.getRoot();
		if(component != null){
			component.setParent(this);
		}
		impl.addTableRow(index,child);
		
	}
	
	public DesignTableRow getTableRow(int index){
		return impl.getTableRow(index);
	}

	/**
	 * The node does the reordering, using the row and both indices as given.
	 */
	public void swapRowPos(DesignTableRow child,int oldIndex,int newIndex){
		impl.swapRowPos(child,oldIndex, newIndex);
	}
	

	public int getRowCount() {
		
		return impl.getRowCount();
	}
	public boolean isRowHeadSelected(){
		return impl.isRowHeadSelected();
	}
	public boolean isPanel() {
		return false;
	}
}
