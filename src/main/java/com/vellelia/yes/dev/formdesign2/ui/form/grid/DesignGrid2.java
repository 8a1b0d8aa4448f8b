/*
 * Wraps a grid for the form designer. A DesignGridModel2 holds the rows, columns and cells, and
 * impl_DesignGrid is the JavaFX node that renders that model and carries out edits. Most
 * structural operations, such as inserting, restoring, removing, swapping, merging and splitting
 * rows and columns, are forwarded to the impl. Read-only queries such as detail row, row group,
 * column expand and cell text go straight to the model, so both must refer to the same model
 * instance. The container, color, alignment and layout overrides do nothing, and the property list
 * is built lazily from the MetaGrid meta object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid;

import com.vellelia.yes.design.basis.cache.component.CacheGrid;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumnSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRowSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridSelectionModel2;
import com.vellelia.yes.dev.prop.util.GridPropertyListUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

/**
 * 表示Grid的实现类
 *
 */
public class DesignGrid2 extends BaseDesignComponent2 {

	/**
	 * The node returned by toNode; it is built on the same model as the field below and receives
	 * the edit calls.
	 */
	private impl_DesignGrid impl = null;

	private DesignGridModel2 model = null;

	/**
	 * The model has to exist before the impl, which is handed it at construction. The site must be
	 * non-null because isLoading is called on it. When the site is not loading, a fresh CacheGrid
	 * is bound to this grid and the site's base component; during loading no cache is bound here.
	 */
	public DesignGrid2(IDesignComponentSite2 site) {
		super(site);
		this.model = new DesignGridModel2(this);
		this.impl = new impl_DesignGrid(this, this.model);
		this.metaObject = new MetaGrid();
		if(!site.isLoading()){
			CacheGrid cacheGrid = new CacheGrid();
			CacheManager.bindComponentCache(this, site.getBaseComponent(), cacheGrid);
		}
	}
	
	public DesignGridModel2 getModel() {
		return this.model;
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
	 * Ends any cell edit in progress before deselecting, so an edit is not left open on an
	 * unselected grid; selecting does not touch editing. The flags are updated before the impl
	 * redraws its selection mark.
	 */
	@Override
	public void markSelect(boolean select, boolean focus) {
		if(!select) {
			this.impl.endEdit();
		}
		this.selected = select;
		this.focused = focus;
		this.impl.markSelect(select, focus);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean useCacheResult) {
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

	@Override
	public int getComponentType() {
		return 217;
	}
	
	public int insertRow(int row, DesignGridRow2 srcRow, boolean doMerge) {
		return this.impl.insertRow(row, srcRow, doMerge);
	}
	
	public int restoreInsertRow(int row, DesignGridRow2 srcRow, boolean doMerge) {
		return this.impl.restoreInsertRow(row, srcRow, doMerge);
	}

	
	public void removeRow(int row) {
		this.impl.removeRow(row);
	}
	
	public int insertColumn(int column, DesignGridColumn2 col, boolean doMerge) {
		return this.impl.insertColumn(column, col, doMerge);
	}
	
	/**
	 * Like insertColumn, but also passes cellsList, the cell arrays the impl uses when putting the
	 * column back.
	 */
	public int restoreInsertColumn(int column, DesignGridColumn2 col, ArrayList<DesignGridCell2[]> cellsList, boolean doMerge) {
		return this.impl.restoreInsertColumn(column, col, cellsList, doMerge);
	}
	
	public void appendChildColumn(int column, DesignGridColumn2 parent, DesignGridColumn2 col) {
		this.impl.appendChildColumn(column, parent, col);
	}
	
	public void restoreAppendChildColumn(int column, DesignGridColumn2 parent, DesignGridColumn2 col, ArrayList<DesignGridCell2[]> cellsList) {
		this.impl.restoreAppendChildColumn(column, parent, col, cellsList);
	}
	
	public void insertSiblingColumn(int column, DesignGridColumn2 parent, DesignGridColumn2 col, boolean before) {
		this.impl.insertSiblingColumn(column, parent, col, before);
	}
	
	public void restoreInsertSiblingColumn(int column, DesignGridColumn2 parent, DesignGridColumn2 col, boolean before, ArrayList<DesignGridCell2[]> cellsList) {
		this.impl.restoreInsertSiblingColumn(column, parent, col, before, cellsList);
	}
	
	/**
	 * Takes inclusive end coordinates and converts them to spans for the impl: rows 2 to 4 and
	 * column 1 to 1 become 3 rows by 1 column.
	 */
	public void merge(int row, int column, int endRow, int endColumn) {
		this.impl.merge(row, column, endRow - row + 1, endColumn - column + 1);
	}
	
	/**
	 * Same inclusive-to-span conversion as above, with the merge flag passed on unchanged.
	 */
	public void merge(int row, int column, int endRow, int endColumn, boolean merge) {
		this.impl.merge(row, column, endRow - row + 1, endColumn - column + 1, merge);
	}
	
	/**
	 * Uses the same conversion as merge: rows 0 to 1 and columns 3 to 5 give a span of 2 rows by 3
	 * columns.
	 */
	public void split(int row, int column, int endRow, int endColumn) {
		this.impl.split(row, column, endRow - row + 1, endColumn - column + 1);
	}
	
	@Override
	public boolean supportCommonProp(String propertyName) {
		return false;
	}
	
	/**
	 * Returns the column object that the impl yields for the removed position.
	 */
	public DesignGridColumn2 removeColumn(int column) {
		return this.impl.removeColumn(column);
	}
	
	public void removeSiblingColumn(int parent, DesignGridColumn2 col) {
		this.impl.removeSiblingColumn(parent, col);
	}
	
	public void restoreSiblingColumn(int parent, DesignGridColumn2 child, DesignGridColumn2 sibling, int position, ArrayList<DesignGridCell2[]> cellsList) {
		this.impl.restoreSiblingColumn(parent, child,sibling,position, cellsList);
	}

	@Override
	public PropertyList getPropertyList() {
		// Built on the first call and cached, so later calls return the same list even if the meta
		// object changes. Grid-specific properties come first, followed by the padding and margin
		// entries.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(GridPropertyListUtil.getGridPropertyArray(this, (MetaComponent) metaObject));
			this.propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return this.propertyList;
	}

	public void swapColumn(int column1, int column2) {
		this.impl.swapColumn(column1, column2);
	}
	
	public void swapRow(int row1, int row2) {
		this.impl.swapRow(row1, row2);
	}
	
	public boolean hasDetailRow() {
		return this.model.hasDetailRow();
	}
	
	public boolean hasRowGroup() {
		return this.model.hasRowGroup();
	}
	
	public boolean hasColumnExpand() {
		return this.model.hasColumnExpand();
	}
	
	public DesignGridRow2 getDetailRow() {
		return this.model.getDetailRow();
	}

	@Override
	public void endEdit() {
		
	}
	
	public void setText(int row, int column, String text) {
		this.impl.setText(row, column, text);
	}
	
	/**
	 * Reads from the model rather than the impl; if getCell gives null for these coordinates, this
	 * call throws.
	 */
	public String getText(int row, int column) {
		return this.model.getCell(row, column).getText();
	}

	@Override
	public void requestFocus() {
		
	}
	
	public DesignGridColumnSelectionModel2 getColumnSelectionModel() {
		return this.impl.getColumnSelectionModel();
	}
	
	public DesignGridSelectionModel2 getSelectionModel() {
		return this.impl.getSelectionModel();
	}
	
	public DesignGridRowSelectionModel2 getRowSelectionModel() {
		return this.impl.getRowSelectionModel();
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	public void setLeafColumnCaption(int column, String caption) {
		this.impl.setLeafColumnCaption(column, caption);
	}
	
	public void setLeafColumnWidth(int column, int width) {
		this.impl.setLeafColumnWidth(column, width);
	}
	
	public void setRowHeight(int row, int height) {
		this.impl.setRowHeight(row, height);
	}
	
	public void setColumnCaption(DesignGridColumn2 col, String caption) {
		this.impl.setColumnCaption(col, caption);
	}

	@Override
	public void traverse(IDesignComponentAction visitor) {
		// Visits in a fixed order: the grid itself, then every row, then every leaf column, then
		// each cell row by row. With 2 rows and 3 leaf columns that is 1 + 2 + 3 + 6 = 12 visitor
		// calls. Cells are fetched by leaf column index from each row, so each row must hold at
		// least as many cells as there are leaf columns.
		visitor.doAction(this);
		DesignGridModel2 model = this.impl.getModel();
		final int rows = model.getRowCount();
		final int columns = model.getLeafColumnCount();
		for(int i = 0; i < rows; i++) {
			visitor.doRowAction(this, i, model.getRow(i));
		}
		for(int i = 0; i < columns; i++) {
			visitor.doColumnAction(this, i, model.getLeafColumn(i));
		}
		for(int i = 0; i < rows; i++) {
			DesignGridRow2 row = model.getRow(i);
			for(int j = 0; j < columns; j++) {
				visitor.doCellAction(this, i, j, row.get(j));
			}
		}
	}
	
	/**
	 * Delegates to the impl's row header, which applies the color to the given row over the range
	 * fromColumn to toColumn.
	 */
	public void setRowHeaderCellBackColor(int row, int fromColumn, int toColumn, int color) {
		this.impl.getRowHeader().setRowHeaderCellBackColor(row, fromColumn, toColumn, color);
	}

	@Override
	public void setForeColor(String value) {
		
	}

	@Override
	public void setBackColor(String value) {
		
	}

	@Override
	public void setAlignment(Pos value) {
		
	}

	@Override
	public void requestLayout() {
		
	}
	
	public Object isTreeGrid() {
		return this.model.isTreeGrid();
	}

	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void addComponent(int index, BaseDesignComponent2 component) {
		
	}

	@Override
	public void removeComponent(int index) {
		
	}

	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		
	}

	@Override
	public int indexOf(BaseDesignComponent2 component) {
		return 0;
	}

	public void updateCellAlignment(int row, int column, DesignGridCell2 cell) {
		this.impl.updateCellAlignment(row, column, cell);
	}

}
