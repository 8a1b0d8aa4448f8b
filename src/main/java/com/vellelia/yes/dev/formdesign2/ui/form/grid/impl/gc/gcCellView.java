/*
 * Draws one grid cell as a label whose borders and selection highlight are CSS style classes.
 * updateBorder turns the cell's four border flags into a class name. updateAlign maps the model's
 * alignment codes to a Pos, and select adds or removes the highlight classes.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;

import javafx.geometry.Pos;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class gcCellView extends Labeled {

	/**
	 * Holds the border class currently applied. It starts as the class with every flag off, so
	 * setBorderClass knows which class to remove first.
	 */
	private String borderClass = "design-grid2-cell-0000";

	public gcCellView() {
		super();
		this.getStyleClass().add(borderClass);
	}

	public void setBorderClass(String newClassName) {
		if (!this.borderClass.equals(newClassName)) {
			this.getStyleClass().remove(this.borderClass);
		}

		this.getStyleClass().add(newClassName);
		this.borderClass = newClassName;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new gcCellViewSkin(this);
	}

	public void updateBorder(DesignGridCell2 cell) {
		int l = cell.hasTopFlag() ? '1' : '0';
		int r = cell.hasRightFlag() ? '1' : '0';
		int b = cell.hasBottomFlag() ? '1' : '0';
		int le = cell.hasLeftFlag() ? '1' : '0';

		// The digits follow the order top, right, bottom, left, each '1' or '0'. For example, a
		// cell with only the top and bottom flags gets design-grid2-cell-1010.
		String cls = new StringBuilder("design-grid2-cell-").append((char) l).append((char) r).append((char) b).append((char) le).toString();
		this.setBorderClass(cls);
	}

	public void updateAlign(DesignGridCell2 cell) {
		int hAlign = cell.getHAlign();
		int vAlign = cell.getVAlign();
		// hAlign 0, 1 and 2 choose left, center and right, and vAlign 0, 1 and 2 choose top,
		// center and bottom. Any other code leaves the current alignment unchanged.
		switch (hAlign) {
			case 0: {
				switch (vAlign) {
					case 0: {
						this.setAlignment(Pos.TOP_LEFT);
						break;
					}
					case 1: {
						this.setAlignment(Pos.CENTER_LEFT);
						break;
					}
					case 2: {
						this.setAlignment(Pos.BOTTOM_LEFT);
						break;
					}
				}
				break;
			}
			case 1: {
				switch (vAlign) {
					case 0: {
						this.setAlignment(Pos.TOP_CENTER);
						break;
					}
					case 1: {
						this.setAlignment(Pos.CENTER);
						break;
					}
					case 2: {
						this.setAlignment(Pos.BOTTOM_CENTER);
						break;
					}
				}
				break;
			}
			case 2: {
				switch (vAlign) {
					case 0: {
						this.setAlignment(Pos.TOP_RIGHT);
						break;
					}
					case 1: {
						this.setAlignment(Pos.CENTER_RIGHT);
						break;
					}
					case 2: {
						this.setAlignment(Pos.BOTTOM_RIGHT);
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * Selecting adds the focus class or the select class without removing the other one.
	 * Unselecting removes both.
	 */
	public void select(boolean selected, boolean focused) {
		if (selected) {
			if (focused) {
				this.getStyleClass().add("design-grid2-cell-focus");
			}
			else {
				this.getStyleClass().add("design-grid2-cell-select");
			}
		}
		else {
			this.getStyleClass().remove("design-grid2-cell-focus");
			this.getStyleClass().remove("design-grid2-cell-select");
		}
	}
}
