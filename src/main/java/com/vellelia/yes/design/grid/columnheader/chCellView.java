/*
 * Labeled control that draws one header cell for an InDesignGridColumn. The cells form a tree:
 * each view has a lazily created list of children, a parent link and a top flag. Selecting a cell
 * adds the "design-grid-ch-cell-select" style class and unselecting removes it. A flag ensures the
 * class is added at most once.
 */
package com.vellelia.yes.design.grid.columnheader;

import com.vellelia.yes.design.grid.model.InDesignGridColumn;

import java.util.ArrayList;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class chCellView extends Labeled {
	private ArrayList<chCellView> cellArray = null;
	private chCellView parent = null;
	private InDesignGridColumn column = null;
	
	private boolean isTop = false;
	
	public chCellView(InDesignGridColumn column,boolean isTop){
		super();
		this.column = column;
		this.isTop = isTop;
	}
	
	protected Skin<?> createDefaultSkin() {
		return new chCellViewSkin(this);
	}
	
	public InDesignGridColumn getColumn(){
		return this.column;
	}
	
	/**
	 * An index of -1 appends the child; any other index inserts it there and shifts later children
	 * right.
	 */
	public void add(int index,chCellView cellView){
		if (this.cellArray == null) {
			this.cellArray = new ArrayList<chCellView>();
		}
		if (index == -1) {
			this.cellArray.add(cellView);
		} else {
			this.cellArray.add(index, cellView);
		}
	}
	
	public boolean hasChild(){
		return this.cellArray != null && !this.cellArray.isEmpty();
	}
	
	/**
	 * The child list exists only after add has been called, so check hasChild or size before
	 * calling this.
	 */
	public chCellView get(int index){
		return this.cellArray.get(index);
	}
	public int size(){
		return this.cellArray!=null?this.cellArray.size():0;
	}
	
	public void setTop(boolean isTop){
		this.isTop = isTop;
	}
	
	public boolean isTop(){
		return this.isTop;
	}
	
	//如果为top-level,则该属性为null
	
	public void setParentView(chCellView parent){
		this.parent = parent;
	}
	public chCellView getParentView(){
		return this.parent;
	}
	
	private boolean selected = false;
	
	/**
	 * The selected flag keeps repeated calls from adding the style class more than once.
	 */
	public void select(){
		if (!selected) {
			this.getStyleClass().add("design-grid-ch-cell-select");
		}
		this.selected = true;
	}
	
	public void unselect(){
		if (this.selected) {
			this.getStyleClass().remove("design-grid-ch-cell-select");
		}
		this.selected = false;
	}
}
