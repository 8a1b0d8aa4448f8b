/*
 * Draws one grid cell whose look comes from the model cell. The border flags pick one CSS style
 * class and the alignment codes pick a Pos. select sets the background from the selection state or
 * from the cell's own color.
 */
package com.vellelia.yes.design.grid.content;

import com.vellelia.yes.design.grid.model.InDesignGridCell;

import javafx.geometry.Pos;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

public class gcCellView extends Labeled {
	/**
	 * Holds the style class now on the node; the initial one has all four border flags off.
	 */
	private String borderClass = "design-grid-cell-0000";

	public gcCellView() {
		this.getStyleClass().add(this.borderClass);
	}

	/**
	 * Swaps the old class for the new one, so the node carries only one border class at a time.
	 */
	public void setBorderClass(String borderClass) {
		if (!this.borderClass.equals(borderClass)) {
			this.getStyleClass().remove(this.borderClass);
			this.getStyleClass().add(borderClass);
		}

		this.borderClass = borderClass;
	}

	protected Skin<?> createDefaultSkin() {
		return new gcCellViewSkin(this);
	}

	/**
	 * The digits follow top, right, bottom, left order, so a cell with only top and left borders
	 * gets "design-grid-cell-1001".
	 */
	public void updateBorder(InDesignGridCell cell) {
		char topChar = cell.hasTopFlag() ? '1' : '0';
		char rightChar = cell.hasRightFlag() ? '1' : '0';
		char bottomChar = cell.hasBottomFlag() ? '1' : '0';
		char leftChar = cell.hasLeftFlag() ? '1' : '0';

		String prefix = "design-grid-cell-";

		String borderClass = prefix + topChar + rightChar + bottomChar + leftChar;
		this.setBorderClass(borderClass);
	}

	/**
	 * hAlign 0, 1 and 2 mean left, center and right, and vAlign 0, 1 and 2 mean top, center and
	 * bottom; any other value leaves the alignment unchanged.
	 */
	public void updateAlign(InDesignGridCell cell) {
		int hAlign = cell.getHAlign();
		int vAlign = cell.getVAlign();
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
			}
			break;
		}
	}

	private Color backColor = null;

	/**
	 * Only stored here; it takes effect at the next select call.
	 */
	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}

	public static final Color SELECT_BACK_COLOR = Color.web("#eaecf5");
	public static final Color FOCUS_BACK_COLOR = Color.web("#cce5ff");

	/**
	 * A selected and focused cell gets FOCUS_BACK_COLOR, a selected one gets SELECT_BACK_COLOR,
	 * and an unselected one gets its own back color, or white when none is set.
	 */
	public void select(boolean selected, boolean focused) {
		Color c = null;
		if (selected) {
			if (focused) {
				c = FOCUS_BACK_COLOR;
			} else {
				c = SELECT_BACK_COLOR;
			}
		} else {
			if (this.backColor != null) {
				c = this.backColor;
			} else {
				c = Color.WHITE;
			}
		}
		this.setBackground(new Background(new BackgroundFill[] { new BackgroundFill(c, null, null) }));
	}
}
