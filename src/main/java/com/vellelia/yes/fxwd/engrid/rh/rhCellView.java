/*
 * Label control for a row header cell that shows its selected state by adding or removing one
 * style class; the flag keeps the class from being added twice or removed when absent.
 */
package com.vellelia.yes.fxwd.engrid.rh;

import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class rhCellView extends Labeled {

	@Override
	protected Skin<?> createDefaultSkin() {
		return new rhCellViewSkin(this);
	}

	private boolean selected = false;

	public void select() {
		if (!selected) {
			selected = true;
			this.getStyleClass().add("engrid-rh-cell-select");
		}
	}

	public void unselect() {
		if (selected) {
			selected = false;
			this.getStyleClass().remove("engrid-rh-cell-select");
		}
	}
}
