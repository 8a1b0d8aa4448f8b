/*
 * A labeled control holding one chCellView for every grid column, nested ones included, as a flat
 * list of its own children. The cells are also linked to each other in a tree that mirrors the
 * column hierarchy. createCells rebuilds the list from the model, and layout places each cell from
 * its column's geometry and depth, shifted by the horizontal scroll. Caption and selection updates
 * start a tree walk from each child, so nested cells are visited both directly and through their
 * ancestors.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch;

import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumnSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class chView extends Labeled {
	private impl_DesignGrid grid = null;
	
	public chView(impl_DesignGrid grid){
		this.grid = grid;
		
	}
	
	public impl_DesignGrid getGrid(){
		return this.grid;
	}
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new chViewSkin(this);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for(int i = 0; i < size; i++){
			chCellView columnView = (chCellView) children.get(i);
			this.layoutColumnView(columnView);
		}
	}

	/**
	 * Example: a column at depth 2 with left 120, width 80 and height 30, at a scroll of 20, is
	 * placed at (100, 30) with size 81 by 31.
	 */
	private void layoutColumnView(chCellView columnView){
		DesignGridColumn2 column = columnView.getColumn();
		int deep = column.getDeep();
		// each header level is 30 pixels high
		int yPos = (deep - 1) * 30;
		
		double height = column.getHeight();
		double xScrollPos = this.grid.getXScrollPos();
		columnView.resizeRelocate(column.getLeft() - xScrollPos, yPos, column.getWidth() + 1, height + 1.0d);
	}
	
	/**
	 * Each top-level column's index is passed down to all of its descendants and is used to look
	 * up their selection state.
	 */
	public void createCells(){
		this.getChildren().clear();
		
		DesignGridModel2 model = this.grid.getModel();
		
		int count = model.getColumnCount();
		for(int i = 0; i < count; i++){
			DesignGridColumn2 column = model.getColumn(i);
			this.buildColumnView(i, null, column, false);
		}
	}
	
	/**
	 * Finds the leaf's column object, then runs the same identity search as setColumnCaption,
	 * stopping at the first match.
	 */
	public void setLeafColumnCaption(int columnIndex, String text){
		DesignGridColumn2 column = this.grid.getModel().getLeafColumn(columnIndex);
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for(int i = 0; i < size; i++){
			chCellView cv = (chCellView) children.get(i);
			if(this.setColumnText(cv, column, text)){
				break;
			}
		}
	}
	
	public void setColumnCaption(DesignGridColumn2 column, String text){
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for(int i = 0; i < size; i++){
			chCellView cv = (chCellView) children.get(i);
			if(this.setColumnText(cv, column, text)){
				break;
			}
		}
	}
	
	/**
	 * Depth-first search matching columns by reference; it returns true as soon as a cell takes
	 * the text.
	 */
	private boolean setColumnText(chCellView columnView, DesignGridColumn2 column, String text){
		boolean result = false;
		
		if(column == columnView.getColumn()){
			columnView.setText(text);
			result = true;
		}else if(columnView.hasChild()){
			int size = columnView.size();
			for(int i = 0; i < size; i++){
				chCellView childColumnView = columnView.get(i);
				result = this.setColumnText(childColumnView, column, text);
				if(result){
					break;
				}
			}
		}
		
		return result;
	}
	
	private void buildColumnView(int topIndex, chCellView parentView, DesignGridColumn2 column, boolean selected){
		chCellView columnView = new chCellView(column, parentView == null);
		columnView.setText(column.getCaption());
		
		DesignGridColumnSelectionModel2 columnSelectionModel = this.grid.getColumnSelectionModel();
		// Restores the selection from the model so that rebuilt cells keep their highlight.
		if(columnSelectionModel.isColumnSelected(topIndex, column)){
			columnView.select();
		}
		// Every cell, nested ones included, is a direct child, so layout places each one at
		// absolute coordinates.
		this.getChildren().add(columnView);
		
		if(parentView != null){
			parentView.add(-1, columnView);
			columnView.setParentView(parentView);
		}
		
		if(column.hasChild()){
			int size = column.getChildCount();
			for(int i = 0; i < size; i++){
				DesignGridColumn2 childColumn = column.getChild(i);
				this.buildColumnView(topIndex, columnView, childColumn, false);
			}
		}
	}

	/**
	 * Visiting a nested cell more than once gives the same result, because select and unselect do
	 * nothing when the state already matches.
	 */
	public void select(DesignGridColumn2 column){
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for(int i = 0; i < size; i++){
			chCellView columnView = (chCellView) children.get(i);
			selectColumnView(columnView, column);
		}
	}
	
	private void selectColumnView(chCellView cellView, DesignGridColumn2 column){
		if(cellView.getColumn() == column){
			cellView.select();
		}else{
			cellView.unselect();
		}
		
		if(cellView.hasChild()){
			int size = cellView.size();
			for(int i = 0; i < size; i++){
				this.selectColumnView(cellView.get(i), column);
			}
		}
	}
	
}
