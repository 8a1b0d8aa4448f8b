/*
 * Wraps a JavaFX list-style view as a form-designer component. The constructor pairs a column
 * model with an impl_DesignListView node, and size, visibility, selection and column edits are
 * forwarded to that node. Child-component, alignment, color and focus calls do nothing, and the
 * list offers no drop target. traverse visits the list and then each column in index order.
 * Subclasses supply the meta object that holds the table key and the column collection.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.impl_DesignListView;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewSelectionModel2;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;

import javafx.geometry.Pos;
import javafx.scene.Node;

public abstract class BaseDesignList extends BaseDesignComponent2 {
	private impl_DesignListView impl = null;
	private DesignListViewModel2 model = null;
	private MetaComponentView componentView = null;
	
	public BaseDesignList(IDesignComponentSite2 site) {
		super(site);
		
		// The model is created first because the view takes it as a constructor argument; both are
		// handed this component.
		this.model	= new DesignListViewModel2(this);
		this.impl	= new impl_DesignListView(this, this.model);
	}

	public DesignListViewModel2 getModel() {
		return model;
	}

	/**
	 * The view built in the constructor is the node placed in the form, so the size and visibility
	 * methods below read from and write to this same node.
	 */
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

	/**
	 * Keeps the inherited selected and focused flags in step with the view's own marking, so code
	 * reading the base fields sees what is drawn.
	 */
	@Override
	public void markSelect(boolean selected, boolean focused) {
		this.selected = selected;
		this.focused  = focused;
		this.impl.markSelect(selected, focused);
	}

	/**
	 * Returns null for any point, so nothing can be dropped into a list, and clearDragTargetMark
	 * has no mark to clear.
	 */
	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean incrementInd) {
		return null;
	}

	@Override
	public void clearDragTargetMark() {
	}

	@Override
	public void setVisible(boolean visible) {
		this.impl.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return this.impl.isVisible();
	}
	
	/**
	 * Column edits go straight to the view, and the results of insertColumn and removeColumn are
	 * passed back unchanged.
	 */
	public int insertColumn(int colInd, boolean visible, DesignListViewColumn column) {
		return this.impl.insertColumn(colInd, visible, column);
	}
	
	public DesignListViewColumn removeColumn(int colInd) {
		return this.impl.removeColumn(colInd);
	}
	
	public void setColumnWidth(int colInd, int width) {
		this.impl.setColumnWidth(colInd, width);
	}
	
	public void swapColumn(int oldColInd, int newColInd) {
		this.impl.swapColumn(oldColInd, newColInd);
	}
	
	public DesignListViewSelectionModel2 getSelectionModel() {
		return this.impl.getSelectionModel();
	}

	@Override
	public void endEdit() {
		// nothing to do
	}
	
	@Override
	public void addComponent(int ind, BaseDesignComponent2 component) {
		// not support
	}

	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		// not support
	}

	@Override
	public void removeComponent(int ind) {
		// not support
	}

	/**
	 * Returns 0 for any argument, including a component that was never added, because a list holds
	 * no child components.
	 */
	@Override
	public int indexOf(BaseDesignComponent2 component) {
		// not support
		return 0;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public void requestFocus() {
		// not support
	}

	/**
	 * The list is visited first, then each column from index 0 upward, passed with its index and
	 * its column object.
	 */
	@Override
	public void traverse(IDesignComponentAction action) {
		action.doAction(this);
		
		DesignListViewModel2 model = this.impl.getModel();
		// The count is read once before the loop and stays fixed for the whole walk.
		int columnCount = model.size();
		
		for ( int i = 0; i < columnCount; i++ ) {
			action.doColumnAction(this, i, model.get(i));
		}
	}
	
	@Override
	public void setForeColor(String foreColor) {
		// empty method
	}
	
	@Override
	public void setBackColor(String backColor) {
		// empty method
	}
	
	@Override
	public void setAlignment(Pos pos) {
		// not support
	}

	@Override
	public Pos getAlignment() {
		// not support
		return null;
	}

	@Override
	public void requestLayout() {
		// not support
	}
	
	@Override
	public boolean supportCommonProp(String propKey) {
		return false;
	}
	
	/**
	 * The component view is only stored and returned; nothing in this class reads it.
	 */
	public MetaComponentView getComponentView() {
		return componentView;
	}

	public void setComponentView(MetaComponentView componentView) {
		this.componentView = componentView;
	}

	/**
	 * Subclasses map the table key and the column collection onto their own meta object type.
	 */
	public abstract String getTableKey();
	
	public abstract void setTableKey(String tableKey);
	
	public abstract void setColumnCollection(MetaListViewColumnCollection columnCollection);
	
	public abstract MetaListViewColumnCollection getColumnCollection();
}
