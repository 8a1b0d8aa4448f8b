/*
 * Labeled control for one column header cell, holding its column, drawn by lviCellViewSkin and
 * showing the column's caption as text.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.content;

import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model.DesignListViewItemColumn;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class lviCellView extends Labeled {
	private DesignListViewItemColumn column = null;
	private boolean selected = false;
	
	public lviCellView(DesignListViewItemColumn column) {
		this.column = column;
	}
	
	public DesignListViewItemColumn getColumn() {
		return this.column;
	}
	
	public void select() {
		// The guard keeps repeated calls from adding the selection style class twice.
		if (!selected) {
			getStyleClass().add("design-grid2-ch-cell-select");
		}
		selected = true;
	}
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new lviCellViewSkin(this);
	}
	
	/**
	 * Re-reads the caption so a renamed column shows its new text without rebuilding the cell.
	 */
	public void updateText() {
		setText(this.column.getCaption());
	}
}
