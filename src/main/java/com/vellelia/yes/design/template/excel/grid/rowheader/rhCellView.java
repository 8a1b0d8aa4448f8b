/*
 * A label cell for one row number. It keeps its style classes in step with the row type and its
 * selected flag, adding or removing a class only when the value changes.
 */
package com.vellelia.yes.design.template.excel.grid.rowheader;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class rhCellView extends Labeled{

	protected Skin<?> createDefaultSkin() {
		return new rhCellViewSkin(this);
	}

	/**
	 * A value of -1 means that no type class has been applied yet.
	 */
	private int oldRowType = -1;
	
	// row types: 0 fix, 1 group, 2 detail, 3 total
	public void setRowType(int rowType) {
		// Removes the previous type's class before adding the new one. A type outside 0 to 3 adds
		// no class but is still remembered.
		if(oldRowType != rowType) {
			switch(oldRowType) {
			case 0:
				getStyleClass().remove("grid-fix");
				break;
			case 1:
				getStyleClass().remove("grid-group");
				break;
			case 2:
				getStyleClass().remove("grid-detail");
				break;
			case 3:
				getStyleClass().remove("grid-total");
				break;
			case -1:
				break;
			}

			switch(rowType) {
			case 0:
				getStyleClass().add("grid-fix");
				break;
			case 1:
				getStyleClass().add("grid-group");
				break;
			case 2:
				getStyleClass().add("grid-detail");
				break;
			case 3:
				getStyleClass().add("grid-total");
				break;
			}
		}
		
		this.oldRowType = rowType;
	}
	
	/**
	 * Prevents the selection class from being added twice, since a style class list can hold
	 * duplicates.
	 */
	private boolean selected = false;

	public void select() {
		if(this.selected == false) {
			getStyleClass().add("design-grid-rh-cell-select");
		}
		this.selected = true;
	}
	
	public void unselect() {
		if(this.selected) {
			getStyleClass().remove("design-grid-rh-cell-select");
		}
		this.selected = false;
	}

}
