package com.vellelia.yes.report.template;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A report region made of an ordered list of columns and an ordered list of rows; cells are
 * reached by row index, then column index inside that row.
 */
public class ReportSection {
	/* 区的关键字 */
	private String key;

	/* 区的描述 */
	private String caption;

	/* 区的类型，标题区/明细区/等等 */
	private int type;

	/* 最小填充行数 */
	private int minFillRowCount;

	/* 分页中断策略 */
	private int pageBreakPolicy;

	/* 列数组 */
	private ArrayList<ReportColumn> columnArray;

	/* 行数组 */
	private ArrayList<ReportRow> rowArray;

	/* 是否存在列扩展 */
	private boolean hasColumnExpand;

	/**
	 * Key and caption start as empty strings and type as -1, so an unconfigured section has no
	 * null text and no valid type.
	 */
	public ReportSection() {
		this.key = "";
		this.caption = "";
		this.type = -1;
		this.minFillRowCount = 0;
		this.pageBreakPolicy = 0;
		this.columnArray = null;
		this.rowArray = null;
		this.hasColumnExpand = false;
		this.columnArray = new ArrayList<ReportColumn>();
		this.rowArray = new ArrayList<ReportRow>();
	}

	/**
	 * 设置区的关键字
	 * 
	 * @param key
	 *            区的关键字
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 获取区的关键字
	 * 
	 * @return 区的关键字
	 */
	public String getKey() {
		return this.key;
	}

	/**
	 * 设置区的描述
	 * 
	 * @param caption
	 *            区的描述
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * 获取区的描述
	 * 
	 * @return 区的描述
	 */
	public String getCaption() {
		return this.caption;
	}

	/**
	 * 设置区的类型
	 * 
	 * @param type
	 *            区的类型
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 获取区的类型
	 * 
	 * @return 区的类型
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * 设置最小填充行数
	 * 
	 * @param minFillRowCount
	 *            最小填充行数
	 */
	public void setMinFillRowCount(int minFillRowCount) {
		this.minFillRowCount = minFillRowCount;
	}

	/**
	 * 获取最小填充行数
	 * 
	 * @return 最小填充行数
	 */
	public int getMinFillRowCount() {
		return this.minFillRowCount;
	}

	/**
	 * 设置分页中断策略
	 * 
	 * @param pageBreakPolicy
	 *            分页中断策略
	 */
	public void setPageBreakPolicy(int pageBreakPolicy) {
		this.pageBreakPolicy = pageBreakPolicy;
	}

	/**
	 * 获取分页中断策略
	 * 
	 * @return 分页中断策略
	 */
	public int getPageBreakPolicy() {
		return this.pageBreakPolicy;
	}

	/**
	 * 添加列
	 * 
	 * @param column
	 *            报表列
	 */
	public void addColumn(ReportColumn column) {
		this.columnArray.add(column);
	}

	/**
	 * 获取列数量
	 * 
	 * @return 列数量
	 */
	public int getColumnCount() {
		return this.columnArray.size();
	}

	/**
	 * 获取列
	 * 
	 * @return 列
	 */
	public ReportColumn getColumn(int index) {
		return this.columnArray.get(index);
	}

	/**
	 * 添加行
	 * 
	 * @param row
	 *            报表行
	 */
	public void addRow(ReportRow row) {
		this.rowArray.add(row);
	}

	/**
	 * 获取行数量
	 * 
	 * @return 行数量
	 */
	public int getRowCount() {
		return this.rowArray.size();
	}

	/**
	 * 获取行
	 * 
	 * @return 行
	 */
	public ReportRow getRow(int index) {
		return this.rowArray.get(index);
	}

	/**
	 * 是否为空
	 * 
	 * @return 是否为空
	 */
	public boolean isEmpty() {
		// A section counts as empty when it has no rows, even if it has columns.
		return this.rowArray.isEmpty();
	}

	/**
	 * 获取该区的总高度
	 * 
	 * @return 总高度
	 */
	public int getTotalHeight() {
		// Sum of the row heights, e.g. rows of 20, 30 and 25 give 75; a section with no rows has
		// height 0.
		int totalHeight = 0;
		ReportRow tRow = null;
		for (Iterator<ReportRow> it = this.rowArray.iterator(); it.hasNext();) {
			tRow = it.next();
			totalHeight += tRow.getHeight();
		}
		return totalHeight;
	}

	/**
	 * 获取单元格
	 * 
	 * @param row
	 *            行
	 * @param column
	 *            列
	 * @return 单元格
	 */
	public ReportCell getCell(int row, int column) {
		// Both indexes are zero-based and unchecked here, so an out-of-range row throws from the
		// list access.
		ReportRow tRow = this.rowArray.get(row);
		return tRow.getCell(column);
	}

	/**
	 * 替换列
	 * 
	 * @param left
	 *            左边列的位置
	 * @param count
	 *            个数
	 * @param columns
	 *            新替换的新列
	 */
	public void replaceColumn(int left, int count, List<ReportColumn> columns) {
		// Removes from the highest index down so earlier positions stay valid; with left 2 and
		// count 3 it removes index 4, then 3, then 2.
		for (int i = count; i > 0; i--) {
			this.columnArray.remove(left + i - 1);
		}
		// The new columns go in at left in list order, so the replacement may hold more or fewer
		// columns than were removed and later columns shift to fit.
		int index = left;
		ReportColumn column = null;
		for (Iterator<ReportColumn> it = columns.iterator(); it.hasNext();) {
			column = it.next();
			this.columnArray.add(index, column);
			index = index + 1;
		}
	}

	/**
	 * 设置该区是否存在列扩展
	 * 
	 * @param hasColumnExpand
	 *            是否存在列扩展
	 */
	public void setHasColumnExpand(boolean hasColumnExpand) {
		this.hasColumnExpand = hasColumnExpand;
	}

	/**
	 * 判断该区是否存在列扩展
	 * 
	 * @return 该区是否存在列扩展
	 */
	public boolean hasColumnExpand() {
		return this.hasColumnExpand;
	}

	@Override
	public ReportSection clone() {
		ReportSection newObject = new ReportSection();
		newObject.setKey(this.key);
		newObject.setCaption(this.caption);
		newObject.setType(this.type);
		newObject.setMinFillRowCount(this.minFillRowCount);
		newObject.setPageBreakPolicy(this.pageBreakPolicy);
		newObject.setHasColumnExpand(this.hasColumnExpand);
		for (ReportColumn column : this.columnArray) {
			newObject.addColumn(column.clone());
		}
		for (ReportRow row : this.rowArray) {
			newObject.addRow(row.clone());
		}
		return newObject;
	}
}
