/*
 * Labeled control for one header column. Its child list and parent link mirror the column tree,
 * and selection is shown by adding or removing a CSS style class.
 */
package com.vellelia.yes.fxwd.engrid.ch;

import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import java.util.ArrayList;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class chCellView extends Labeled {

	private ArrayList<chCellView> cellArray = null;

	private chCellView parent = null;

	private EnGridColumn column = null;

	private boolean isTop = false;

	public chCellView(EnGridColumn column, boolean isTop) {
		super();
		this.column = column;
		this.isTop = isTop;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new chCellViewSkin(this);
	}
	
	public EnGridColumn getColumn() {
		return this.column;
	}

	/**
	 * The child list is created on the first add. Index -1 appends; any other index inserts and
	 * shifts the later views right.
	 */
	public void add(int index, chCellView cellView) {
		if(cellArray == null) {
			cellArray = new ArrayList<chCellView>();
		}
		
		if(index == -1) {
			this.cellArray.add(cellView);
		} else {
			this.cellArray.add(index, cellView);
		}
	}

	public boolean hasChild() {
		return this.cellArray != null && !this.cellArray.isEmpty();
	}

	/**
	 * Throws NullPointerException if nothing was ever added, so callers check hasChild or size
	 * first.
	 */
	public chCellView get(int index) {
		return this.cellArray.get(index);
	}

	public int size() {
		return this.cellArray != null ? this.cellArray.size() : 0;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	public boolean isTop() {
		return this.isTop;
	}

	public void setParentView(chCellView parent) {
		this.parent = parent;
	}

	public chCellView getParentView() {
		return this.parent;
	}
	
	private boolean selected = false;
	/**
	 * The flag keeps the style class from being added twice, so one unselect always removes it
	 * fully.
	 */
	public void select() {
		if (!this.selected) {
			this.selected = true;
			this.getStyleClass().add("engrid-ch-cell-select");
		}
	}
	
	public void unselect() {
		if (this.selected) {
			this.selected = false;
			this.getStyleClass().remove("engrid-ch-cell-select");
		}
	}

}
