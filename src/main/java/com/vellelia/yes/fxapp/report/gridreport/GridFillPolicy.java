/*
 * Turns a grid widget's model into one OutputSection and splits it into pages. fillGridColumn
 * creates gridSection with an output column per visible column, plus one for the row head when
 * shown. It also adds a header row per model depth level, using merged cells for multi-level
 * headers. fillGridRow then appends a row per model row, and GridFillPageSplit splits the section
 * vertically, then horizontally. fillGridRow needs the gridSection that fillGridColumn creates, so
 * fill calls them in that order.
 */
package com.vellelia.yes.fxapp.report.gridreport;

import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.report.gridreport.GridFillPageSplit;
import com.vellelia.yes.report.gridreport.GridReportFillUtil;
import com.vellelia.yes.report.gridreport.GridReportProperty;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColumn;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;

import java.util.ArrayList;
import java.util.Iterator;

/** 
 *  表格的填充
 **/
public class GridFillPolicy {

	private Grid grid;

	private GridModel model;

	private GridReportProperty property;

	private OutputSection gridSection;

	/**
	 * Used as the width of the row-head column, scaled by trans.
	 */
	public static int ROW_HEAD_HEIGHT = 60;

	/**
	 * Height of each header row before scaling; trans(30) = (int)22.27 = 22.
	 */
	public static int COLUMN_HEAD_HEIGHT = 30;

	// 将系统打印尺寸转换为AWT打印尺寸的系数
	public static double HARD_RATIO = 0.7422680412371134;


	public GridFillPolicy(Grid grid, GridReportProperty property) {
		this.grid = grid;
		this.model = grid.getModel();
		this.property = property;
	}

	/**
	 * Builds a new gridSection on each call, then splits it; exceptions from the split reach the
	 * caller.
	 */
	public void fill(OutputPageSet pageSet) throws Throwable {
		fillGridColumn();
		fillGridRow();
		GridFillPageSplit split = new GridFillPageSplit(this.property,this.gridSection);
		split.vertSplit(pageSet);
		split.horzSplit(pageSet);
	}

	/**
	 * 生成列的输出
	 */
	public void fillGridColumn() {
		gridSection = new OutputSection();
		if (grid.isShowRowHead()) {
			OutputColumn orc = new OutputColumn();// 行头列
			orc.setWidth(trans(ROW_HEAD_HEIGHT));
			gridSection.addColumn(orc);
		} // 如果显示行头，我们就认为它是一个独立的列
		ArrayList columnArray = model.getColumnArray();
		for (int i = 0; i < columnArray.size(); i++) {
			GridColumn column = (GridColumn) columnArray.get(i);
			if (column.isVisible()) {
				OutputColumn outColumn = new OutputColumn(); // 暂时没有考虑多级列合并的情况
				outColumn.setWidth(trans(column.getWidth()));
				gridSection.addColumn(outColumn);
			}
		}// 首先创建列，然后创建行

		// One header row per model depth level; a depth of 3 gives three rows, each 22 high.
		for (int i = 0; i < model.getDeep(); i++) {
			OutputRow row = new OutputRow();
			row.setHeight(trans(COLUMN_HEAD_HEIGHT));
			gridSection.addRow(row);
		}

		if (grid.isShowRowHead()) {
			OutputCell newElement = GridReportFillUtil.initOutCell();
			newElement.setText("序号");
			// With several header rows the caption spans all of them, and rows 1 to depth - 1 get
			// merged placeholder cells so that each header row keeps a cell in this column.
			if (model.getDeep() > 1) {
				newElement.setMergedRowSpan(model.getDeep());
				newElement.setMergedHead(true);
				newElement.setMerged(true);
				newElement.setMergedColumnSpan(1);
				gridSection.getRow(0).add(newElement);
				for (int i = 1; i < model.getDeep(); i++) {
					OutputCell cell = new OutputCell();
					cell.setMerged(true);
					cell.setMergedRowSpan(1);
					gridSection.getRow(i).add(cell);
				}
			} else {
				gridSection.getRow(0).add(newElement);
			} // 加入行头列
		}

		// Hidden top-level columns add no header cells, and neither do any of their children.
		Iterator iterator = model.topIterator();
		while (iterator.hasNext()) {
			GridColumn column = (GridColumn) iterator.next();
			if (column.isVisible())
				fillGridChildColumns(column); // 添加下级列
		}
	}

	/**
	 * 真实模型数据的填充，在下级列之后创建
	 */
	public void fillGridRow() {
		ArrayList rows = model.getRows();
		int i = 1;
		for (int k = 0; k < rows.size(); k++) {
			GridRow gridRow = (GridRow) rows.get(k);
			OutputRow outRow = new OutputRow();
			if (grid.isShowRowHead()) {
				OutputCell outCell = GridReportFillUtil.initOutCell();
				outCell.setText(Integer.toString(i));
				i++;
				outRow.add(outCell); // 填加行头，序号
			}
			int count = gridRow.getCellCount();
			for (int j = 0; j < count; j++) {
				GridCell cell = (GridCell) gridRow.getCellAt(j);
				if (cell.getGridColumn().isVisible()) {
					OutputCell outCell = GridReportFillUtil.initOutCell();
					outCell.setText(cell.getUnitData().getCaption());
					// Merge data is copied as is: getColumnFlag becomes the column span and
					// getRowFlag the row span.
					if (cell.isMerged()) {
						outCell.setMerged(true);
						outCell.setMergedHead(cell.isMergedHead());
						outCell.setMergedColumnSpan(cell.getColumnFlag());
						outCell.setMergedRowSpan(cell.getRowFlag());
					}
					outRow.add(outCell);
				}
			}
			outRow.setHeight(trans(gridRow.getHeight()));
			this.gridSection.addRow(outRow);
		}
	}

	/**
	 * 填充下级表头列
	 */
	public void fillGridChildColumns(GridColumn column) {
		OutputCell newElement = GridReportFillUtil.initOutCell();
		newElement.setText(column.getCaption()); // 首先自己需要创建一个
		// A parent recurses first, so its descendants' cells go into deeper header rows, and only
		// then adds its own cell to row getDeep() - 1.
		if (column.hasChild()) {
			ArrayList columnArray = column.getColumnArray();
			// The span counts only visible leaf descendants, matching the recursion below, which
			// skips hidden children.
			int allCol = getVisibleColumnSpan(column);
			for (int i = 0; i < columnArray.size(); i++) {
				GridColumn subCol = (GridColumn) columnArray.get(i);
				if (subCol.isVisible())
					fillGridChildColumns(subCol);
			}
			// Example: children A (visible leaf), B (hidden) and C (visible, with visible leaves X
			// and Y) give allCol = 3, so the caption spans three columns followed by two
			// placeholders. If no visible leaf remains, allCol is 0 and the parent adds no cell.
			if (allCol > 0) {
				newElement.setMergedHead(true);
				newElement.setMerged(true);
				newElement.setMergedColumnSpan(allCol);
				newElement.setMergedRowSpan(1);
				gridSection.getRow(column.getDeep() - 1).add(newElement);
				for (int i = 1; i < allCol; i++) {
					OutputCell cell = new OutputCell();
					cell.setMerged(true);
					cell.setMergedColumnSpan(1);
					gridSection.getRow(column.getDeep() - 1).add(cell);
				}// 计算叶子节点加入
			}
		} // 看看他有下级节点，那么就进行递归，而且要正确的统计下级表头所占的列。
		else {
			// Example: with model depth 3, a leaf at depth 1 has restDeep 2, so its cell spans 3
			// rows starting at row 0, and rows 1 and 2 get placeholders; a leaf at the deepest
			// level spans one row.
			int restDeep = model.getDeep() - column.getDeep();
			if (restDeep > 0) {
				newElement.setMergedRowSpan(model.getDeep() - column.getDeep()
						+ 1);
				newElement.setMergedHead(true);
				newElement.setMerged(true);
				newElement.setMergedColumnSpan(1);
				gridSection.getRow(column.getDeep() - 1).add(newElement);
				for (int i = column.getDeep(); i < model.getDeep(); i++) {
					OutputCell cell = new OutputCell();
					cell.setMerged(true);
					cell.setMergedRowSpan(1);
					gridSection.getRow(i).add(cell);
				}// 加入合并的表头
			} else
				gridSection.getRow(column.getDeep() - 1).add(newElement);
		}
	}

	/**
	 * Counts all leaf descendants, visible or not; fillGridChildColumns uses getVisibleColumnSpan
	 * instead.
	 */
	public int getColumnSpan(GridColumn root) {
		int count = 0;
		ArrayList columnArray = root.getColumnArray();
		for (int i = 0; i < columnArray.size(); i++) {
			GridColumn subCol = (GridColumn) columnArray.get(i);
			if (subCol.hasChild())
				count += getColumnSpan(subCol);
			else
				count++;
		}
		return count;
	}

	/**
	 * A hidden child is skipped along with its whole subtree, so visible leaves under a hidden
	 * parent are not counted.
	 */
	private int getVisibleColumnSpan(GridColumn root) {
		int count = 0;
		ArrayList columnArray = root.getColumnArray();
		for (int i = 0; i < columnArray.size(); i++) {
			GridColumn subCol = (GridColumn) columnArray.get(i);
			if (!subCol.isVisible())
				continue;
			if (subCol.hasChild())
				count += getVisibleColumnSpan(subCol);
			else
				count++;
		}
		return count;
	}

	/**
	 * Scales by HARD_RATIO and truncates toward zero, e.g. 60 gives 44.
	 */
	private int trans(int height) {
		return (int) (height * HARD_RATIO);
	}

}
