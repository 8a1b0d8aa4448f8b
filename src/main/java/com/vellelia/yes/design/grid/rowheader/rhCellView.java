/*
 * Header cell label whose look follows CSS style classes: one class for the row type and one for
 * selection. Each class is added or removed only when the value changes, so the style class list
 * holds no duplicates.
 */
package com.vellelia.yes.design.grid.rowheader;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

/**
 * Cell of a row header view.
 */
public class rhCellView extends Labeled {

	/**
	 * createDefaultSkin
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		return new rhCellViewSkin(this);
	}

	/**
	 * -1 matches no type, so the first setRowType call removes nothing and just adds its class.
	 */
	private int oldRowType = -1;

	/**
	 * setRowType
	 *
	 * @param rowType
	 */
	public void setRowType(int rowType) {

		if (this.oldRowType != rowType) {

			// Reset
			switch (this.oldRowType) {
			case 0:
				this.getStyleClass().remove("grid-fix");
				break;
			case 1:
				this.getStyleClass().remove("grid-group");
				break;
			case 2:
				this.getStyleClass().remove("grid-detail");
				break;
			case 3:
				this.getStyleClass().remove("grid-total");
				break;
			}

			// Set
			switch (rowType) {
			// Types outside 0 to 3 remove the old class and add none.
			case 0:
				this.getStyleClass().add("grid-fix");
				break;
			case 1:
				this.getStyleClass().add("grid-group");
				break;
			case 2:
				this.getStyleClass().add("grid-detail");
				break;
			case 3:
				this.getStyleClass().add("grid-total");
				break;
			}
		}

		// Remember
		this.oldRowType = rowType;
	}

	private boolean selected = false;

	/**
	 * select
	 */
	public void select() {
		// The flag keeps the select class from being added twice.
		if (!this.selected) {
			this.getStyleClass().add("design-grid-rh-cell-select");
		}
		this.selected = true;
	}

	/**
	 * unselect
	 */
	public void unselect() {
		if (this.selected) {
			this.getStyleClass().remove("design-grid-rh-cell-select");
		}
		this.selected = false;
	}
}
