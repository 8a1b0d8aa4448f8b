/*
 * A JavaFX control that fronts a grid design model and keeps three selection models over it: one
 * for cells, one for rows and one for columns. Structural edits such as inserting, removing,
 * merging, splitting and swapping change the model first. They then mark the content, row header
 * and column header parts dirty and ask them to lay out again. Those three parts are attached
 * through setters after construction, and the edit, scroll and editing methods use them without
 * null checks, so they must be set before any such call. Cell, row and column selection changes
 * are turned into ranges on the form-level selection model of the component's site, and the
 * context menu is hidden.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionCellRange;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionColumnRange;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionRowRange;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch.DesignGridColumnHeader2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc.DesignGridContent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumnSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRowSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.IGridSelectionModelListener;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh.DesignGridRowHeader2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.skin.DesignGridSkin;
import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;

import java.util.ArrayList;

import javafx.scene.control.Control;
import javafx.scene.control.Skin;

/**
 * The control itself is the listener of its three selection models, which turns grid-local
 * selection into form-level selection.
 */
public class impl_DesignGrid extends Control implements IGridSelectionModelListener {
	private DesignGridModel2 model = null;
	private DesignGridSelectionModel2 selectionModel = null;
	private DesignGridRowSelectionModel2 rowSelectionModel = null;
	private DesignGridColumnSelectionModel2 columnSelectionModel = null;
	/**
	 * columnHeader, rowHeader and content stay null until their setters run, and most methods
	 * below use them directly.
	 */
	private DesignGridColumnHeader2 columnHeader = null;;
	private DesignGridRowHeader2 rowHeader = null;
	private DesignGridContent2 content = null;

	/**
	 * Scroll offsets are stored as given; the setters do not lay anything out, so the caller must
	 * follow with fireXScrollPosChanged or fireYScrollPosChanged.
	 */
	private int xScrollPos = 0;
	private int yScrollPos = 0;

	private BaseDesignComponent2 component = null;

	private DesignGridSkin skin = null;

	/**
	 * These flags are kept so the marking is recorded even before the skin exists, and they can be
	 * read back through isMarkSelected and isMarkFocused.
	 */
	private boolean markSelected = false;
	private boolean markFocused = false;

	/**
	 * Each selection model receives the same grid model and this control as its listener.
	 */
	public impl_DesignGrid(BaseDesignComponent2 component, DesignGridModel2 model) {
		this.component = component;
		this.model = model;

		this.selectionModel = new DesignGridSelectionModel2(model, this);
		this.rowSelectionModel = new DesignGridRowSelectionModel2(model, this);
		this.columnSelectionModel = new DesignGridColumnSelectionModel2(model, this);
	}

	public DesignGridModel2 getModel() {
		return model;
	}

	public DesignGridSelectionModel2 getSelectionModel() {
		return selectionModel;
	}

	public DesignGridRowSelectionModel2 getRowSelectionModel() {
		return this.rowSelectionModel;
	}

	public DesignGridColumnSelectionModel2 getColumnSelectionModel() {
		return this.columnSelectionModel;
	}

	public BaseDesignComponent2 getComponent() {
		return component;
	}

	/**
	 * The skin is kept in a field so that markSelect can forward marks to it; until JavaFX creates
	 * the skin, the field is null.
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		this.skin = new DesignGridSkin(component, this);

		return skin;
	}

	public void setXScrollPos(int value) {
		this.xScrollPos = value;
	}

	public int getXScrollPos() {
		return this.xScrollPos;
	}

	public void setYScrollPos(int value) {
		this.yScrollPos = value;
	}

	public int getYScrollPos() {
		return this.yScrollPos;
	}

	public void setColumnHeader(DesignGridColumnHeader2 value) {
		this.columnHeader = value;
	}

	public DesignGridColumnHeader2 getColumnHeader() {
		return this.columnHeader;
	}

	public void setRowHeader(DesignGridRowHeader2 value) {
		this.rowHeader = value;
	}

	public DesignGridRowHeader2 getRowHeader() {
		return this.rowHeader;
	}

	public void setContent(DesignGridContent2 value) {
		this.content = value;
	}

	public DesignGridContent2 getContent() {
		return this.content;
	}

	/**
	 * The content and column header are laid out at once with doLayout. The row header is left
	 * alone here.
	 */
	public void fireXScrollPosChanged() {
		this.content.doLayout();
		this.columnHeader.doLayout();
	}

	/**
	 * Vertical scrolling only requests layout on all three parts, so they update on the next
	 * layout pass rather than at once.
	 */
	public void fireYScrollPosChanged() {
		this.content.requestLayout();
		this.rowHeader.requestLayout();
		this.columnHeader.requestLayout();
	}

	/**
	 * The column header and the content are laid out at once, whichever leaf column changed.
	 */
	public void fireLeafColumnWidthChanged(int leafColumnIndex) {
		this.columnHeader.doLayout();
		this.content.doLayout();
	}

	public void fireRowHeightChanged(int rowIndex) {
		this.content.requestLayout();
		this.rowHeader.requestLayout();
	}

	/**
	 * Adds 30 per column header level, the height of every row, and 50 more, with a minimum of
	 * 100. For example, depth 2 and three rows of 25 give 60+75+50=185. Depth 1 with no rows gives
	 * 80, which is raised to 100.
	 */
	@Override
	public double computePrefHeight(double width) {
		double result = 30 * model.getColumnDeep();
		int rowCount = model.getRowCount();
		
		for (int i = 0; i < rowCount; i++) {
			DesignGridRow2 row = model.getRow(i);
			result += row.getHeight();
		}
		
		result += 50;
		
		if (result < 100) {
			result = 100;
		}

		return result;
	}

	/**
	 * Adds 20, the width of every leaf column, and 60, then caps the total at 600 with no minimum.
	 * For example, four columns of 100 give 480, while six give 680, which is capped to 600.
	 */
	@Override
	public double computePrefWidth(double height) {
		double result = 20;
		int leafColumnCount = model.getLeafColumnCount();
		
		for (int i = 0; i < leafColumnCount; i++) {
			DesignGridColumn2 column = model.getLeafColumn(i);			
			result += column.getWidth();
		}
		
		result += 60;

		return Math.min(result, 600);
	}

	/**
	 * The flags are always stored; they are passed on to the skin only once it has been created.
	 */
	public void markSelect(boolean markSelected, boolean markFocused) {
		this.markSelected = markSelected;
		this.markFocused = markFocused;

		if (this.skin != null) {
			this.skin.markSelect(markSelected, markFocused);
		}
	}

	public boolean isMarkSelected() {
		return markSelected;
	}

	public boolean isMarkFocused() {
		return markFocused;
	}

	/**
	 * Reads the focus cell and the bounds of the cell selection, and adds them to the site's form
	 * selection as one SelectionCellRange, passing true.
	 */
	@Override
	public void fireSelectionChanged() {
		IDesignComponentSite2 site = this.component.getSite();

		DesignFormSelectionModel2 formSelectionModel = site.getSelectionModel();

		int focusRow = selectionModel.getFocusRow();
		int focusColumn = selectionModel.getFocusColumn();
		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();

		formSelectionModel.add(new SelectionCellRange(this.component, focusRow, focusColumn, left, top, right, bottom), true);

		site.getListener().hideContextMenu();
	}

	/**
	 * A currentRow of -1 is passed to addRow unchanged. Otherwise below picks the slot after the
	 * current row. For example, row 3 with below gives index 4, and without below gives index 3.
	 * The result is whatever the model returns. Only the content and row header are refreshed.
	 */
	public int insertRow(int currentRow, DesignGridRow2 row, boolean below) {
		int result = 0;

		if (currentRow == -1) {
			result = model.addRow(-1, row);
		}
		else {
			if (below){
				result = model.addRow(currentRow + 1, row);
			}
			else {
				result = model.addRow(currentRow, row);
			}
		}

		this.content.setCellsDirty(true);
		this.content.requestLayout();
	
		this.rowHeader.setCellsDirty(true);
		this.rowHeader.requestLayout();

		return result;
	}
	
	/**
	 * Uses the same index rules as insertRow, but goes through restoreAddRow.
	 */
	public int restoreInsertRow(int currentRow, DesignGridRow2 row, boolean below) {
		int result = 0;

		if (currentRow == -1) {
			result = model.restoreAddRow(-1, row);
		}
		else {
			if (below){
				result = model.restoreAddRow(currentRow + 1, row);
			}
			else {
				result = model.restoreAddRow(currentRow, row);
			}
		}

		this.content.setCellsDirty(true);
		this.content.requestLayout();
	
		this.rowHeader.setCellsDirty(true);
		this.rowHeader.requestLayout();

		return result;
	}
	
	/**
	 * Run after removals so that each selection model can check itself against the smaller model.
	 * The inserts, merges and swaps do not call it.
	 */
	private void checkSelectionModel() {
		this.selectionModel.checkValid();
		this.rowSelectionModel.checkValid();
		this.columnSelectionModel.checkValid();
	}

	/**
	 * The model shrinks first, so the selection check sees the new row count before the parts are
	 * redrawn.
	 */
	public void removeRow(int currentRow) {
		this.model.removeRow(currentRow);

		this.checkSelectionModel();

		this.content.setCellsDirty(true);
		this.content.requestLayout();

		this.rowHeader.setCellsDirty(true);
		this.rowHeader.requestLayout();
	}

	/**
	 * Works like insertRow, but for columns: -1 is passed unchanged and fRight means currentColumn
	 * + 1. The content and column header are refreshed.
	 */
	public int insertColumn(int currentColumn, DesignGridColumn2 column, boolean fRight) {
		int result = 0;

		if (currentColumn == -1) {
			result = model.addColumn(-1, column);
		} else {
			if (fRight){
				result = model.addColumn(currentColumn + 1, column);
			}
			else {
				result = model.addColumn(currentColumn, column);
			}
		}

		this.content.setCellsDirty(true);
		this.content.requestLayout();
		
		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();

		return result;
	}

	/**
	 * The restore path passes cellsArray to the model together with the index worked out as in
	 * insertColumn.
	 */
	public int restoreInsertColumn(int currentColumn, DesignGridColumn2 column, ArrayList<DesignGridCell2[]> cellsArray, boolean fRight) {
		int result = 0;

		if (currentColumn == -1) {
			result = model.restoreAddColumn(-1, column, cellsArray);
		} else {
			if (fRight){
				result = model.restoreAddColumn(currentColumn + 1, column, cellsArray);
			}
			else {
				result = model.restoreAddColumn(currentColumn, column, cellsArray);
			}
		}

		this.content.setCellsDirty(true);
		this.content.requestLayout();
		
		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();

		return result;
	}

	/**
	 * Changes only the column tree, and the selection models are not checked.
	 */
	public void appendChildColumn(int currentColumn, DesignGridColumn2 column, DesignGridColumn2 columnNew) {
		this.model.appendChildColumn(currentColumn, column, columnNew);

		this.content.setCellsDirty(true);
		this.content.requestLayout();
		
		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();
	}
	
	public void restoreAppendChildColumn(int currentColumn, DesignGridColumn2 column, DesignGridColumn2 columnNew, ArrayList<DesignGridCell2[]> cellsArray) {
		this.model.restoreAppendChildColumn(currentColumn, column, columnNew, cellsArray);

		this.content.setCellsDirty(true);
		this.content.requestLayout();
		
		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();
	}
	
	/**
	 * fRight is handed to the model, which decides where the sibling goes.
	 */
	public void insertSiblingColumn(int currentColumn, DesignGridColumn2 column, DesignGridColumn2 columnNew, boolean fRight) {
		this.model.insertSiblingColumn(currentColumn, column, columnNew, fRight);
		
		this.content.setCellsDirty(true);
		this.content.requestLayout();

		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();
	}

	public void restoreInsertSiblingColumn(int currentColumn, DesignGridColumn2 column, DesignGridColumn2 columnNew, boolean fRight, ArrayList<DesignGridCell2[]> cellsArray) {
		this.model.restoreInsertSiblingColumn(currentColumn, column, columnNew, fRight, cellsArray);

		this.content.setCellsDirty(true);
		this.content.requestLayout();

		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();
	}

	/**
	 * Returns the column the model removed. The selection check runs before the parts are redrawn.
	 */
	public DesignGridColumn2 removeColumn(int currentCol) {
		DesignGridColumn2 result = model.removeColumn(currentCol);

		this.checkSelectionModel();

		this.content.setCellsDirty(true);
		this.content.requestLayout();
		
		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();

		return result;
	}

	/**
	 * The selection check runs after the model removes the sibling, just as it does for
	 * removeColumn.
	 */
	public void removeSiblingColumn(int currentCol, DesignGridColumn2 column) {
		model.removeSiblingColumn(currentCol, column);
		
		this.checkSelectionModel();

		this.content.setCellsDirty(true);
		this.content.requestLayout();
		
		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();
	}
	
	/**
	 * The model takes position and cellsArray to put the sibling back. The selection check does
	 * not run here.
	 */
	public void restoreSiblingColumn(int currentCol, DesignGridColumn2 column, DesignGridColumn2 siblingColumn, int position, ArrayList<DesignGridCell2[]> cellsArray) {
		model.restoreSiblingColumn(currentCol, column, siblingColumn, position, cellsArray);

		this.content.setCellsDirty(true);
		this.content.requestLayout();
		
		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();
	}

	/**
	 * Note that getCell takes the row first, while this method takes the column first. The head
	 * cell stores the spans and every other covered cell stores its offset from the head. For
	 * example, a head at column 1, row 2 with both spans 2 gives (2,1) flags 2/2, (2,2) 0/1, (3,1)
	 * 1/0 and (3,2) 1/1. The i/j test keeps the loop from overwriting the head's spans.
	 */
	public void merge(int currentCol, int currentRow, int colSpan, int rowSpan) {
		DesignGridCell2 cell = model.getCell(currentRow, currentCol);
		cell.setMerged(true);
		cell.setMergedHead(true);
		cell.setRowFlag(rowSpan);
		cell.setColumnFlag(colSpan);

		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < colSpan; j++) {
				DesignGridCell2 other = model.getCell(currentRow + i, currentCol + j);
				
				if (i != 0 || j != 0) {
					other.setMerged(true);
					other.setMergedHead(false);	
					other.setRowFlag(i);
					other.setColumnFlag(j);
				}
			}
		}
		
		this.content.setCellsDirty(true);
		this.content.requestLayout();

		this.rowHeader.setCellsDirty(true);
		this.rowHeader.requestLayout();

		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();
	}
	
	/**
	 * Marks the cells exactly as the other merge does, but sets no part dirty and requests no
	 * layout, so the caller has to refresh the view.
	 */
	public void merge(int currentCol, int currentRow, int colSpan, int rowSpan,boolean fromMergeCols) {
		DesignGridCell2 cell = model.getCell(currentRow, currentCol);
		cell.setMerged(true);
		cell.setMergedHead(true);
		cell.setRowFlag(rowSpan);
		cell.setColumnFlag(colSpan);
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < colSpan; j++) {
				DesignGridCell2 other = model.getCell(currentRow + i, currentCol + j);
				if (i != 0 || j != 0) {
					other.setMerged(true);
					other.setMergedHead(false);	
					other.setRowFlag(i);
					other.setColumnFlag(j);
				}
			}
		}
	}

	/**
	 * Every cell in the rectangle is reset, the head included, so the spans passed in must cover
	 * the whole merged block.
	 */
	public void split(int currentCol, int currentRow, int colSpan, int rowSpan) {
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < colSpan; j++) {
				DesignGridCell2 other = model.getCell(currentRow + i, currentCol + j);
				other.setMerged(false);			
				other.setMergedHead(false);		
				other.setRowFlag(0);
				other.setColumnFlag(0);
			}
		}
		
		this.content.setCellsDirty(true);
		this.content.requestLayout();

		this.rowHeader.setCellsDirty(true);
		this.rowHeader.requestLayout();

		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();
	}

	/**
	 * The form selection receives the top and bottom rows of the row selection as one
	 * SelectionRowRange.
	 */
	@Override
	public void fireRowSelectionChanged() {
		IDesignComponentSite2 site = this.component.getSite();

		DesignFormSelectionModel2 formSelectionModel = site.getSelectionModel();

		int top = this.rowSelectionModel.getTop();
		int bottom = this.rowSelectionModel.getBottom();
		formSelectionModel.add(new SelectionRowRange(this.component, top, bottom), true);

		// 隐藏快捷菜单
		site.getListener().hideContextMenu();
	}

	/**
	 * The form selection receives both the index and the column object, because a column can be
	 * picked within a tree of columns.
	 */
	@Override
	public void fireColumnSelectionChanged() {
		IDesignComponentSite2 site = this.component.getSite();

		DesignFormSelectionModel2 formSelectionModel = site.getSelectionModel();

		int columnIndex = this.columnSelectionModel.getColumnIndex();
		DesignGridColumn2 column = this.columnSelectionModel.getColumn();
		formSelectionModel.add(new SelectionColumnRange(this.component, columnIndex, column), true);

		// 隐藏快捷菜单
		site.getListener().hideContextMenu();
	}

	/**
	 * The column selection moves to the new index only when the selected column is the one being
	 * moved; the second argument to updateColumnIndex is false.
	 */
	public void swapColumn(int from, int to) {
		model.swapColumn(from, to);

		if (from == columnSelectionModel.getColumnIndex()) {
			columnSelectionModel.updateColumnIndex(to, false);
		}

		this.columnHeader.setCellsDirty(true);
		this.columnHeader.requestLayout();

		this.content.setCellsDirty(true);
		this.content.requestLayout();
	}

	/**
	 * When the moved row was selected, the selection becomes the single row 'to', even if several
	 * rows were selected before.
	 */
	public void swapRow(int from, int to) {
		model.swapRow(from, to);

		if (this.rowSelectionModel.isRowSelected(from)) {
			this.rowSelectionModel.select(to, to, false);
		}

		this.rowHeader.setCellsDirty(true);
		this.rowHeader.requestLayout();

		this.content.setCellsDirty(true);
		this.content.requestLayout();
	}

	/**
	 * The editing calls below pass straight to the content, with the column before the row.
	 */
	public void editAt(int column, int row) {
		this.content.editAt(column, row);
	}

	@SuppressWarnings("deprecation")
	public int getEditingRowIndex() {
		return this.content.getEditingRowIndex();
	}

	@SuppressWarnings("deprecation")
	public int getEditingColumnIndex() {
		return this.content.getEditingColumnIndex();
	}

	public boolean isEditing() {
		return this.content.isEditing();
	}

	public boolean isEditingCell(int column, int row) {
		return this.content.isEditingCell(column, row);
	}

	public void setText(int column, int row, String value) {
		this.content.setText(column, row, value);
	}

	public void endEdit() {
		this.content.endEdit();
	}

	/**
	 * Selects the whole component on the form, not a cell range.
	 */
	public void selectComponent() {
		this.component.getSite().getSelectionModel().add(component, true);
	}

	/**
	 * Only the header caption changes here; the model is not touched in this method.
	 */
	public void setLeafColumnCaption(int index, String value) {
		this.columnHeader.setLeafColumnCaption(index, value);
	}

	/**
	 * The model width is set first, then both parts are marked dirty and laid out at once, the
	 * header before the content.
	 */
	public void setLeafColumnWidth(int index, int width) {
		model.setLeafColumnWidth(index, width);
		
		this.columnHeader.setCellsDirty(true);
		this.content.setCellsDirty(true);

		this.columnHeader.doLayout();
		this.content.doLayout();
	}

	/**
	 * The content is marked dirty and laid out at once, while the row header only requests layout
	 * and is not marked dirty.
	 */
	public void setRowHeight(int index, int height) {
		this.model.setRowHeight(index, height);

		this.content.setCellsDirty(true);
		this.rowHeader.requestLayout();
		this.content.doLayout();
	}
	
	public void setColumnCaption(DesignGridColumn2 column,String caption) {
		this.columnHeader.setColumnCaption(column,caption);
	}

	/**
	 * Hands the cell to the content; note that the row comes before the column here.
	 */
	public void updateCellAlignment(int row, int col, DesignGridCell2 cell) {
		this.content.updateCellAlignment(row, col, cell);
	}
}
