/*
 * Label control for one grid cell, drawn by gcCellViewSkin, that shows selection state through CSS
 * style classes: engrid-cell always, engrid-cell-select for selected cells that are not the focus,
 * and engrid-cell-focus for the focus cell.
 */
package com.vellelia.yes.fxwd.engrid.gc;

import javafx.geometry.Insets;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class gcCellView extends Labeled {
	private String borderClass = "engrid-cell";
	
	public gcCellView() {	
		getStyleClass().add(borderClass);
		
		setPadding(new Insets(1,1,1,1));
	}
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new gcCellViewSkin(this);
	}

	private boolean selected = false;
	private boolean focused = false;
	
	
	public void select(boolean selected,boolean focused) {
		if(selected) {

			if(focused) {
				// The focus class is added only when the previous call did not already mark this
				// cell focused, so it is not listed twice.
				if(!this.focused) {
				 getStyleClass().add("engrid-cell-focus");
				}
				
			}
			else {
				getStyleClass().remove("engrid-cell-focus");
				if(!getStyleClass().contains("engrid-cell-select")) {
					getStyleClass().add("engrid-cell-select");
				}
				
			}
		}
		else {
			 getStyleClass().remove("engrid-cell-focus");
			 getStyleClass().remove("engrid-cell-select");
		}
		
		this.selected = selected;
		this.focused = focused;
	}
}
