/*
 * Applies border presets to a rectangular cell selection in a report grid section and records each
 * affected cell's prior border as history. The constructor fixes the section, the inclusive row
 * and column bounds, one border style and color, the section index and a caller-owned list. For
 * each cell it changes, a set method first snapshots the old border through getOldBorderByCell,
 * then calls section.setBorder, then appends the snapshot to the list. Besides the selected cells,
 * most methods also set the facing side of the neighbouring cell just outside the selection,
 * skipping it when the selection touches the section edge.
 */
package com.vellelia.yes.dev.report.util;

import com.vellelia.yes.dev.report.body.grid.DesignReportBorder;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.cmd.ReportCellHistoryInfo;

import java.util.ArrayList;

public class GridBorderUtil {
	/**
	 * Section whose cells are read and written; every row and column index used below addresses a
	 * cell of this section.
	 */
	private DesignReportSection section = null;
	
	// 左
	private int left = -1;
	// 上
	private int top = -1;
	// 右
	private int right = -1;
	// 下
	private int bottom = -1;
	// 边框样式
	private int borderStyle = -1;
	// 边框颜色
	private String color = "";
	// 当前section的下标
	private int sectionIndex = -1;
	
	// 历史边框数据
	private ArrayList<ReportCellHistoryInfo<DesignReportBorder>> oldCellBorderArray = null;
	
	/**
	 * The bounds are inclusive; if top > bottom or left > right every loop runs zero times and
	 * nothing is changed or recorded. The list is kept by reference, so snapshots land in the
	 * caller's list.
	 */
	public GridBorderUtil(DesignReportSection section, int left, int top, int right, int bottom, int borderStyle, 
			String color, int sectionIndex, ArrayList<ReportCellHistoryInfo<DesignReportBorder>> oldCellBorderArray) {
		this.section = section;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.borderStyle = borderStyle;
		this.color = color;
		this.sectionIndex = sectionIndex;
		this.oldCellBorderArray = oldCellBorderArray;
	}

	/* 获取当前历史边框信息：包括行，列，边框样式 */
	public ReportCellHistoryInfo<DesignReportBorder> getOldBorderByCell(int row, int column) {
		// Must run before the cell is changed; it stores border.clone() rather than the cell's own
		// border object, together with the section index, row and column.
		DesignReportCell cell = section.getCell(row, column);
		ReportCellHistoryInfo<DesignReportBorder> oldBorder = new ReportCellHistoryInfo<DesignReportBorder>();
		oldBorder.setSectionIndex(this.sectionIndex);
		oldBorder.setRowIndex(row);
		oldBorder.setColumnIndex(column);
		DesignReportBorder border = cell.getBorder();
		// A cell with no border yields a snapshot that carries only section, row and column, with
		// no border info set.
		if (border != null) {
			oldBorder.setInfo(border.clone());
		}

		return oldBorder;
	}

	/**
	 * Draws all four sides on every selected cell, then the facing side on each outside neighbour.
	 * Example: rows 2..3 and columns 1..2 in a 5-row, 4-column section records 4 inner cells plus
	 * 2 above, 2 left, 2 below and 2 right, 12 snapshots in all.
	 */
	public void setFullBorder() {
		int rowCount = section.getRowCount();
		int columnCount = section.getColumnCount();
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, j);

				// The four (flag, style, color) groups after row and column are left, top, right
				// and bottom, as the single-side methods below show; a true flag marks a side this
				// call sets.
				section.setBorder(i, j, true, borderStyle, color, true, borderStyle, color, true, borderStyle, color, true, borderStyle, color);
				
				// 历史数据放入数组
				oldCellBorderArray.add(oldBorder);
			}
		}
		

		// Only the neighbour's bottom side is flagged, matching the selection's top edge; at top
		// == 0 there is no row above and this step is skipped.
		if (top > 0) { //说明该选区的上面还有单元格，只需要给选区周边第一圈的单元格加上边框即可。
			for (int j = left; j <= right; j++) {     //对上部节点遍历
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(top - 1, j);
				section.setBorder(top - 1, j, false, borderStyle, color, false, borderStyle, color, false, borderStyle, color, true, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}			
        }
		
		if (left > 0) { //说明该选区的左面还有单元格
			for (int i = top; i <= bottom; i++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, left - 1);
				section.setBorder(i, left - 1, false, borderStyle, color, false, borderStyle, color, true, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}
		}

		// rowCount - 1 is the last row index, so this is skipped when the selection already
		// reaches the section's last row; the row below gets its top side.
		if (bottom < rowCount - 1) {  //说明该选区的下面还有单元格
			for (int j = left; j <= right; j++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(bottom + 1, j);
				section.setBorder(bottom + 1, j, false, borderStyle, color, true, borderStyle, color, false, borderStyle, color, false, borderStyle, color);
			
				oldCellBorderArray.add(oldBorder);
			}
		}

		// The column to the right gets its left side, unless right is already the last column.
		if (right < columnCount - 1) {  //说明该选区的右面还有单元格
			for (int i = top; i <= bottom; i++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, right + 1);
				section.setBorder(i, right + 1, true, borderStyle, color, false, borderStyle, color, false, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}
		}
	}

	/**
	 * Same walk as setFullBorder, but every flagged side is written with style 0 instead of
	 * borderStyle, both on the selected cells and on the facing side of each outside neighbour.
	 */
	public void setNoBorder() {
		int rowCount = section.getRowCount();
		int columnCount = section.getColumnCount();
		
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, j);
				section.setBorder(i, j, true, 0, color, true, 0, color, true, 0, color, true, 0, color);
				oldCellBorderArray.add(oldBorder);
			}
		}

		if (top > 0) { //说明该选区的上面还有单元格，只需要处理选区周边第一圈的单元格的边框即可。
	        for (int j = left; j <= right; j++) {     //对上部节点遍历
	        	ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(top - 1, j);
				section.setBorder(top - 1, j, false, borderStyle, color, false, borderStyle, color,
						false, borderStyle, color, true, 0, color);
				oldCellBorderArray.add(oldBorder);
	        }			
        }

		if (left > 0) { //说明该选区的左面还有单元格
			for (int i = top; i <= bottom; i++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, left - 1);
				section.setBorder(i, left - 1, false, borderStyle, color, false, borderStyle, color, 
						true, 0, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}
		}

		if (bottom < rowCount - 1) {  //说明该选区的下面还有单元格
			for (int j = left; j <= right; j++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(bottom + 1, j);
				section.setBorder(bottom + 1, j, false, borderStyle, color, true, 0, color, 
						false, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}
		}

		if (right < columnCount - 1) {  //说明该选区的右面还有单元格
			for (int i = top; i <= bottom; i++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, right + 1);
				section.setBorder(i, right + 1, true, 0, color, false, borderStyle, color, 
						false, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}
		}
	}

	/**
	 * Draws only the outline: top side on the top row, bottom side on the bottom row, left side on
	 * the left column and right side on the right column, plus the facing side on each outside
	 * neighbour. Outline cells can be set up to four times, so a cell is snapshotted only on its
	 * first touch; a 1x1 selection records a single snapshot for its own cell.
	 */
	public void setOutBorder() {
		int rowCount = section.getRowCount();
		int columnCount = section.getColumnCount();

		// This first pass over columns handles the top and bottom rows; the second pass over rows
		// handles the left and right columns.
		for (int j = left; j <= right; j++) {
			ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(top, j);
			section.setBorder(top, j, false, borderStyle, color, true,
					borderStyle, color, false, borderStyle, color, false, borderStyle, color);
			oldCellBorderArray.add(oldBorder); 

			if (top > 0) { //说明该节点不属于最顶端节点，其上还有节点
				oldBorder = this.getOldBorderByCell(top - 1, j);
				section.setBorder(top - 1, j, false, borderStyle, color, false, borderStyle, color,
						false, borderStyle, color, true, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}

			//如果该区域仅有一行，历史数据已记录
			if (top == bottom) {
				// With a single row the bottom row is the top row, already snapshotted above; a
				// second snapshot here would capture the border just changed instead of the
				// original.
				section.setBorder(bottom, j, false, borderStyle, color, false, borderStyle, color,
						false, borderStyle, color, true, borderStyle, color);
			} else {
				oldBorder = this.getOldBorderByCell(bottom, j);
				section.setBorder(bottom, j, false, borderStyle, color, false, borderStyle, color,
						false, borderStyle, color, true, borderStyle, color);

				oldCellBorderArray.add(oldBorder);
			}

			if (bottom < rowCount - 1) {
				// 说明该节点不属于最末端节点，其下还有节点
				oldBorder = this.getOldBorderByCell(bottom + 1, j);
				section.setBorder(bottom + 1, j, false, borderStyle, color, true, borderStyle, color,
						false, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}
		}

		for (int i = top; i <= bottom; i++) {
			// 上下两行的历史数据已记录
			if (i == top || i == bottom) {
				// Top and bottom row cells of the left column were snapshotted in the first pass,
				// so only middle rows take a new snapshot.
				section.setBorder(i, left, true, borderStyle, color, false, borderStyle, color, false,
						borderStyle, color, false, borderStyle, color);
			} else {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, left);
				section.setBorder(i, left, true, borderStyle, color, false, borderStyle, color,
						false, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}

			if (left > 0) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, left - 1);
				section.setBorder(i, left - 1, false, borderStyle, color, false, borderStyle, color,
						true, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}

			// Same rule for the right column; for middle rows of a single-column selection (left
			// == right) the cell was already snapshotted when its left side was set just above.
			if (i == top || i == bottom) {
				section.setBorder(i, right, false, borderStyle, color, false, borderStyle, color,
						true, borderStyle, color, false, borderStyle, color);
			} else {
				if ( left == right) {
					section.setBorder(i, right, false, borderStyle, color, false, borderStyle, color,
							true, borderStyle, color, false, borderStyle, color);
				} else {
					ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, right);
					section.setBorder(i, right, false, borderStyle, color, false, borderStyle, color,
							true, borderStyle, color, false, borderStyle, color);
					oldCellBorderArray.add(oldBorder);
				}
			}

			if (right < columnCount - 1) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, right + 1);
				section.setBorder(i, right + 1, true, borderStyle, color, false, borderStyle, color,
						false, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}
		}
	}

	/**
	 * Sets the left side on each cell of the left column and the right side of the cell just
	 * outside it, unless left is 0.
	 */
	public void setLeftOutBorder() {
		for (int i = top; i <= bottom; i++) {
			ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, left);
			section.setBorder(i, left, true, borderStyle, color, false, borderStyle, color,
					false, borderStyle, color, false, borderStyle, color);
			oldCellBorderArray.add(oldBorder);

			if (left > 0) {
				oldBorder = this.getOldBorderByCell(i, left - 1);
				section.setBorder(i, left - 1, false, borderStyle, color, false, borderStyle, color,
						true, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}
		}
	}

	/**
	 * Sets the top side on each cell of the top row and the bottom side of the cell just above it,
	 * unless top is 0.
	 */
	public void setTopOutBorder() {
		for (int j = left; j <= right; j++) {
			ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(top, j);
			section.setBorder(top, j, false, borderStyle, color, true, borderStyle, color, 
					false, borderStyle, color, false, borderStyle, color);
			oldCellBorderArray.add(oldBorder);

			if (top > 0) {
				oldBorder = this.getOldBorderByCell(top - 1, j);
				section.setBorder(top - 1, j, false, borderStyle, color, false, borderStyle, color, 
						false, borderStyle, color, true, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}
		}
	}

	/**
	 * Sets the right side on each cell of the right column and the left side of the cell just
	 * outside it, unless right is the last column.
	 */
	public void setRightOutBorder() {
		section.getRowCount();
		int columnCount = section.getColumnCount();

		for (int i = top; i <= bottom; i++) {
			ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, right);
			section.setBorder(i, right, false, borderStyle, color, false, borderStyle, color, 
					true, borderStyle, color, false, borderStyle, color);
			oldCellBorderArray.add(oldBorder);

			if (right < columnCount - 1) {
				oldBorder = this.getOldBorderByCell(i, right + 1);
				section.setBorder(i, right + 1, true, borderStyle, color, false, borderStyle, color, 
						false, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}
		}
	}

	/**
	 * Sets the bottom side on each cell of the bottom row and the top side of the cell just below
	 * it, unless bottom is the last row.
	 */
	public void setBottomOutBorder() {
		int rowCount = section.getRowCount();
		section.getColumnCount();

		for (int j = left; j <= right; j++) {
			ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(bottom, j);
			section.setBorder(bottom, j, false, borderStyle, color, false, borderStyle, color, 
					false, borderStyle, color, true, borderStyle, color);
			oldCellBorderArray.add(oldBorder);

			if (bottom < rowCount - 1) {
				oldBorder = this.getOldBorderByCell(bottom + 1, j);
				section.setBorder(bottom + 1, j, false, borderStyle, color, true, borderStyle, color, 
						false, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);
			}
		}
	}

	/**
	 * Every selected cell gets a left side. The cell to its left gets the matching right side: the
	 * outside column for the first column, and for later columns the previous column inside the
	 * selection.
	 */
	public void setLeftBorder() {
		for (int j = left; j <= right; j++) {
			for (int i = top; i <= bottom; i++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, j);
				section.setBorder(i, j, true, borderStyle, color, false, borderStyle, color, false, borderStyle, color, false, borderStyle, color );
				oldCellBorderArray.add(oldBorder);

				// With left == 0 the first column has no outside neighbour, so only its own left
				// side is set.
				if (j == left) {
					if (left > 0) {
						oldBorder = this.getOldBorderByCell(i, left - 1);
						section.setBorder(i, left - 1, false, borderStyle, color, false, borderStyle, color, true, borderStyle, color, false, borderStyle, color );
						oldCellBorderArray.add(oldBorder);
					}
				} else {
					// 其余节点：设置其左侧单元格的右边框
					oldBorder = this.getOldBorderByCell(i, j - 1);
					section.setBorder(i, j - 1, false, borderStyle, color, false, borderStyle, color, true, borderStyle, color, false, borderStyle, color);
					oldCellBorderArray.add(oldBorder);
				}
			}
		}
	}

	/**
	 * Every selected cell gets a top side. The row above gets the matching bottom side: the
	 * outside row for the first row, and for later rows the previous row inside the selection.
	 */
	public void setTopBorder() {
		// For r rows and c columns with top > 0 this records 2 * r * c snapshots, one for each
		// cell and one for the cell above it; with top == 0 it records c fewer.
		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, j);
				section.setBorder(i, j, false, borderStyle, color, true, borderStyle, color, false, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);

				if (i == top) {
					if (top > 0) {
						oldBorder = this.getOldBorderByCell(top - 1, j);
						section.setBorder(top - 1, j, false, borderStyle, color, false, borderStyle, color, false, borderStyle, color, true, borderStyle, color);
						oldCellBorderArray.add(oldBorder);
					}
				} else {
					oldBorder = this.getOldBorderByCell(i - 1, j);
					section.setBorder(i - 1, j, false, borderStyle, color, false, borderStyle, color,
							false, borderStyle, color, true, borderStyle, color);
					oldCellBorderArray.add(oldBorder);
				}
			}
		}
	}

	/**
	 * Every selected cell gets its right side; in columns after the first the same cell also gets
	 * its left side, and the cell right of the last column gets its left side unless right is the
	 * last column.
	 */
	public void setRightBorder() {
		section.getRowCount();
		int columnCount = section.getColumnCount();

		for (int j = left; j <= right; j++) {
			for (int i = top; i <= bottom; i++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, j);
				section.setBorder(i, j, false, borderStyle, color, false, borderStyle, color, true, borderStyle, color, false, borderStyle, color);
				oldCellBorderArray.add(oldBorder);

				if (j > left) {
					oldBorder = this.getOldBorderByCell(i, j);
					section.setBorder(i, j, true, borderStyle, color, false, borderStyle, color,
							false, borderStyle, color, false, borderStyle, color);

					oldCellBorderArray.add(oldBorder);
				}

				// Runs only on the last column, and only when a column exists to the right of the
				// selection.
				if (j == right && right < columnCount - 1) {
					oldBorder = this.getOldBorderByCell(i, right + 1);
					section.setBorder(i, right + 1, true, borderStyle, color, false, borderStyle, color,
							false, borderStyle, color, false, borderStyle, color);
					
					oldCellBorderArray.add(oldBorder);
				}
			}
		}
	}

	/**
	 * Mirror of setRightBorder along rows: each cell gets its bottom side, cells in rows after the
	 * first also get their own top side, and the row below the selection gets its top side unless
	 * bottom is the last row.
	 */
	public void setBottomBorder() {
		int rowCount = section.getRowCount();
		section.getColumnCount();

		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				ReportCellHistoryInfo<DesignReportBorder> oldBorder = this.getOldBorderByCell(i, j);
				section.setBorder(i, j, false, borderStyle, color, false, borderStyle, color,
						false, borderStyle, color, true, borderStyle, color);

				oldCellBorderArray.add(oldBorder);
				
				if (i > top) {
					oldBorder = this.getOldBorderByCell(i, j);
					section.setBorder(i, j, false, borderStyle, color, true, borderStyle, color,
							false, borderStyle, color, false, borderStyle, color);

					oldCellBorderArray.add(oldBorder);
				}

				// E.g. bottom = 4 in a 5-row section gives rowCount - 1 = 4, so no row below is
				// touched.
				if (i == bottom && bottom < rowCount - 1) {
					oldBorder = this.getOldBorderByCell(bottom + 1, j);
					section.setBorder(bottom + 1, j, false, borderStyle, color, true, borderStyle, color,
							false, borderStyle, color, false, borderStyle, color);
					oldCellBorderArray.add(oldBorder);
				}
			}
		}
	}
}
