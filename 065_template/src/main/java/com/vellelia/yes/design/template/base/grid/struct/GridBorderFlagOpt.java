/*
 * Applies one border operation from BorderOpt to an inclusive rectangle of cells in a grid's
 * model, covering rows top to bottom and columns left to right. The static setBorderFlag builds an
 * instance for the rectangle and calls recordHistoryInfo to capture each cell's current border
 * info. It then runs the one setter chosen by the operation code and returns the captured list.
 * The model is fetched once in the constructor, and every method reads cells through it.
 */
package com.vellelia.yes.design.template.base.grid.struct;

import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;

/**
 * 边框设置数据存储持有类
 *
 */
public class GridBorderFlagOpt {
	private AbstractGridModel<?> model = null;
	/**
	 * Bounds are inclusive at both ends, so left = right = 2 selects exactly one column.
	 */
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;

	public GridBorderFlagOpt(BaseGrid grid, int left, int top, int right, int bottom) {
		this.grid = grid;
		this.model = grid.getModel();

		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * 记录历史信息
	 *
	 * @return
	 */
	public List<GridBorderInfo> recordHistoryInfo() {
		List<GridBorderInfo> borders = new ArrayList<GridBorderInfo>();
		// A negative top or left gives an empty list; right and bottom are not checked here, and
		// bottom < top or right < left also yields an empty list because the loops never run.
		if (this.top < 0 || this.left < 0) {
			return borders;
		}
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				// Entries go in row by row: for top=1, bottom=2, left=2, right=3 the order is
				// (1,2), (1,3), (2,2), (2,3), four entries.
				borders.add(this.model.getCell(i, j).getBorderInfo());
			}
		}
		return borders;
	}

	public void setFullBorder(int style, Color color) {
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				// All four sides of every cell are set, so an edge shared by two neighbouring
				// cells is set on both of them.
				this.model.getCell(i, j).setBorder(true, true, true, true, style, style, style, style, color, color, color, color);
			}
		}
	}

	public void setNoBorder(int style, Color color) {
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				// The style and color arguments are ignored; every side is switched off with style
				// 0 and a null color.
				this.model.getCell(i, j).setBorder(false, false, false, false, 0, 0, 0, 0, null, null, null, null);
			}
		}
	}

	public void setOutBorder(int style, Color color) {
		// For rows 0..1 and columns 0..2 this sets a top side on three cells, a bottom side on
		// three, a left side on two and a right side on two, so corner cells get two sides. A
		// single-row rectangle gets both top and bottom on the same cells.
		for (int j = this.left; j <= this.right; j++) {
			this.model.getCell(this.top, j).setTopBorder(style, true, color);

			this.model.getCell(this.bottom, j).setBottomBorder(style, true, color);
		}
		for (int i = this.top; i <= this.bottom; i++) {
			this.model.getCell(i, this.left).setLeftBorder(style, true, color);

			this.model.getCell(i, this.right).setRightBorder(style, true, color);
		}
	}

	public void setLeftOutBorder(int style, Color color) {
		// Only the left column changes, while setLeftBorder sets the left side of every cell in
		// the rectangle.
		for (int i = this.top; i <= this.bottom; i++) {
			this.model.getCell(i, this.left).setLeftBorder(style, true, color);
		}
	}

	public void setTopOutBorder(int style, Color color) {
		// Only the top row changes.
		for (int j = this.left; j <= this.right; j++) {
			this.model.getCell(this.top, j).setTopBorder(style, true, color);
		}
	}

	public void setRightOutBorder(int style, Color color) {
		// Only the right column changes.
		for (int i = this.top; i <= this.bottom; i++) {
			this.model.getCell(i, this.right).setRightBorder(style, true, color);
		}
	}

	public void setBottomOutBorder(int style, Color color) {
		// Only the bottom row changes.
		for (int j = this.left; j <= this.right; j++) {
			this.model.getCell(this.bottom, j).setBottomBorder(style, true, color);
		}
	}

	public void setLeftBorder(int style, Color color) {
		// Every cell gets a left side, which draws the inner vertical lines too; a 2 by 3
		// rectangle changes six cells here and two with setLeftOutBorder.
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				this.model.getCell(i, j).setLeftBorder(style, true, color);
			}
		}
	}

	public void setTopBorder(int style, Color color) {
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				this.model.getCell(i, j).setTopBorder(style, true, color);
			}
		}
	}

	public void setRightBorder(int style, Color color) {
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				this.model.getCell(i, j).setRightBorder(style, true, color);
			}
		}
	}

	public void setBottomBorder(int style, Color color) {
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				this.model.getCell(i, j).setBottomBorder(style, true, color);
			}
		}
	}

	/**
	 * Holds the grid passed to the constructor, which reads the model from it.
	 */
	private BaseGrid grid = null;

	/**
	 * 设置单元格边框
	 *
	 * @param opt 操作集
	 * @param borderStyleIndex 边框样式<br>
	 */
	public static List<GridBorderInfo> setBorderFlag(BaseGrid grid, int opt, int borderStyleIndex, Color color, int left, int top, int right, int bottom) {
		// Arguments run left, top, right, bottom, column bound before row bound, in the
		// constructor's order.
		GridBorderFlagOpt bfo = new GridBorderFlagOpt(grid, left, top, right, bottom);
		// The capture runs before any setter, so it holds the borders as they were before this
		// operation.
		List<GridBorderInfo> borders = bfo.recordHistoryInfo();
		switch (opt) {
		case BorderOpt.FullBorder:// 全边框
			bfo.setFullBorder(borderStyleIndex, color);
			break;
		case BorderOpt.NoBorder:// 无边框
			bfo.setNoBorder(borderStyleIndex, color);
			break;
		case BorderOpt.FullOutBorder: // 外边框
			bfo.setOutBorder(borderStyleIndex, color);
			break;
		case BorderOpt.LeftOutBorder:// 左外边框
			bfo.setLeftOutBorder(borderStyleIndex, color);
			break;
		case BorderOpt.RightOutBorder:// 右外边框
			bfo.setRightOutBorder(borderStyleIndex, color);
			break;
		case BorderOpt.TopOutBorder:// 上外边框
			bfo.setTopOutBorder(borderStyleIndex, color);
			break;
		case BorderOpt.BottomOutBorder:// 下外边框
			bfo.setBottomOutBorder(borderStyleIndex, color);
			break;
		case BorderOpt.LeftBorder:// 左边框
			bfo.setLeftBorder(borderStyleIndex, color);
			break;
		case BorderOpt.RightBorder:// 右边框
			bfo.setRightBorder(borderStyleIndex, color);
			break;
		case BorderOpt.TopBorder:// 上边框
			bfo.setTopBorder(borderStyleIndex, color);
			break;
		case BorderOpt.BottomBorder:// 下边框
			bfo.setBottomBorder(borderStyleIndex, color);
			break;
		// An unknown operation code changes nothing, but the captured list is still returned.
		default:
			break;
		}
		return borders;
	}
}
