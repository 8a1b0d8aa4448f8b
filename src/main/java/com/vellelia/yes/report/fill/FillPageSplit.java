/*
 * Splits report pages wider than the template's maximum content width into several pages by
 * columns. horzSplit rebuilds the page set and adds each page either unchanged or as a run of
 * narrower pages. On each new page, every section repeats its locked columns and takes the next
 * unlocked columns that fit. Cells are then reused from the original rows by column position. The
 * per-section unlocked lists shrink as columns are placed, and that drives the splitting loop.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.output.OutputColumn;
import com.vellelia.yes.report.output.OutputEmbed;
import com.vellelia.yes.report.output.OutputGrid;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.template.ReportTemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 报表页面分割，将超出页宽的页面按列拆分成多页
 */
public class FillPageSplit {
	private ReportTemplate template = null;
	
	public FillPageSplit(ReportTemplate template){
		this.template = template;
	}
	
	/**
	 * Pages are copied out before the set is cleared because the same set is refilled in the
	 * original order.
	 */
	public void horzSplit(OutputPageSet pageSet) {
		List<OutputPage> pageList = new ArrayList<OutputPage>();
		int pageSize = pageSet.size();
		for(int n=0;n<pageSize;n++) {
			pageList.add(pageSet.get(n));
		}
		//清空
		pageSet.clear();
		int pageWidth = this.template.getMaxContentWidth();
		for(OutputPage page : pageList) {
			this.horizontalSplitPage(pageSet, page, pageWidth);
		}
	}
	
	/**
	 * 求当页的实际数据宽度
	 * 要取页中各条section最宽的
	 * @param oPage
	 * @return
	 */
	private int getMaxPageWidth(OutputPage oPage) {
		// Each section's width is the sum of its column widths, and the widest section wins. For
		// sections of 300 and 450 the result is 450, and an empty grid gives 0.
		int maxSectionWidth = 0;
		OutputGrid grid = oPage.getGrid();
		int size = grid.size();
		for(int index=0;index<size;index++) {
			OutputSection section = grid.get(index);
			int sectionWidth = 0;
			int colCount = section.getColumnCount();
			for(int col=0;col<colCount;col++) {
				OutputColumn column = section.getColumn(col);
				sectionWidth += column.getWidth();
			}
			if (maxSectionWidth < sectionWidth) {
				maxSectionWidth = sectionWidth;
			}
		}
		return maxSectionWidth;
	}
	
	/**
	 * 求固定列最大宽度
	 * @param listLocked
	 * @return
	 */
	private int getMaxLockColumnWidth(List<List<OutputColumn>> listLocked) {
		// Null lists count as zero, so the result is the widest locked block of any section.
		int maxWidth = 0;
		for(List<OutputColumn> listColumn : listLocked) {
			int totalWidth = 0;
			if (listColumn == null) {
				continue;
			}
			for(OutputColumn column : listColumn) {
				totalWidth += column.getWidth();
			}
			if (maxWidth < totalWidth) {
				maxWidth = totalWidth;
			}
		}
		return maxWidth;
	}
	
	/**
	 * 将一页按列分割成多页，保证每一页的宽度不超过页面宽度
	 * @param basePageSet
	 * @param oPage
	 * @param pageWidth
	 */
	private void horizontalSplitPage(OutputPageSet basePageSet,OutputPage oPage, int pageWidth) {
		//如果数据区求得的最大宽度小于页面宽度，那么不处理直接返回
		int maxPageWidth = this.getMaxPageWidth(oPage);
		// A page that is too wide but whose widest locked block already reaches the limit is also
		// kept whole. Otherwise each pass of the loop builds one new page containing every section
		// of the original.
		if (maxPageWidth <= pageWidth) {
			basePageSet.add(oPage);
			return;
		}
		//记录每个section的固定列和非固定列
		List<List<OutputColumn>> listLocked = new ArrayList<List<OutputColumn>>();
		// addColumns removes placed columns from these lists, which is what lets the while loop
		// end.
		List<List<OutputColumn>> listUnLocked = new ArrayList<List<OutputColumn>>();
		OutputGrid grid = oPage.getGrid();
		int size = grid.size();
		for(int index=0;index<size;index++) {
			OutputSection section = grid.get(index);
			listLocked.add(section.getLockedColumns());
			listUnLocked.add(section.getUnLockedColumns());
		}
		
		//如果固定列宽度不小于页面宽度，无法拆分，直接放入原页面
		int lockedWidth = this.getMaxLockColumnWidth(listLocked);
		if (lockedWidth >= pageWidth) {
			basePageSet.add(oPage);
			return;
		}
		
		// New pages copy margins, size, page index, waterprint and embed, so all pages cut from
		// one page share its index. A section with no unlocked columns left still gets a section
		// holding only its locked columns.
		while (hasUnLockColumnRemain(listUnLocked)) {
			OutputPage newPage = new OutputPage();
			newPage.setLeftMargin(oPage.getLeftMargin());
			newPage.setTopMargin(oPage.getTopMargin());
			newPage.setRightMargin(oPage.getRightMargin());
			newPage.setBottomMargin(oPage.getBottomMargin());
			newPage.setPageWidth(oPage.getPageWidth());
			newPage.setPageHeight(oPage.getPageHeight());
			newPage.setPageIndex(oPage.getPageIndex());

			newPage.setWaterprint(oPage.getWaterprint());
			basePageSet.add(newPage);
			
			//固定列和非固定列进行合并后拆分到各页中
			for(int index=0;index<size;index++) {
				List<OutputColumn> lockColumns = listLocked.get(index);
				List<OutputColumn> unLockColumns = listUnLocked.get(index);
				//构建新的section
				OutputSection newSection = new OutputSection();
				this.addColumns(newSection,lockColumns,unLockColumns,pageWidth);
				//填充section数据
				this.fillSection(oPage.getGrid().get(index), newSection);
				newPage.addSection(newSection);
			}
			OutputEmbed embed = oPage.getEmbed();
			if (embed != null) {
				newPage.setEmbed(embed);
			}
		}
	}
	
	/**
	 * 填充section中的数据
	 */
	private void fillSection(OutputSection baseSection, OutputSection newSection) {
		// For each base row, a row of the same height is built. Each new column is looked up with
		// indexof, and the cell at that base index is reused.
		int columnCount = newSection.getColumnCount();
		newSection.setFlowTop(baseSection.isFlowTop());
		int rowCount = baseSection.getRowCount();
		for(int rowIndex=0; rowIndex<rowCount; rowIndex++) {
			OutputRow row = new OutputRow();
			OutputRow baseRow = baseSection.getRow(rowIndex);
			row.setHeight(baseRow.getHeight());
			for(int colIndex=0;colIndex<columnCount;colIndex++) {
				int baseColIndex = baseSection.indexof(newSection.getColumn(colIndex));
				row.add(baseRow.get(baseColIndex));
			}
			newSection.addRow(row);
		}
	}
	
	/**
	 * 检查所有列是否已遍历完毕
	 * @param listUnLocked
	 * @return
	 */
	private boolean hasUnLockColumnRemain(List<List<OutputColumn>> listUnLocked) {
		// Returns true while any section still has an unplaced unlocked column.
		for(List<OutputColumn> listColumn : listUnLocked) {
			if (listColumn.size() > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 尽可能多地放入固定列和非固定列
	 * @param newSection
	 * @param lockColumns
	 * @param unLockColumns
	 * @param pageWidth
	 */
	private void addColumns(OutputSection newSection, 
			List<OutputColumn> lockColumns, List<OutputColumn> unLockColumns, int pageWidth) {
		// If the locked columns plus the first unlocked column already reach the page width, only
		// that one column is placed, so each pass removes at least one. With width 600, locked 200
		// and first column 450, only that column goes in. Otherwise columns are taken greedily:
		// widths 150, 200 and 100 give totals 350 and 550, then 650 stops the loop.
		int totalWidth = 0;
		if (lockColumns != null) {
			for(OutputColumn column : lockColumns) {
				newSection.addColumn(column);
				totalWidth += column.getWidth();
			}
		}
		if (unLockColumns == null || unLockColumns.size() == 0) {
			return;
		}
		int firstUnlockColumnWidth = unLockColumns.get(0).getWidth();
		//如果添加固定列后，就已经达到页宽，直接处理非固定列的第一列
		if ((totalWidth + firstUnlockColumnWidth) >= pageWidth) {
			newSection.addColumn(unLockColumns.get(0));
			unLockColumns.remove(0);
		}
		else {
			OutputColumn column = null;
			for (Iterator<OutputColumn> iter = unLockColumns.iterator();iter.hasNext();){
				column = iter.next();
				totalWidth += column.getWidth();
				if(totalWidth <= pageWidth) {
					newSection.addColumn(column);
					iter.remove();
				}
				else {
					break;
				}
			}
		}
		
	}
}
