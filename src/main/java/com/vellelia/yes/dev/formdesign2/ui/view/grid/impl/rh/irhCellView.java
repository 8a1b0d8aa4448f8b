/*
 * A label for one row-header cell whose look comes from CSS style classes: a base class set at
 * creation, a selection class toggled by select and unselect, and a row-type class added by
 * setBackColor and removed by unBackColor.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

import javafx.scene.control.Label;

public class irhCellView extends Label {
	private boolean selected = false;

	public irhCellView() {
		this.getStyleClass().add("design-grid2-row-header-cell");
	}

	public void select() {
		// The flag keeps the selection class from being added twice or removed when it is absent.
		if (!selected) {
			selected = true;
			this.getStyleClass().add("design-grid2-rh-cell-select");
		}
	}

	public void unselect() {
		if (selected) {
			selected = false;
			this.getStyleClass().remove("design-grid2-rh-cell-select");
		}
	}

	public void setBackColor(int slankType, boolean printFlag) {
		// Only types 0, 1, 3 and 4 have a class; any other type, including the default 2 used by
		// irhView, adds nothing.
		if (printFlag || selected) {
			switch (slankType) {
			case 0:
				this.getStyleClass().add("design-grid2-rh-cell-Fix");
				break;
			case 1:
				this.getStyleClass().add("design-grid2-rh-cell-Group");
				break;
			case 3:
				this.getStyleClass().add("design-grid2-rh-cell-Total");
				break;
			case 4:
				this.getStyleClass().add("design-grid2-rh-cell-TreeRow");
				break;
			}
		}
	}

	public void unBackColor(int slankType) {
		switch (slankType) {
		case 0:
			this.getStyleClass().remove("design-grid2-rh-cell-Fix");
			break;
		case 1:
			this.getStyleClass().remove("design-grid2-rh-cell-Group");
			break;
		case 3:
			this.getStyleClass().remove("design-grid2-rh-cell-Total");
			break;
		case 4:
			this.getStyleClass().remove("design-grid2-rh-cell-TreeRow");
			break;
		}
	}
}
