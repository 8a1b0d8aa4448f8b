/*
 * A label control for one header cell, tied to one grid column. It also keeps links to its parent
 * cell and child cells, so the column tree can be walked down from any cell. Selection toggles a
 * style class, and the selected flag stops the class from being added twice or removed when it is
 * absent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch;

import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;

import java.util.ArrayList;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class chCellView extends Labeled {
	private ArrayList<chCellView> cellArray = null;
	private chCellView parent = null;
	private DesignGridColumn2 column = null;
	/**
	 * chView passes true only for cells it builds without a parent cell.
	 */
	private boolean isTop = false;
	
	public chCellView(DesignGridColumn2 column, boolean isTop){
		this.column = column;
		this.isTop = isTop;
	}
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new chCellViewSkin(this);
	}

	public DesignGridColumn2 getColumn(){
		return this.column;
	}
	
	/**
	 * An index of -1 appends; any other index inserts at that position. The list is created on the
	 * first add.
	 */
	public void add(int index, chCellView cellView){
		if(this.cellArray == null){
			this.cellArray = new ArrayList<chCellView>();
		}
		if(index == -1){
			this.cellArray.add(cellView);
		}else{
			this.cellArray.add(index, cellView);
		}
	}
	
	public boolean hasChild(){
		return this.cellArray != null && !this.cellArray.isEmpty(); 
	}

	/**
	 * The list stays null until the first add, so callers check hasChild or size first; otherwise
	 * this throws NullPointerException.
	 */
	public chCellView get(int index){
		return this.cellArray.get(index);
	}
	
	public int size(){
		return this.cellArray != null ? this.cellArray.size() : 0;
	}
	
	public void setTop(boolean isTop){
		this.isTop = isTop;
	}
	
	public boolean isTop(){
		return this.isTop;
	}
	
	public void setParentView(chCellView parent){
		this.parent = parent;
	}

	public chCellView getParentView(){
		return this.parent;
	}
	
	private boolean selected = false;
	
	public void select(){
		if(!this.selected){
			this.selected = true;
			this.getStyleClass().add("design-grid2-ch-cell-select");
		}
	}

	public void unselect(){
		if(this.selected){
			this.selected = false;
			this.getStyleClass().remove("design-grid2-ch-cell-select");
		}
	}

}
