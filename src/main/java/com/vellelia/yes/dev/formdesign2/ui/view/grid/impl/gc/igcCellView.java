/*
 * Displays one grid cell as a label. CSS style classes carry its border pattern and its selected
 * or focused look, and the model cell's alignment codes are mapped to a JavaFX position.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemCell;

import javafx.geometry.Pos;
import javafx.scene.control.Label;

// Cell的可视部分
public class igcCellView extends Label {
	
	private String borderClass = "design-grid2-cell-0000";
	
	public igcCellView() {
		
		getStyleClass().add(borderClass);
	}
	
	public void setBorderClass(String borderClass) {
		// The old border class is removed only when the new one differs; the new class is then
		// added and remembered for the next call.
		if (!this.borderClass.equals(borderClass)) {
			getStyleClass().remove(this.borderClass);
		}
		getStyleClass().add(borderClass);
		this.borderClass = borderClass;
	}
	
	public void updateBorder(DesignGridItemCell cell) {
		char topChar = cell.hasTopFlag() ? '1' : '0';
		char rightChar = cell.hasRightFlag() ? '1' : '0';
		char bottomChar = cell.hasBottomFlag() ? '1' : '0';
		char leftChar = cell.hasLeftFlag() ? '1' : '0';
		
		String prefix = "design-grid2-cell-";
		// The four flags are joined in the order top, right, bottom, left. A cell with only top
		// and left borders gets "design-grid2-cell-1001".
		String borderClass = prefix + topChar + rightChar + bottomChar + leftChar;
		
		setBorderClass(borderClass);
	}
	
	// 水平对齐 0/1/2 为左/中/右，垂直对齐 0/1/2 为上/中/下
	public void updateAlign(DesignGridItemCell cell) {
		int hAlign = cell.getHAlign();
		int vAlign = cell.getVAlign();
		
		// A horizontal or vertical code outside 0 to 2 leaves the current alignment unchanged.
		switch (hAlign) {
		case 0:
			switch (vAlign) {
			case 0:
				this.setAlignment(Pos.TOP_LEFT);
				break;
			case 1:
				this.setAlignment(Pos.CENTER_LEFT);
				break;
			case 2:
				this.setAlignment(Pos.BOTTOM_LEFT);
				break;
			default:
				break;
			}
			
			break;
		case 1:
			switch (vAlign) {
			case 0:
				this.setAlignment(Pos.TOP_CENTER);
				break;
			case 1:
				this.setAlignment(Pos.CENTER);
				break;
			case 2:
				this.setAlignment(Pos.BOTTOM_CENTER);
				break;
			default:
				break;
			}
			
			break;
		case 2:
			switch (vAlign) {
			case 0:
				this.setAlignment(Pos.TOP_RIGHT);
				break;
			case 1:
				this.setAlignment(Pos.CENTER_RIGHT);
				break;
			case 2:
				this.setAlignment(Pos.BOTTOM_RIGHT);
				break;
			default:
				break;
			}
			
			break;
		default:
			break;
		}
	}
	
	public void select(boolean selected, boolean focused) {
		// Focus takes precedence over plain selection. Deselecting removes both classes, whichever
		// one was added.
		if (selected) {
			if (focused) {
				getStyleClass().add("design-grid2-cell-focus");
			} else {
				getStyleClass().add("design-grid2-cell-select");
			}
		} else {
			getStyleClass().remove("design-grid2-cell-focus");
			getStyleClass().remove("design-grid2-cell-select");
		}
	}
}
