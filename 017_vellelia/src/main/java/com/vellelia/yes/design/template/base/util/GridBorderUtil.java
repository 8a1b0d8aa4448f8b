/*
 * Draws border lines on a fixed cell rectangle of a BaseGrid, rows top to bottom and columns left
 * to right, all bounds inclusive. Each method writes through grid.setBorder and, where a side of
 * the range meets an outside cell, also sets that cell's facing side so the shared edge agrees
 * from both cells. The methods are independent and can run in any order; the grid model's row and
 * column counts are read only to check for cells past the bottom or right edge.
 */
package com.vellelia.yes.design.template.base.util;

import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;

public class GridBorderUtil {

	private BaseGrid grid = null;
	/**
	 * The constructor overwrites these -1 defaults; methods assume left <= right and top <=
	 * bottom, or their loops run zero times.
	 */
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;

	public GridBorderUtil(BaseGrid grid, int left, int top, int right, int bottom) {
		this.grid = grid;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * 模拟EXCEL综合处理全框线
	 */
	public void setFullBorder() {
		AbstractGridModel<?> model = grid.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getColumnCount();
		// 处理自己
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				grid.setBorder(i, j, true, true, true, true);
			}
		}
		// 处理两边格子与选中格子相邻边
		if (top > 0) {
			for (int i = left; i <= right; i++) {
				// In these eight-flag calls the flags line up as left, top, right, bottom twice,
				// the first four giving the value and the second four choosing which sides change;
				// this call sets only the bottom side of the cell above.
				grid.setBorder(top - 1, i, false, false, false, true, false, false, false, true);
			}
		}
		if (left > 0) {
			for (int i = top; i <= bottom; i++) {
				grid.setBorder(i, left - 1, false, false, true, false, false, false, true, false);
			}
		}
		if (bottom < rowCount - 1) {
			for (int i = left; i <= right; i++) {
				grid.setBorder(bottom + 1, i, false, true, false, false, false, true, false, false);
			}
		}
		if (right < columnCount - 1) {
			for (int i = top; i <= bottom; i++) {
				grid.setBorder(i, right + 1, true, false, false, false, true, false, false, false);
			}
		}
	}

	/**
	 * 模拟EXCEL综合处理无框线
	 */
	public void setNoBorder() {
		AbstractGridModel<?> model = grid.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getColumnCount();
		// 处理自己
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				// As in setFullBorder but with value false, so neighbours lose only the side
				// facing the range.
				grid.setBorder(i, j, false, false, false, false);
			}
		}
		// 处理两边格子与选中格子相邻边
		if (top > 0) {
			for (int i = left; i <= right; i++) {
				grid.setBorder(top - 1, i, false, false, false, false, false, false, false, true);
			}
		}
		if (left > 0) {
			for (int i = top; i <= bottom; i++) {
				grid.setBorder(i, left - 1, false, false, false, false, false, false, true, false);
			}
		}
		if (bottom < rowCount - 1) {
			for (int i = left; i <= right; i++) {
				grid.setBorder(bottom + 1, i, false, false, false, false, false, true, false, false);
			}
		}
		if (right < columnCount - 1) {
			for (int i = top; i <= bottom; i++) {
				grid.setBorder(i, right + 1, false, false, false, false, true, false, false, false);
			}
		}
	}

	/**
	 * 模拟EXCEL综合处理外框线
	 */
	public void setOutBorder() {
		AbstractGridModel<?> model = grid.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getColumnCount();
		// 上边线
		for (int i = left; i <= right; i++) {
			// Only the frame changes: this loop sets the top side of row top and the bottom side
			// of row bottom, the next loop the outer column sides; with top == bottom one row
			// takes both.
			grid.setBorder(top, i, false, true, false, false, false, true, false, false);
			if (top > 0) {
				grid.setBorder(top - 1, i, false, false, false, true, false, false, false, true);
			}
			// 下边线
			grid.setBorder(bottom, i, false, false, false, true, false, false, false, true);
			if (bottom < rowCount - 1) {
				grid.setBorder(bottom + 1, i, false, true, false, false, false, true, false, false);
			}
		}
		// 左边线
		for (int i = top; i <= bottom; i++) {
			grid.setBorder(i, left, true, false, false, false, true, false, false, false);
			if (left > 0) {
				grid.setBorder(i, left - 1, false, false, true, false, false, false, true, false);
			}
			// 右边线
			grid.setBorder(i, right, false, false, true, false, false, false, true, false);
			if (right < columnCount - 1) {
				grid.setBorder(i, right + 1, true, false, false, false, true, false, false, false);
			}
		}
	}

	/**
	 * 模拟EXCEL综合处理左框线
	 */
	public void setLeftOutBorder() {
		// 左边线
		for (int i = top; i <= bottom; i++) {
			grid.setBorder(i, left, true, false, false, false, true, false, false, false);
			if (left > 0) {
				grid.setBorder(i, left - 1, false, false, true, false, false, false, true, false);
			}
		}
	}

	/**
	 * 模拟EXCEL综合处理上框线
	 */
	public void setTopOutBorder() {
		// 上边线
		for (int i = left; i <= right; i++) {
			grid.setBorder(top, i, false, true, false, false, false, true, false, false);
			if (top > 0) {
				grid.setBorder(top - 1, i, false, false, false, true, false, false, false, true);
			}
		}
	}

	/**
	 * 模拟EXCEL综合处理右框线
	 */
	public void setRightOutBorder() {
		// The column count is read only to tell whether a column exists right of the range.
		AbstractGridModel<?> model = grid.getModel();
		int columnCount = model.getColumnCount();
		for (int i = top; i <= bottom; i++) {
			grid.setBorder(i, right, false, false, true, false, false, false, true, false);
			if (right < columnCount - 1) {
				grid.setBorder(i, right + 1, true, false, false, false, true, false, false, false);
			}
		}
	}

	/**
	 * 模拟EXCEL综合处理下框线
	 */
	public void setBottomOutBorder() {
		AbstractGridModel<?> model = grid.getModel();
		int rowCount = model.getRowCount();
		for (int i = left; i <= right; i++) {
			grid.setBorder(bottom, i, false, false, false, true, false, false, false, true);
			if (bottom < rowCount - 1) {
				grid.setBorder(bottom + 1, i, false, true, false, false, false, true, false, false);
			}
		}
	}

	/**
	 * 模拟EXCEL综合处理左边框线
	 */
	public void setLeftBorder() {
		for (int i = left; i <= right; i++) {
			for (int j = top; j <= bottom; j++) {
				// Every column gets its left side and the cell to its left the matching right
				// side: with left = 2 and right = 4, left sides go on columns 2 to 4 and right
				// sides on 1 to 3, column 1 only when left > 0.
				grid.setBorder(j, i, true, false, false, false, true, false, false, false);
				if (i == left) {
					if (left > 0) {
						grid.setBorder(j, left - 1, false, false, true, false, false, false, true, false);
					}
				} else if (i <= right) {
					grid.setBorder(j, i - 1, false, false, true, false, false, false, true, false);
				}
			}
		}

	}

	/**
	 * 模拟EXCEL综合处理上边框线
	 */
	public void setTopBorder() {
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				// Row-wise form of setLeftBorder: each row gets its top side, the row above its
				// bottom side.
				grid.setBorder(i, j, false, true, false, false, false, true, false, false);
				if (i == top) {
					if (top > 0) {
						grid.setBorder(top - 1, j, false, false, false, true, false, false, false, true);
					}
				} else if (i <= bottom) {
					grid.setBorder(i - 1, j, false, false, false, true, false, false, false, true);
				}
			}
		}
	}

	/**
	 * 模拟EXCEL综合处理右边框线
	 */
	public void setRightBorder() {
		AbstractGridModel<?> model = grid.getModel();
		int columnCount = model.getColumnCount();
		for (int i = left; i <= right; i++) {
			for (int j = top; j <= bottom; j++) {
				grid.setBorder(j, i, false, false, true, false, false, false, true, false);
				// After the first column, a cell's own left side mirrors the right side set on the
				// previous column: with left = 2 and right = 4, right sides go on 2 to 4 and left
				// sides on 3, 4 and 5 when it exists.
				if (i > left) {
					grid.setBorder(j, i, true, false, false, false, true, false, false, false);
				}
				if (i == right) {
					if (right < columnCount - 1) {
						grid.setBorder(j, right + 1, true, false, false, false, true, false, false, false);
					}
				}
			}
		}
	}

	/**
	 * 模拟EXCEL综合处理下边框线
	 */
	public void setBottomBorder() {
		AbstractGridModel<?> model = grid.getModel();
		int rowCount = model.getRowCount();
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				grid.setBorder(i, j, false, false, false, true, false, false, false, true);
				// As in setRightBorder by rows: rows below top also get a top side, and row bottom
				// + 1 gets one if it exists.
				if (i > top) {
					grid.setBorder(i, j, false, true, false, false, false, true, false, false);
				}
				if (i == bottom) {
					if (bottom < rowCount - 1) {
						grid.setBorder(bottom + 1, j, false, true, false, false, false, true, false, false);
					}
				}
			}
		}
	}
}
