/*
 * Applies border presets to a rectangle of grid cells and keeps each side shared with a
 * neighbouring cell in step, so an edge reads the same from both cells. Each preset writes the
 * chosen sides of the selected cells through grid.setBorder. Where a row or column exists beyond
 * an edge, it also writes the opposite side of that neighbour. The four bounds are fixed at
 * construction, so one instance can apply several presets to the same selection.
 */
package com.vellelia.yes.design.grid.util;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.InDesignGridModel;

/**
 * Applies border presets to the inclusive cell rectangle [top..bottom] x [left..right]; bounds are
 * taken as given and not clamped to the grid.
 */
public class GridBorderUtil {
	/**
	 * Grid whose cells are written; its model supplies the row and leaf column counts that decide
	 * whether a neighbour exists past the bottom or right edge.
	 */
	private InDesignGrid grid = null;
	/**
	 * The four bounds keep -1 only if the constructor is given -1; each preset reads them as they
	 * are.
	 */
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;

	public GridBorderUtil(InDesignGrid grid, int left, int top, int right, int bottom) {
		this.grid = grid;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * 所有边框
	 */
	public void setFullBorder() {
		// The counts are read on each call, so a preset sees rows or columns added since
		// construction.
		InDesignGridModel model = this.grid.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getLeafColumnCount();
		/*
		 * 选中单元格设置边框
		 */
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				// The four-flag form appears to give the sides in the order left, top, right,
				// bottom, as the neighbour calls below suggest.
				grid.setBorder(i, j, true, true, true, true);
			}
		}
		/*
		 * 上边边缘单元格设置下边框
		 */
		if (top > 0) {
			for (int i = left; i <= right; i++) {
				// In the eight-argument form each side's value is paired with a flag four places
				// later; here only the bottom pair is set, so this neighbour's bottom side becomes
				// a line.
				grid.setBorder(top - 1, i, false, false, false, true, false, false, false, true);
			}
		}
		/*
		 * 左边边缘单元格设置右边框
		 */
		if (left > 0) {
			for (int i = top; i <= bottom; i++) {
				grid.setBorder(i, left - 1, false, false, true, false, false, false, true, false);
			}
		}
		/*
		 * 底边边缘单元格设置上边框
		 */
		if (bottom < rowCount - 1) {
			// The neighbour below exists only when bottom is not the last row; for example, with
			// rowCount 10 and bottom 9 this step is skipped.
			for (int i = left; i <= right; i++) {
				grid.setBorder(bottom + 1, i, false, true, false, false, false, true, false, false);
			}
		}
		/*
		 * 右边边缘单元格设置左边框
		 */
		if (right < columnCount - 1) {
			for (int i = top; i <= bottom; i++) {
				grid.setBorder(i, right + 1, true, false, false, false, true, false, false, false);
			}
		}
	}

	/**
	 * 无边框
	 */
	public void setNoBorder() {
		InDesignGridModel model = this.grid.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getLeafColumnCount();
		/*
		 * 选中单元格无边框
		 */
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				// With the four-flag form all sides are written as false, so any earlier line on
				// these cells is removed.
				grid.setBorder(i, j, false, false, false, false);
			}
		}
		/*
		 * 上边边缘单元格无下边框
		 */
		if (top > 0) {
			for (int i = left; i <= right; i++) {
				// Only the bottom flag is set, with a false value, so the neighbour's bottom side
				// is cleared and its other sides are left alone.
				grid.setBorder(top - 1, i, false, false, false, false, false, false, false, true);
			}
		}
		/*
		 * 左边边缘单元格无右边框
		 */
		if (left > 0) {
			for (int i = top; i <= bottom; i++) {
				grid.setBorder(i, left - 1, false, false, false, false, false, false, true, false);
			}
		}
		/*
		 * 底边边缘单元格无上边框
		 */
		if (bottom < rowCount - 1) {
			for (int i = left; i <= right; i++) {
				grid.setBorder(bottom + 1, i, false, false, false, false, false, true, false, false);
			}
		}
		/*
		 * 右边边缘单元格无左边框
		 */
		if (right < columnCount - 1) {
			for (int i = top; i <= bottom; i++) {
				grid.setBorder(i, right + 1, false, false, false, false, true, false, false, false);
			}
		}
	}

	/**
	 * 外边框
	 */
	public void setOutBorder() {
		InDesignGridModel model = this.grid.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getLeafColumnCount();
		/*
		 * 上边/底边的单元格设置下/上边框
		 */
		for (int i = left; i <= right; i++) {
			// Only the outer ring of the selection is written, so lines between inner cells stay
			// as they were.
			grid.setBorder(top, i, false, true, false, false, false, true, false, false);
			if (top > 0) {
				grid.setBorder(top - 1, i, false, false, false, true, false, false, false, true);
			}
			// When top == bottom, the same cell gets both its top and bottom flags from these two
			// calls.
			grid.setBorder(bottom, i, false, false, false, true, false, false, false, true);
			if (bottom < rowCount - 1) {
				grid.setBorder(bottom + 1, i, false, true, false, false, false, true, false, false);
			}
		}
		/*
		 * 左边/右边的单元格设置左/右边框
		 */
		for (int i = top; i <= bottom; i++) {
			// When left equals right, this call and the one on the right edge give the same column
			// both its left and right lines.
			grid.setBorder(i, left, true, false, false, false, true, false, false, false);
			if (left > 0) {
				grid.setBorder(i, left - 1, false, false, true, false, false, false, true, false);
			}
			grid.setBorder(i, right, false, false, true, false, false, false, true, false);
			if (right < columnCount - 1) {
				grid.setBorder(i, right + 1, true, false, false, false, true, false, false, false);
			}
		}
	}

	/**
	 * 左边框
	 */
	public void setLeftOutBorder() {
		/*
		 * 左边的单元格设置左边框
		 */
		for (int i = top; i <= bottom; i++) {
			// A left neighbour needs only left > 0, so this preset reads no counts from the model.
			grid.setBorder(i, left, true, false, false, false, true, false, false, false);
			if (left > 0) {
				grid.setBorder(i, left - 1, false, false, true, false, false, false, true, false);
			}
		}
	}

	/**
	 * 上边框
	 */
	public void setTopOutBorder() {
		/*
		 * 上边的单元格设置上边框
		 */
		for (int i = left; i <= right; i++) {
			grid.setBorder(top, i, false, true, false, false, false, true, false, false);
			if (top > 0) {
				grid.setBorder(top - 1, i, false, false, false, true, false, false, false, true);
			}
		}
	}

	/**
	 * 右边框
	 */
	public void setRightOutBorder() {
		InDesignGridModel model = this.grid.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getLeafColumnCount();
		/*
		 * 右边的单元格设置右边框
		 */
		for (int i = top; i <= bottom; i++) {
			grid.setBorder(i, right, false, false, true, false, false, false, true, false);
			if (right < columnCount - 1) {
				grid.setBorder(i, right + 1, true, false, false, false, true, false, false, false);
			}
		}
	}

	/**
	 * 底边框
	 */
	public void setBottomOutBorder() {
		InDesignGridModel model = this.grid.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getLeafColumnCount();
		/*
		 * 底边的单元格设置下边框
		 */
		for (int i = left; i <= right; i++) {
			// The row below is written only when it exists, matching setFullBorder.
			grid.setBorder(bottom, i, false, false, false, true, false, false, false, true);
			if (bottom < rowCount - 1) {
				grid.setBorder(bottom + 1, i, false, true, false, false, false, true, false, false);
			}
		}
	}

	/**
	 * 左框线
	 */
	public void setLeftBorder() {
		// Every column in the selection gets a left line; the neighbour to the left gets a
		// matching right line.
		for (int i = left; i <= right; i++) {
			for (int j = top; j <= bottom; j++) {
				// Example with left 2 and right 4: columns 2, 3 and 4 get a left line, and columns
				// 1, 2 and 3 get a right line, so every vertical edge from column 1 to 4 is drawn
				// from both sides.
				grid.setBorder(j, i, true, false, false, false, true, false, false, false);
				if (i == left) {
					if (left > 0) {
						grid.setBorder(j, left - 1, false, false, true, false, false, false, true, false);
					}
				} else {
					// Inside the selection the neighbour is the previous column, which is itself
					// selected.
					grid.setBorder(j, i - 1, false, false, true, false, false, false, true, false);
				}
			}
		}
	}

	/**
	 * 上框线
	 */
	public void setTopBorder() {
		// Row-wise counterpart of setLeftBorder: top lines on every row, matching bottom lines on
		// the row above.
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				grid.setBorder(i, j, false, true, false, false, false, true, false, false);
				if (i == top) {
					if (top > 0) {
						grid.setBorder(top - 1, j, false, false, false, true, false, false, false, true);
					}
				} else {
					grid.setBorder(i - 1, j, false, false, false, true, false, false, false, true);
				}
			}
		}
	}

	/**
	 * 右框线
	 */
	public void setRightBorder() {
		InDesignGridModel model = this.grid.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getLeafColumnCount();
		for (int i = left; i <= right; i++) {
			for (int j = top; j <= bottom; j++) {
				grid.setBorder(j, i, false, false, true, false, false, false, true, false);
				// Columns after the first also get a left line on top of the right line set just
				// before.
				if (i > left) {
					// Example with left 2 and right 4: columns 2 to 4 get right lines, columns 3
					// and 4 also get left lines, and column 5 gets a left line if it exists.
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
	 * 下框线
	 */
	public void setBottomBorder() {
		InDesignGridModel model = this.grid.getModel();
		int rowCount = model.getRowCount();
		int columnCount = model.getLeafColumnCount();
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				grid.setBorder(i, j, false, false, false, true, false, false, false, true);
				// Rows after the first also get a top line; the row below the selection gets one
				// only if it exists.
				if (i > top) {
					// Example with top 1 and bottom 3: rows 1 to 3 get bottom lines, rows 2 and 3
					// also get top lines, so the edges between selected rows are drawn from both
					// sides.
					grid.setBorder(i, j, false, true, false, false, false, true, false, false);
				}
				if (i == bottom) {
					if (bottom < rowCount - 1) {
						// Only the row just below the selection is written outside it, and only
						// when bottom is not the last row.
						grid.setBorder(bottom + 1, j, false, true, false, false, false, true, false, false);
					}
				}
			}
		}
	}
}
