/*
 * Labeled control that shows one cell, styled from values passed into its update methods.
 * updateBorder turns a cell's border record into per-side JavaFX strokes, and updateAlign turns
 * two alignment codes into a Pos. select picks the background from the selected and focused flags,
 * falling back to the color set by setBackColor. gcCellViewSkin is its default skin.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import com.vellelia.yes.design.template.excel.grid.model.InDesignGridBorder;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.paint.Color;

/**
 * 单元格展示视图.
 * 
 * 这是一个支持皮肤的控件.
 * 
 */
public class gcCellView extends Labeled {

	private InDesignGridCell cell = null;

	public gcCellView() {
	}

	public gcCellView(InDesignGridCell cell) {
		this.cell = cell;
	}

	/**
	 * JavaFX calls this when no skin has been set, so every instance without an explicit skin gets
	 * a gcCellViewSkin.
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		return new gcCellViewSkin(this);
	}

	/**
	 * 调整组件的字体样式.
	 * 
	 * @param cell
	 */
	public void updateFont(InDesignGridCell cell) {
	}

	/**
	 * 调整组件的样式.
	 * 
	 * @param fontClass
	 */
	public void setFontClass(String fontClass) {
	}

	/**
	 * 为所有单元格构建边框.
	 * 
	 * @param cell
	 */
	public void createBorder(InDesignGridCell cell) {
		// Same default that updateBorder uses for a cell with no border record: solid gray on all
		// four sides, 0.5 wide, no insets.
		setBorder(new Border(new BorderStroke(Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, BorderStrokeStyle.SOLID, BorderStrokeStyle.SOLID, BorderStrokeStyle.SOLID, BorderStrokeStyle.SOLID, null, new BorderWidths(0.5), null)));
	}

	/**
	 * 更新边框.
	 * 
	 * @param cell
	 */
	public void updateBorder(InDesignGridCell cell) {
		// A missing border record gives the default thin gray outline and skips all per-side
		// parsing.
		InDesignGridBorder border = cell.getBorder();
		if (border == null) {
			setBorder(new Border(new BorderStroke(Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, BorderStrokeStyle.SOLID, BorderStrokeStyle.SOLID, BorderStrokeStyle.SOLID, BorderStrokeStyle.SOLID, null, new BorderWidths(0.5), null)));
			return;
		}
		String borderBottomColor = border.getBottomColor();
		String borderLeftColor = border.getLeftColor();
		String borderRightColor = border.getRightColor();
		String borderTopColor = border.getTopColor();
		int borderBottomStyle = border.getBottomStyle();
		int borderLeftStyle = border.getLeftStyle();
		int borderRightStyle = border.getRightStyle();
		int borderTopStyle = border.getTopStyle();
		Color bottomColor = string2Color(borderBottomColor);
		Color leftColor = string2Color(borderLeftColor);
		Color rightColor = string2Color(borderRightColor);
		Color topColor = string2Color(borderTopColor);
		// A null or empty color string becomes gray for style 0 and black for any other style.
		// Further down, style 0 also forces gray even when a color is given.
		if (bottomColor == null) {
			if (borderBottomStyle == 0) {
				bottomColor = Color.GRAY;
			} else {
				bottomColor = Color.BLACK;
			}
		}
		if (leftColor == null) {
			if (borderLeftStyle == 0) {
				leftColor = Color.GRAY;
			} else {
				leftColor = Color.BLACK;
			}
		}
		if (rightColor == null) {
			if (borderRightStyle == 0) {
				rightColor = Color.GRAY;
			} else {
				rightColor = Color.BLACK;
			}
		}
		if (topColor == null) {
			if (borderTopStyle == 0) {
				topColor = Color.GRAY;
			} else {
				topColor = Color.BLACK;
			}
		}
		BorderStrokeStyle bottomStyle = null;
		BorderStrokeStyle topStyle = null;
		BorderStrokeStyle leftStyle = null;
		BorderStrokeStyle rightStyle = null;
		BorderWidths width = null;
		Insets insets = null;
		double bottomWidth = 0.5;
		double leftWidth = 0.5;
		double rightWidth = 0.5;
		double topWidth = 0.5;
		int topInsets = 0;
		int leftInsets = 0;
		int rightInsets = 0;
		int bottomInsets = 0;
		if (borderBottomStyle == 0) {
			bottomStyle = BorderStrokeStyle.SOLID;
			bottomColor = Color.GRAY;
		} else if (borderBottomStyle == 1) {
			bottomStyle = BorderStrokeStyle.SOLID;
			bottomInsets = 1;
		} else if (borderBottomStyle == 2) {
			bottomStyle = BorderStrokeStyle.SOLID;
		} else if (borderBottomStyle == 3) {
			bottomStyle = BorderStrokeStyle.SOLID;
			bottomWidth = 1.5;
		} else if (borderBottomStyle == 4) {
			bottomStyle = BorderStrokeStyle.DASHED;
		} else if (borderBottomStyle == 5) {
			bottomStyle = BorderStrokeStyle.DOTTED;
		} else if (borderBottomStyle == 6) {
			bottomStyle = BorderStrokeStyle.SOLID;
			bottomWidth = 2.0;
		}
		if (borderLeftStyle == 0) {
			leftStyle = BorderStrokeStyle.SOLID;
			leftColor = Color.GRAY;
		} else if (borderLeftStyle == 1) {
			leftStyle = BorderStrokeStyle.SOLID;
			leftInsets = 1;
		} else if (borderLeftStyle == 2) {
			leftStyle = BorderStrokeStyle.SOLID;
		} else if (borderLeftStyle == 3) {
			leftStyle = BorderStrokeStyle.SOLID;
			leftWidth = 1.5;
		} else if (borderLeftStyle == 4) {
			leftStyle = BorderStrokeStyle.DASHED;
		} else if (borderLeftStyle == 5) {
			leftStyle = BorderStrokeStyle.DOTTED;
		} else if (borderLeftStyle == 6) {
			leftStyle = BorderStrokeStyle.SOLID;
			leftWidth = 2.0;
		}
		if (borderRightStyle == 0) {
			rightStyle = BorderStrokeStyle.SOLID;
			rightColor = Color.GRAY;
		} else if (borderRightStyle == 1) {
			rightStyle = BorderStrokeStyle.SOLID;
			rightInsets = 1;
		} else if (borderRightStyle == 2) {
			rightStyle = BorderStrokeStyle.SOLID;
		} else if (borderRightStyle == 3) {
			rightStyle = BorderStrokeStyle.SOLID;
			rightWidth = 1.5;
		} else if (borderRightStyle == 4) {
			rightStyle = BorderStrokeStyle.DASHED;
		} else if (borderRightStyle == 5) {
			rightStyle = BorderStrokeStyle.DOTTED;
		} else if (borderRightStyle == 6) {
			rightStyle = BorderStrokeStyle.SOLID;
			rightWidth = 2.0;
		}
		if (borderTopStyle == 0) {
			topStyle = BorderStrokeStyle.SOLID;
			topColor = Color.GRAY;
		} else if (borderTopStyle == 1) {
			topStyle = BorderStrokeStyle.SOLID;
			topInsets = 1;
		} else if (borderTopStyle == 2) {
			topStyle = BorderStrokeStyle.SOLID;
		} else if (borderTopStyle == 3) {
			topStyle = BorderStrokeStyle.SOLID;
			topWidth = 1.5;
		} else if (borderTopStyle == 4) {
			topStyle = BorderStrokeStyle.DASHED;
		} else if (borderTopStyle == 5) {
			topStyle = BorderStrokeStyle.DOTTED;
		} else if (borderTopStyle == 6) {
			topStyle = BorderStrokeStyle.SOLID;
			topWidth = 2.0;
		}
		// BorderWidths and Insets both take top, right, bottom, left, the same order as the color
		// and style arguments of BorderStroke.
		width = new BorderWidths(topWidth, rightWidth, bottomWidth, leftWidth);
		insets = new Insets(topInsets, rightInsets, bottomInsets, leftInsets);
		setBorder(new Border(new BorderStroke(topColor, rightColor, bottomColor, leftColor, topStyle, rightStyle, bottomStyle, leftStyle, null, width, insets)));
	}

	/**
	 * 根据单元格的align属性调整文字的上下左右对齐方式.
	 * 
	 * @param cell
	 */
	public void updateAlign(InDesignGridCell cell) {
		// hAlign 0/1/2 means left/center/right and vAlign 0/1/2 means top/center/bottom. For
		// example, hAlign 2 with vAlign 1 gives CENTER_RIGHT. Any other code leaves the current
		// alignment unchanged.
		int hAlign = cell.getHAlign();
		int vAlign = cell.getVAlign();
		switch (hAlign) {
		case 0:
			switch (vAlign) {
			case 0:
				setAlignment(Pos.TOP_LEFT);
				break;
			case 1:
				setAlignment(Pos.CENTER_LEFT);
				break;
			case 2:
				setAlignment(Pos.BOTTOM_LEFT);
				break;
			}
			break;
		case 1:
			switch (vAlign) {
			case 0:
				setAlignment(Pos.TOP_CENTER);
				break;
			case 1:
				setAlignment(Pos.CENTER);
				break;
			case 2:
				setAlignment(Pos.BOTTOM_CENTER);
				break;
			}
			break;
		case 2:
			switch (vAlign) {
			case 0:
				setAlignment(Pos.TOP_RIGHT);
				break;
			case 1:
				setAlignment(Pos.CENTER_RIGHT);
				break;
			case 2:
				setAlignment(Pos.BOTTOM_RIGHT);
				break;
			}
			break;
		}
	}

	/**
	 * Background of a selected cell without focus; FOCUS_BACK_COLOR is used for the focused
	 * selected cell.
	 */
	public static final Color SELECT_BACK_COLOR = Color.web("#eaecf5");
	public static final Color FOCUS_BACK_COLOR = Color.web("#cce5ff");

	/**
	 * Background of an unselected cell; null means white.
	 */
	private Color backColor = null;

	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}

	/**
	 * 选中当前单元格.
	 * 
	 * @param selected
	 * @param focused
	 */
	public void select(boolean selected, boolean focused) {
		// The selection colors win over the stored back color, which shows only when the cell is
		// not selected. The focused flag matters only when selected. Each call replaces the whole
		// background.
		Color color = null;
		if (selected) {
			if (focused) {
				color = FOCUS_BACK_COLOR;
			} else {
				color = SELECT_BACK_COLOR;
			}
		} else if (this.backColor != null) {
			color = this.backColor;
		} else {
			color = Color.WHITE;
		}
		setBackground(new Background(new BackgroundFill(color, null, null)));
	}

	/**
	 * String转换成JavaFX Color，空值返回null.
	 * 
	 * @param color
	 * @return
	 */
	private Color string2Color(String color) {
		// Only null and empty map to null. Color.web throws IllegalArgumentException for any other
		// string it cannot parse.
		if (color == null || color.isEmpty()) {
			return null;
		}
		return Color.web(color);
	}
}
