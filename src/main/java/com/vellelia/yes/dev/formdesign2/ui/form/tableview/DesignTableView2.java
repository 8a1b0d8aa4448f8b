/*
 * Design-surface panel for a table view. It keeps a MetaTableView for the saved settings and hands
 * nearly all layout, selection, drag and row work to an impl_TableView2 node. Adding or removing a
 * component or row goes through this class. Before impl changes, the row's root component gets its
 * parent set and is registered in or deleted from CacheManager under the site's form key. The
 * panel also owns rowKeys, the list of row keys that DesignTableRow2 and TableRowKeyProperty read
 * and add to.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.impl.impl_TableView2;
import com.vellelia.yes.dev.prop.description.ComponentDescription;
import com.vellelia.yes.dev.prop.propitem.ItemAnimTypeItem;
import com.vellelia.yes.dev.prop.propitem.LayoutAnimItem;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class DesignTableView2 extends BaseDesignPanel2 {
	/**
	 * Node returned by toNode; most methods here forward to it.
	 */
	private impl_TableView2 impl = null;
	/**
	 * Live list of row keys shared with the rows. It holds Objects because TableRowKeyProperty
	 * adds the raw edited value.
	 */
	private ArrayList<Object> rowKeys = null;

	public DesignTableView2(IDesignComponentSite2 site) {
		super(site);
		impl = new impl_TableView2(this);
		metaObject = new MetaTableView();
		rowKeys = new ArrayList<Object>();
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(height);
	}

	public void setRowHeight(double height) {
		impl.setRowHeight(height);
	}

	public double getRowHeight() {
		return impl.getRowHeight();
	}

	/**
	 * Adds through impl first, then sets the parent and registers the component in the form's
	 * cache. A null component skips only the parent step.
	 */
	public void addComponent(BaseDesignComponent2 comp) {
		impl.addComponent(comp);

		if (comp != null) {
			comp.setParent(this);
		}

		CacheManager.newComponent(site.getFormKey(), comp);
	}

	@Override
	public void addComponent(int index, BaseDesignComponent2 comp) {
		impl.addComponent(index, comp);

		if (comp != null) {
			comp.setParent(this);
		}

		CacheManager.newComponent(site.getFormKey(), comp);
	}

	@Override
	public void removeComponent(BaseDesignComponent2 comp) {
		// Removes the component from the layout and from the cache; its parent link is left as it
		// is.
		impl.removeComponent(comp);

		CacheManager.deleteComponent(site.getFormKey(), comp);
	}

	@Override
	public void removeComponent(int index) {
		// The index is a row, as indexOf returns; it is resolved to the row's root first so the
		// cache is updated the same way as removal by reference.
		this.removeComponent(impl.getTableRow(index).getRoot());
	}

	@Override
	public int indexOf(BaseDesignComponent2 comp) {
		return impl.indexOf(comp);
	}

	@Override
	public ArrayList<BaseDesignComponent2> getComponents() {
		return impl.getComponents();
	}

	public BaseDesignComponent2 getComponent(String key) {
		return impl.getComponent(key);
	}

	/**
	 * Stores the flags in the inherited fields before passing them on, so readers of selected and
	 * focused see the new state.
	 */
	@Override
	public void markSelect(boolean selected, boolean focused) {
		this.selected = selected;
		this.focused = focused;
		impl.markSelect(selected, focused);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double screenX, double screenY, boolean isSelFolder) {
		return impl.hitTestDragTarget(screenX, screenY, isSelFolder);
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
	public PropertyList getPropertyList() {
		// Built once and cached. If deviceType is 0 on the first call, the list stays empty for
		// the life of this panel.
		if (propertyList == null) {
			propertyList = new PropertyList();

			// Shared base properties come first, then the two animation combos, then the padding
			// and margin entries.
			if (BaseDesignComponent2.deviceType != 0) {
				propertyList.addProperty(getControlTypeProperty());
				propertyList.addProperty(getKeyProperty());
				propertyList.addProperty(getCaptionProperty());
				propertyList.addProperty(getVisibleProperty());
				propertyList.addProperty(getWeightProperty());
				propertyList.addProperty(getBackColorProperty());
				propertyList.addProperty(getHeightProperty());
				propertyList.addProperty(getWidthProperty());
				Property prop_tableview_tableViewAnim = new Property(ComponentDescription.tableViewItemAnim(),
						new TableViewItemAnimProperty(this, new ComboBoxPropEditorFactory(new ItemAnimTypeItem()),
								this));
				propertyList.addProperty(prop_tableview_tableViewAnim);

				Property prop_tableView_tableViewLayoutAnim = new Property(ComponentDescription.tableViewLayoutAnim(),
						new TableViewLayoutAnimProperty(this, new ComboBoxPropEditorFactory(new LayoutAnimItem()),
								this));
				propertyList.addProperty(prop_tableView_tableViewLayoutAnim);
				propertyList.getProperties().addAll(getPaddingAndMarginArray());
			}

		}
		return propertyList;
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
		impl.traverse(action);
	}

	@Override
	public void setForeColor(String color) {
	}

	@Override
	public void setBackColor(String color) {
	}

	@Override
	public void setAlignment(Pos align) {
	}

	@Override
	public boolean supportCommonProp(String propName) {
		return false;
	}

	// 设置组件是否支持绑定
	@Override
	public boolean supportDataBinding() {
		return false;
	}

	/**
	 * The row is looked up before impl removes it, because afterwards the index would point at
	 * another row or at none. A row without a root skips the cache step, and rowKeys is left as it
	 * is.
	 */
	public void removeTableRow(int index) {
		DesignTableRow2 row = impl.getTableRow(index);
		BaseDesignComponent2 c = row.getRoot();
		if (c != null) {
			CacheManager.deleteComponent(site.getFormKey(), c);
		}
		impl.removeTableRow(index);
	}

	/**
	 * Same steps as removal by index, but starting from the row itself.
	 */
	public void removeTableRow(DesignTableRow2 row) {
		BaseDesignComponent2 c = row.getRoot();
		if (c != null) {
			CacheManager.deleteComponent(site.getFormKey(), c);
		}
		impl.removeTableRow(row);
	}

	/**
	 * The root gets its parent and cache entry before impl adds the row. A row with no root is
	 * added without those steps.
	 */
	public void addTableRow(DesignTableRow2 row) {
		BaseDesignComponent2 c = row.getRoot();
		if (c != null) {
			c.setParent(this);
			CacheManager.newComponent(site.getFormKey(), c);
		}
		impl.addTableRow(row);
	}

	public void addTableRow(int index, DesignTableRow2 row) {
		BaseDesignComponent2 c = row.getRoot();
		if (c != null) {
			c.setParent(this);
			CacheManager.newComponent(site.getFormKey(), c);
		}

		impl.addTableRow(index, row);
	}

	public DesignTableRow2 getTableRow(int index) {
		return impl.getTableRow(index);
	}

	public void swapRowPos(int index1, int index2) {
		impl.swapRowPos(index1, index2);
	}

	/**
	 * Moves the row that holds the component; impl decides what each direction value means.
	 */
	public void swapComponentPos(BaseDesignComponent2 component, int direction) {
		impl.swapRowPos(component, direction);
	}

	public int getRowCount() {
		return impl.getRowCount();
	}

	public boolean isRowHeadSelected() {
		return impl.isRowHeadSelected();
	}

	@Override
	public boolean isPanel() {
		return false;
	}

	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void setComponent(int index, BaseDesignComponent2 component) {

	}

	@Override
	public CellID getFocusCell() {
		return null;
	}

	/**
	 * Returns the list itself, not a copy. Rows add to it when they are constructed and when their
	 * key is edited.
	 */
	public ArrayList<Object> getRowKeys() {
		return rowKeys;
	}

}
