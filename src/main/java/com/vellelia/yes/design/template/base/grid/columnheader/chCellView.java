/*
 * One column header cell, a Labeled control bound to a column model and drawn by chCellViewSkin.
 * select and unselect toggle the design-grid-ch-cell-select style class. The selected flag guards
 * both, so the class is added at most once and removed only when it was added.
 */
package com.vellelia.yes.design.template.base.grid.columnheader;

import com.vellelia.yes.design.template.base.grid.columnheader.skin.chCellViewSkin;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class chCellView extends Labeled {
	private boolean selected = false;
	private AbstractGridColumnModel<?> columnModel = null;

	public chCellView(AbstractGridColumnModel<?> cm) {
		this.columnModel = cm;
	}

	public AbstractGridColumnModel<?> getColumnModel() {
		return this.columnModel;
	}

	protected Skin<?> createDefaultSkin() {
		return new chCellViewSkin(this);
	}

	public void select() {
		if (!this.selected) {
			this.getStyleClass().add("design-grid-ch-cell-select");
		}

		this.selected = true;
	}

	public void unselect() {
		if (this.selected) {
			this.getStyleClass().remove("design-grid-ch-cell-select");
		}

		this.selected = false;
	}
}
