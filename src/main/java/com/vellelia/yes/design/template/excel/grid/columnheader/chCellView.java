/*
 * A labeled control for one column header cell, tied to its InDesignGridColumn; child cells and a
 * parent link let cells form the header tree, and selection is shown by a style class.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;

import java.util.ArrayList;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class chCellView extends Labeled {
	private ArrayList<chCellView> cellArray = null;
	private chCellView parent = null;
	private InDesignGridColumn column = null;
	private boolean isTop = false;

	public chCellView(InDesignGridColumn column, boolean isTop) {
		this.column = column;
		this.isTop = isTop;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new chCellViewSkin(this);
	}

	public InDesignGridColumn getColumn() {
		return this.column;
	}

	public void add(int index, chCellView cellView) {
		// The child list stays null until the first add, so get fails on a leaf; check hasChild or
		// size first.
		if (cellArray == null) {
			cellArray = new ArrayList<chCellView>();
		}

		// -1 appends; any other index inserts and shifts later children.
		if (index == -1) {
			cellArray.add(cellView);
		} else {
			cellArray.add(index, cellView);
		}
	}

	public boolean hasChild() {
		return cellArray != null && !cellArray.isEmpty();
	}

	public chCellView get(int i) {
		return cellArray.get(i);
	}

	public int size() {
		return cellArray != null ? cellArray.size() : 0;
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

	public void select() {
		// The flag keeps the style class from being added twice or removed when it is absent.
		if (!selected)
			getStyleClass().add("design-grid-ch-cell-select");
		selected = true;
	}

	public void unselect() {
		if (selected)
			getStyleClass().remove("design-grid-ch-cell-select");
		selected = false;
	}
}
