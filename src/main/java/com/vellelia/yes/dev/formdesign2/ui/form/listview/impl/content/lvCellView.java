/*
 * A labeled control for one column header cell that shows its column's caption and is drawn by
 * lvCellViewSkin. A flag tracks selection, so the selection style class is added or removed at
 * most once and never appears twice in the style list.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class lvCellView extends Labeled {
	private DesignListViewColumn column = null;
	private boolean selected = false;

	public lvCellView(DesignListViewColumn column) {
		this.column = column;
	}

	public DesignListViewColumn getColumn() {
		return this.column;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new lvCellViewSkin(this);
	}

	public void select() {
		if (!this.selected) {
			this.getStyleClass().add("design-grid2-ch-cell-select");
		}

		this.selected = true;
	}

	public void unselect() {
		if (this.selected) {
			this.getStyleClass().remove("design-grid2-ch-cell-select");
		}

		this.selected = false;
	}

	public void updateText() {
		this.setText(this.column.getCaption());
	}

}
