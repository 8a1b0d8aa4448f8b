/*
 * Walks report pages and hands each piece to one IReportExport's callbacks, translating positions
 * and sizes through its IUnitTrans. For each page it calls preparePage, then the page callback,
 * then lays out sections. Top-flowing sections stack downward from 0 in grid order, and the rest
 * stack upward from the bottom of the area between the margins, last first. Each visible cell or
 * merged block goes to the cell callback, and embedded objects follow. After the pages, the
 * exporter's export(context) runs once.
 */
package com.vellelia.yes.report.output.transform;

import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColumn;
import com.vellelia.yes.report.output.OutputEmbed;
import com.vellelia.yes.report.output.OutputEmbedObject;
import com.vellelia.yes.report.output.OutputGrid;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;

import java.util.Iterator;

public class ReportTransform<C extends ITransformContext> {
	private IReportExport<C> export = null;
	
	/**
	 * Fetched once in the constructor, so the exporter must already return its translator and
	 * callbacks when this object is built.
	 */
	private IUnitTrans unitTrans = null;
	private IPageExport<C> pageExport = null;
	private ISectionExport sectionExport = null;
	private ICellExport<C> cellExport = null;
	private IEmbedExport<C> embedExport = null;
	
	public ReportTransform(IReportExport<C> export) {
		this.export = export;
		this.unitTrans = export.getUnitTrans();
		this.pageExport = export.getPageExport(); 
		this.sectionExport = export.getSectionExport();
		this.cellExport = export.getCellExport();
		this.embedExport = export.getEmbedExport();
	}
	

	/**
	 * Pages fromPageIndex to toPageIndex inclusive, each with its own index; 2 to 4 exports three
	 * pages.
	 */
	public void export(C context, OutputPageSet pageSet, int fromPageIndex, int toPageIndex) {
		for (int i = fromPageIndex; i <= toPageIndex; i++) {
			this.exportPage(context, i, pageSet.get(i));
		}
		try {
			this.export.export(context);
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * preparePage gets index -1 here, and a failure in the finishing step is printed and
	 * swallowed.
	 */
	public void export(C context, OutputPage page) {
		this.exportPage(context, -1, page);
		try {
			this.export.export(context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void exportPage(C context, int pageIndex, OutputPage page) {
		this.export.preparePage(context, pageIndex, page);
		// Only the top margin is translated here; section y positions start at 0 relative to it,
		// and both go to the cell callback.
		int topMargin = this.unitTrans.transSize(page.getTopMargin());
		pageExport.export(context, page);
		int yPos = 0;
		OutputGrid grid = page.getGrid();
		OutputSection section = null;
		int size = grid.size();
		for (int i = 0; i < size; i++) {
			section = grid.get(i);
			if (section.isFlowTop()) {
				yPos += this.exportSection(context, page, section, topMargin, yPos, true);
			}
		}
		// Sections not flowing from the top are stacked upward from the bottom of the printable area
		yPos = page.getPageHeight() - page.getTopMargin() - page.getBottomMargin();
		size = grid.size();
		for (int i = size - 1; i >= 0; i--) {
			section = grid.get(i);
			if (!section.isFlowTop()) {
				// Page height 1000 with margins 50 and 50 gives 900; a bottom section with rows 20
				// and 30 fills 850 to 900 and leaves yPos at 850 for the section above.
				yPos -= this.exportSection(context, page, section, topMargin, yPos, false);
			}
		}
		
		OutputEmbed embed = page.getEmbed();
		if (embed != null) {
			int embedX, embedY, embedWidth, embedHeight;
			Iterator<OutputEmbedObject> itEmbed = embed.iterator();
			OutputEmbedObject embedObj = null;
			while (itEmbed.hasNext()) {
				embedObj = itEmbed.next();
				embedX = this.unitTrans.transSize(embedObj.getX());
				embedY = this.unitTrans.transSize(embedObj.getY());
				embedWidth = this.unitTrans.transSize(embedObj.getWidth());
				embedHeight = this.unitTrans.transSize(embedObj.getHeight());
				this.embedExport.export(context, embedObj, embedX, embedY, embedWidth, embedHeight);
			}
		}
	}
	
	/**
	 * vRowMargin and vColumnMargin get each row's raw top and each column's raw left, while
	 * vRowBaseMargin and vColumnBaseMargin get the translated bottom and right edges. Hidden
	 * columns still take their width, so column widths 100 and 50 give lefts 0 and 100 and rights
	 * 100 and 150.
	 */
	private void calcSectionMetrics(OutputSection section, boolean alignTop, int xPos, int yPos, 
			int vRowMargin[], int vColumnMargin[], int vRowBaseMargin[], int vColumnBaseMargin[]) {
		int rowCount = section.getRowCount();
		OutputRow row = null;
		int rowHeight = 0;
		
		if (alignTop) {
			for (int i = 0; i < rowCount; i++) {
				row = section.getRow(i);
				rowHeight = row.getHeight();
				vRowMargin[i] = yPos;
				yPos += rowHeight;
				vRowBaseMargin[i] = this.unitTrans.transSize(yPos);
			}
		}
		else {
			// Bottom-aligned rows are placed from the last one upward, so yPos is the section's
			// bottom edge on entry.
			for (int i = rowCount - 1; i >= 0; i--) {
				row = section.getRow(i);
				rowHeight = row.getHeight();
				vRowBaseMargin[i] = this.unitTrans.transSize(yPos);
				vRowMargin[i] = yPos - rowHeight;
				yPos -= rowHeight;
			}
		}
		
		int columnCount = section.getColumnCount();
		OutputColumn column = null;
		int columnWidth = 0;
		
		for (int j = 0; j < columnCount; j++) {
			column = section.getColumn(j);
			columnWidth = column.getWidth();
			vColumnMargin[j] = xPos;
			xPos += columnWidth;
			vColumnBaseMargin[j] = this.unitTrans.transSize(xPos);
		}
	}
	
	/**
	 * True when any column from index from through to inclusive is visible; an empty range gives
	 * false.
	 */
	private boolean checkMergeVisible(OutputSection section, int from, int to) {
		boolean visible = false;
		OutputColumn c;
		for (int i = from; i <= to; i++) {
			c = section.getColumn(i);
			if (c.isVisible()) {
				visible = true;
				break;
			}
		}
		return visible;
	}
	
	/**
	 * Returns the sum of raw row heights, which the caller adds to or subtracts from its running y
	 * position.
	 */
	private int exportSection(C context, OutputPage page, OutputSection section, int topMargin, int yPos, boolean alignTop) {
		int height = 0;

		int columnCount = section.getColumnCount();
		int rowCount = section.getRowCount();
		
		int vRowMargin[] = new int[rowCount];
		int vColumnMargin[] = new int[columnCount];
		int vRowBaseMargin[] = new int[rowCount];
		int vColumnBaseMargin[] = new int[columnCount];

		int leftMargin = this.unitTrans.transSize(page.getLeftMargin());
		int xPos = 0;
		
		this.calcSectionMetrics(section, alignTop, xPos, yPos, vRowMargin, vColumnMargin, vRowBaseMargin, vColumnBaseMargin);

		int rowHeight = 0;
		int cellX = 0, cellY = 0, cellWidth = 0, cellHeight = 0;
		int cellBaseX = 0, cellBaseY = 0; 
		OutputCell cell = null;
		OutputRow row = null;
		int lastColumnIndex = -1, lastRowIndex = -1;
		boolean needOutput = true;
		
		int size = section.getRowCount();
		for (int i = 0; i < size; i++) {
			row = section.getRow(i);
			rowHeight = row.getHeight();
			
			OutputColumn column = null;
			
			for (int j = 0; j < columnCount; j++) {
				column = section.getColumn(j);
				cell = row.get(j);

				// Cells inside a merged block other than its head are skipped, since the head's
				// box covers them.
				if (!cell.isMerged() || cell.isMergedHead()) {
					needOutput = true;
					
					cellX = vColumnMargin[j];
					cellY = vRowMargin[i];
					
					if (cell.isMerged()) {
						lastColumnIndex = j + cell.getMergedColumnSpan() - 1;
						lastRowIndex = i + cell.getMergedRowSpan() - 1;
						
						// Spans reaching past the section are clipped: a head in column 2 spanning
						// 3 of 4 columns ends at column 3.
						if (lastColumnIndex >= columnCount) {
							lastColumnIndex = columnCount - 1;
						}
						
						if (lastRowIndex >= rowCount) {
							lastRowIndex = rowCount - 1;
						}
						
						cellBaseX = vColumnBaseMargin[lastColumnIndex];
						cellBaseY = vRowBaseMargin[lastRowIndex];
						
						// A merged head in a hidden column is still drawn if any column it spans
						// is visible.
						if (!column.isVisible()) {
							needOutput = this.checkMergeVisible(section, j, lastColumnIndex);
						}
					}
					else {
						cellBaseX = vColumnBaseMargin[j];
						cellBaseY = vRowBaseMargin[i];

						if (!column.isVisible()) {
							needOutput = false;
						}
					}

					if (needOutput) {
						cellX = this.unitTrans.transSize(cellX);
						cellY = this.unitTrans.transSize(cellY);
						// Sizes are differences of translated edges, and a cell's translated left
						// equals its left neighbour's translated right, so adjacent cells meet
						// exactly even if translation rounds.
						cellWidth = cellBaseX - cellX;
						cellHeight = cellBaseY - cellY;
						
						this.cellExport.export(context, row, cell, leftMargin, topMargin, cellX, cellY, cellWidth, cellHeight);
					}
				}
			}

			height += rowHeight;
		}
		
		return height;
	}
}
