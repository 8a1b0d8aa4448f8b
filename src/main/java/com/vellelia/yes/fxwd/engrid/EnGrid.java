/*
 * A grid Control that owns a row and column model and a selection model built on it. It also holds
 * the column header, row header and content parts, which are handed in through setters. Row and
 * column edits change the model, mark the affected parts dirty and request a layout. The
 * scroll-change methods refresh the parts, and most forwarding methods need those parts set before
 * they are called.
 */
package com.vellelia.yes.fxwd.engrid;

import com.vellelia.yes.fxwd.engrid.ch.EnGridColumnHeader;
import com.vellelia.yes.fxwd.engrid.gc.EnGridContent;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.EnGridSelectionModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yes.fxwd.engrid.rh.EnGridRowHeader;
import com.vellelia.yes.fxwd.engrid.skin.EnGridSkin;

import javafx.scene.control.Control;
import javafx.scene.control.Skin;

public class EnGrid extends Control{
	
	private EnGridModel model = null;
	
	private EnGridSelectionModel selectionModel = null;
	
	private EnGridColumnHeader columnHeader = null;
	
	private EnGridRowHeader rowHeader = null;
	
	private EnGridContent content = null;
	
	private int xScrollPos = 0;
	
	private int yScrollPos = 0;
	
	private EnGridSkin skin = null;
	
	private IEnGridListener listener = null;
	
	private boolean editable = true;
	
	/**
	 * The selection model shares this model, and the skin is only built later, when JavaFX calls
	 * createDefaultSkin.
	 */
	public EnGrid(EnGridModel model){
		this.model = model;
		this.selectionModel = new EnGridSelectionModel(model);
	}
	
	public EnGridModel getModel(){
		return model;
	}
	
	public void setListener(IEnGridListener listener){
		this.listener = listener;
	}
	public IEnGridListener getListener(){
		return listener;
	}
	
	public EnGridSelectionModel getSelectionModel(){
		return selectionModel;
	}
	

	@Override
	protected Skin<?> createDefaultSkin() {
		skin =  new EnGridSkin(this);
		return skin;
	}

	public void setXScrollPos(int xScrollPos) {
		this.xScrollPos = xScrollPos;
	}

	public int getXScrollPos() {
		return xScrollPos;
	}

	/**
	 * A negative value only prints a console message and is still stored.
	 */
	public void setYScrollPos(int yScrollPos) {
		if(yScrollPos<0){
			System.out.println("got it");
		}
		this.yScrollPos = yScrollPos;
	}

	public int getYScrollPos() {
		return yScrollPos;
	}

	public void setColumnHeader(EnGridColumnHeader columnHeader) {
		this.columnHeader = columnHeader;
	}

	public EnGridColumnHeader getColumnHeader() {
		return columnHeader;
	}

	public void setRowHeader(EnGridRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}

	public EnGridRowHeader getRowHeader() {
		return rowHeader;
	}

	public void setContent(EnGridContent content) {
		this.content = content;
	}

	public EnGridContent getContent() {
		return content;
	}

	/**
	 * A horizontal scroll lays out the content and column header at once with doLayout. A vertical
	 * scroll only requests layout on all three parts, so the work waits for the next layout pass.
	 */
	public void fireXScrollPosChanged() {
		content.doLayout();
		columnHeader.doLayout();
	}
	
	public void fireYScrollPosChanged(){		
		content.requestLayout();
		rowHeader.requestLayout();	
		columnHeader.requestLayout();
	}

	public void fireLeafColumnWidthChanged(int index) {
		columnHeader.doLayout();
		content.doLayout();
	}

	public void fireRowHeightChanged(int index) {
		content.requestLayout();
		rowHeader.requestLayout();
	}


	@Override
	public double computePrefHeight(double width) {
		// Each column header level counts 30 pixels. For example, depth 2 with two rows of 25
		// gives 60+50+50 = 160; depth 1 with no rows gives 80, which is raised to the minimum of
		// 100.
		double h = model.getColumnDeep()*30;
		
		int size = model.getRowCount();
		for(int i=0;i<size;i++){
			EnGridRow row = model.getRow(i);
			h += row.getHeight();
		}
		h = h + 50;
		if(h<100){
			h = 100;
		}
		return h;
	}

	@Override
	public double computePrefWidth(double height) {
		return 800;
	}
	
	/**
	 * rowIndex -1 appends. Otherwise after=true inserts at rowIndex+1, so row 3 with after set
	 * goes to index 4. The index returned by the model is passed back, and the content and row
	 * header must already be set.
	 */
	public int insertRow(int rowIndex,EnGridRow row,boolean after){
		int newRowIndex = -1;
		if(rowIndex==-1){
			newRowIndex = model.addRow(-1, row);// add last
		}else{
			if(after){
				newRowIndex = model.addRow(rowIndex+1, row);
			}else{
				newRowIndex = model.addRow(rowIndex, row);
			}
		}
		content.setContentDirty(true);
		content.requestLayout();
		rowHeader.setContentDirty(true);
		rowHeader.requestLayout();
		return newRowIndex;
	}
	private void checkSelectionModel(){
		this.selectionModel.checkValid();
	}
	
	/**
	 * The selection is checked again after the model shrinks, so that it is valid against the
	 * remaining rows.
	 */
	public void removeRow(int rowIndex){
		model.removeRow(rowIndex);
		checkSelectionModel();
		content.setContentDirty(true);
		content.requestLayout();
		rowHeader.setContentDirty(true);
		rowHeader.requestLayout();
	}
	public void swapRow(int sourceIndex,int targetIndex){
		model.swapRow(sourceIndex, targetIndex);
		rowHeader.setContentDirty(true);
		rowHeader.requestLayout();
		content.setContentDirty(true);
		content.requestLayout();
	}
	
	/**
	 * Unlike row inserts, this marks cells dirty on the content and column header, and leaves the
	 * row header alone.
	 */
	public int insertColumn(int columnIndex,EnGridColumn newColumn,boolean after){
		int newColumnIndex = -1;
		if(columnIndex==-1){
			newColumnIndex = model.addColumn(-1, newColumn);// add last
		}else{
			if(after){
				newColumnIndex = model.addColumn(columnIndex+1, newColumn);
			}else{
				newColumnIndex = model.addColumn(columnIndex, newColumn);
			}
		}
		content.setCellsDirty(true);
		content.requestLayout();
		columnHeader.setCellsDirty(true);
		columnHeader.requestLayout();
		return newColumnIndex;
	}
	
	/**
	 * Editing calls go straight to the content part; only endEdit tolerates it being unset.
	 */
	public void editAt(int rowIndex,int columnIndex){
		content.editAt(rowIndex, columnIndex);
	}
	public int getEditingRowIndex(){
		return content.getEditingRowIndex();
	}
	public int getEditingColumnIndex(){
		return content.getEditingColumnIndex();
	}
	public boolean isEditing(){
		return content.isEditing();
	}
	public boolean isEditingCell(int rowIndex,int columnIndex){
		return content.isEditingCell(rowIndex, columnIndex);
	}
	public void setText(int rowIndex,int columnIndex,String text){
		content.setText(rowIndex, columnIndex, text);
	}
	public void endEdit(){
		if(content!=null){
			this.content.endEdit();
		}
	}
	
	/**
	 * Column resizing is on by default and row resizing is off; this class only stores both flags.
	 */
	private boolean columnResizable = true;
	public void setColumnResizable(boolean b){
		this.columnResizable  = b;
	}
	public boolean isColumnResizable(){
		return this.columnResizable;
	}
	
	private boolean rowResizable = false;
	public void setRowResizable(boolean b){
		this.rowResizable  = b;
	}
	public boolean isRowResizable(){
		return this.rowResizable;
	}
	/**
	 * The model is cleared and the selection checked even before a skin exists; the parts are
	 * refreshed only once content is set.
	 */
	public void clearRow(){
		this.model.clearRow();
		checkSelectionModel();
		if(content!=null){
			content.requestLayout();
			rowHeader.setCellsDirty(true);
			rowHeader.requestLayout();
		}
	}
	
	/**
	 * Each part is refreshed only if present, so this can be called before the skin is built.
	 */
	public void setColumnVisible(int columnIndex,boolean visible){
		model.setColumnVisible(columnIndex,visible);
		if(columnHeader!=null){
			columnHeader.doLayout();
		}
		if(content!=null){
			content.doLayout();
			content.requestLayout();
		}
	}
	public boolean isColumnVisible(int columnIndex){
		return model.isColumnVisible(columnIndex);
	}
	/**
	 * The key is turned into an index with findColumnIndex, and the result is used without
	 * checking it.
	 */
	public void setColumnVisible(String columnKey,boolean visible){
		int columnIndex = model.findColumnIndex(columnKey);
		setColumnVisible(columnIndex,visible);
	}
	public boolean isColumnVisible(String columnKey){
		int columnIndex = model.findColumnIndex(columnKey);
		return isColumnVisible(columnIndex);
	}
	public void setEditable(boolean editable){
		this.editable = editable;
	}
	public boolean isEditable(){
		return this.editable;
	}
}
