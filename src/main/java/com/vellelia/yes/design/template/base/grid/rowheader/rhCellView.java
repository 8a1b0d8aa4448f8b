/*
 * A label holding one row number, whose style classes follow the row type and the selection state.
 * Each change first removes the class of the old value, so at most one type class and one
 * selection class are applied.
 */
package com.vellelia.yes.design.template.base.grid.rowheader;

import com.vellelia.yes.design.template.base.grid.rowheader.skin.rhCellViewSkin;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

/**
 * 模板表格行标题单元格的View
 */
public class rhCellView extends Labeled {
	private int oldRowType = -1;
	private boolean selected = false;

	public rhCellView() {
		super();
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new rhCellViewSkin(this);
	}

	/**
	 * Example: changing from type 1 to type 3 removes grid-head and adds grid-detail. Setting the
	 * same type again changes nothing. Types outside 1 to 5 neither add nor remove a class.
	 */
	public void setRowType(int type) {
		if (this.oldRowType != type) {
			switch (this.oldRowType) {
			case 1:
				this.getStyleClass().remove("grid-head");
				break;
			case 2:
				this.getStyleClass().remove("grid-detailhead");
				break;
			case 3:
				this.getStyleClass().remove("grid-detail");
				break;
			case 4:
				this.getStyleClass().remove("grid-group");
				break;
			case 5:
				this.getStyleClass().remove("grid-fix");
				break;
			}

			switch (type) {
			case 1:
				this.getStyleClass().add("grid-head");
				break;
			case 2:
				this.getStyleClass().add("grid-detailhead");
				break;
			case 3:
				this.getStyleClass().add("grid-detail");
				break;
			case 4:
				this.getStyleClass().add("grid-group");
				break;
			case 5:
				this.getStyleClass().add("grid-fix");
				break;
			}
		}
		this.oldRowType = type;
	}

	/**
	 * The flag check stops the selection class from being added twice.
	 */
	public void select() {
		if (!selected) {
			this.getStyleClass().add("design-grid-rh-cell-select");
		}
		selected = true;
	}

	public void unselect() {
		if (selected) {
			this.getStyleClass().remove("design-grid-rh-cell-select");
		}
		selected = false;
	}
}
