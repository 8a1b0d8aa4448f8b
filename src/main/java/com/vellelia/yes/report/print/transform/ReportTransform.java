/*
 * Walks the pages of one or more papers and turns each page's grid into cell rectangles, which it
 * passes to the exporters supplied by an IReportExport. Pages are stacked vertically by their
 * oriented height. Within a page, flow-top sections are laid out downward from the page start, and
 * the other sections upward from the bottom of the printable area. Row heights and column widths
 * stay in source units until IUnitTrans.transSize converts each edge. After every paper has been
 * walked, the report exporter's export(ctx) runs once to finish the output.
 */
package com.vellelia.yes.report.print.transform;

import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColumn;
import com.vellelia.yes.report.output.OutputEmbed;
import com.vellelia.yes.report.output.OutputEmbedObject;
import com.vellelia.yes.report.output.OutputGrid;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.print.IUnitTrans;
import com.vellelia.yes.report.print.paper.IPrintPaper;
import com.vellelia.yes.report.print.paper.PrintPaperWorker;

import java.util.Iterator;

public class ReportTransform<C extends ITransformContext> {

	private IReportExport<C> export = null;
	private IUnitTrans unitTrans = null;
	private IPageExport<C> pageExport = null;
	private ISectionExport sectionExport = null;
	private ICellExport<C> cellExport = null;
	private IEmbedExport<C> embedExport = null;

	/**
	 * The exporters are fetched once here, so anything the report export returns later is never
	 * seen.
	 */
	public ReportTransform(IReportExport<C> export) {
		this.export = export;
		this.unitTrans = this.export.getUnitTrans();
		this.pageExport = this.export.getPageExport();
		this.sectionExport = this.export.getSectionExport();
		this.cellExport = this.export.getCellExport();
		this.embedExport = this.export.getEmbedExport();
	}

	public void export(C ctx, OutputPageSet pageSet, int startIndex, int endIndex) {
		PrintPaperWorker worker = new PrintPaperWorker();
		worker.preparePapers(pageSet, startIndex, endIndex);
		this.export(ctx, worker);
	}

	/**
	 * Every paper goes through exportPaper first, and the final export runs only after that.
	 * Checked throwables are wrapped in a RuntimeException, while runtime exceptions and errors
	 * pass through unchanged.
	 */
	public void export(C ctx, PrintPaperWorker worker) {
		worker.doPaperAction(p -> {
			exportPaper(ctx, -1, p);
		});

		try {
			export.export(ctx);
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unlike the worker variant, a failure in the final export is printed and not propagated.
	 */
	public void export(C ctx, IPrintPaper paper) {
		this.exportPaper(ctx, -1, paper);

		try {
			export.export(ctx);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each page's start accumulates the oriented heights of the pages before it. For example, a
	 * portrait page of height 1100 followed by a landscape page of width 1400 puts a third page at
	 * 2500.
	 */
	private void exportPaper(C ctx, int index, IPrintPaper paper) {
		export.preparePaper(ctx, index, paper);

		int startY = 0;
		OutputPageSet pageSet = paper.getPageSet();
		for (int i = 0; i < pageSet.size(); i++) {
			OutputPage page = pageSet.get(i);
			this.exportPage(ctx, page, startY);

			int pageHeight = getPageOrientationHeight(page);
			startY += pageHeight;
		}
	}

	/**
	 * A landscape page's vertical extent is its width, so all later y offsets use this value.
	 */
	private int getPageOrientationHeight(OutputPage page) {
		// orientation 0 is portrait, anything else is landscape
		if (page.getPaperOrientation() == 0) {
			return page.getPageHeight();
		} else {
			return page.getPageWidth();
		}
	}

	/**
	 * The top margin is converted once and reused for every cell, while startY stays in source
	 * units because section rows are converted later.
	 */
	private void exportPage(C ctx, OutputPage page, int startY) {
		int topMargin = unitTrans.transSize(page.getTopMargin());
		OutputGrid grid = page.getGrid();
		pageExport.preExport(ctx, page, startY);
		pageExport.export(ctx, page, startY);

		// Flow-top sections stack downward in grid order, and each one advances y by its total row
		// height in source units.
		int y = startY;
		for (int i = 0, c = grid.size(); i < c; i++) {
			OutputSection section = grid.get(i);
			if (section.isFlowTop()) {
				int height = exportSection(ctx, page, section, topMargin, y, true);
				y += height;
			}
		}

		// Bottom-anchored sections start at the bottom edge of the printable area and run in
		// reverse grid order, so the last section sits lowest. With startY 0, height 1100 and
		// margins of 50 and 50, y is 1000, and a 200-high last section spans 800 to 1000.
		y = startY + getPageOrientationHeight(page) - page.getTopMargin() - page.getBottomMargin();
		for (int i = grid.size() - 1; i >= 0; i--) {
			OutputSection section = grid.get(i);
			if (!section.isFlowTop()) {
				int height = exportSection(ctx, page, section, topMargin, y, false);
				y -= height;
			}
		}

		// export embed object
		OutputEmbed embed = page.getEmbed();
		if (embed != null) {
			for (Iterator<?> iterator = embed.iterator(); iterator.hasNext();) {
				OutputEmbedObject obj = (OutputEmbedObject) iterator.next();
				int x = unitTrans.transSize(obj.getX());
				// The page's start offset is added in source units before conversion, which places
				// the embed on the correct stacked page.
				int embedY = unitTrans.transSize(obj.getY() + startY);
				int width = unitTrans.transSize(obj.getWidth());
				int height = unitTrans.transSize(obj.getHeight());
				embedExport.export(ctx, obj, x, embedY, width, height);
			}
		}

		pageExport.postExport(ctx, page, startY);
	}

	/**
	 * The starts are stored in source units, while the ends are stored already converted. Top-down
	 * rows from 100 with heights 20 and 30 give starts of 100 and 120 and ends of trans(120) and
	 * trans(150). Bottom-up rows from 500 give row 1 the span 470 to trans(500) and row 0 the span
	 * 440 to trans(470). Columns always run left to right from startX.
	 */
	private void calcSectionMetrics(OutputSection section, boolean flowTop, int startX, int startY, int[] rowStarts, int[] columnStarts, int[] rowEnds,
			int[] columnEnds) {
		int posY = startY;
		int rowCount = section.getRowCount();
		if (flowTop) {
			for (int r = 0; r < rowCount; r++) {
				OutputRow row = section.getRow(r);
				int height = row.getHeight();
				rowStarts[r] = posY;
				posY += height;
				rowEnds[r] = unitTrans.transSize(posY);
			}
		} else {
			for (int r = rowCount - 1; r >= 0; r--) {
				OutputRow row = section.getRow(r);
				int height = row.getHeight();
				rowEnds[r] = unitTrans.transSize(posY);
				rowStarts[r] = posY - height;
				posY -= height;
			}
		}

		int posX = startX;
		int columnEndIndex = section.getColumnCount();
		for (int i = 0; i < columnEndIndex; i++) {
			OutputColumn col = section.getColumn(i);
			int width = col.getWidth();

			columnStarts[i] = posX;
			posX += width;
			columnEnds[i] = unitTrans.transSize(posX);
		}
	}

	/**
	 * Returns true if any column from left through right is visible, which lets a merged cell
	 * whose head column is hidden still be drawn.
	 */
	private boolean checkMergeVisible(OutputSection section, int left, int right) {
		boolean visible = false;
		for (; left <= right; left++) {
			OutputColumn col = section.getColumn(left);
			if (col.isVisible()) {
				visible = true;
				break;
			}
		}

		return visible;
	}

	/**
	 * Tests whether two inclusive index rectangles overlap. For example, columns 2 to 4 against a
	 * clip of 3 to 5 overlap at 3 and 4, and sharing a single index counts as overlapping.
	 */
	private boolean inRange(int left1, int top1, int right1, int bottom1, int left2, int top2, int right2, int bottom2) {
		int left = Math.max(left1, left2);
		int top = Math.max(top1, top2);
		int right = Math.min(right1, right2);
		int bottom = Math.min(bottom1, bottom2);

		if (left > right || top > bottom) {
			return false;
		}

		return true;
	}

	/**
	 * Returns the sum of all row heights in source units, including rows clipped out, so page
	 * stacking ignores clipping.
	 */
	private int exportSection(C ctx, OutputPage page, OutputSection section, int topMargin, int startY, boolean flowTop) {
		int height = 0;
		int columnCount = section.getColumnCount();
		int rowCount = section.getRowCount();
		int[] rowStarts = new int[rowCount];
		int[] columnStarts = new int[columnCount];
		int[] rowEnds = new int[rowCount];
		int[] columnEnds = new int[columnCount];
		int leftMargin = unitTrans.transSize(page.getLeftMargin());

		this.calcSectionMetrics(section, flowTop, 0, startY, rowStarts, columnStarts, rowEnds, columnEnds);
		// Without a forced clip, the window covers the whole grid, and the section's indices are
		// clamped into the grid's bounds.
		int clipTop = 0, clipBottom = rowCount - 1, clipLeft = 0, clipRight = columnCount - 1;
		boolean clip = section.isForceClip();
		if (clip) {
			clipTop = Math.max(0, section.getTopIndex());
			clipBottom = Math.min(clipBottom, section.getBottomIndex());
			clipLeft = Math.max(0, section.getLeftIndex());
			clipRight = Math.min(clipRight, section.getRightIndex());
		}

		int clipXShift = 0, clipYShift = 0;
		// The sizes of the rows above the window and the columns left of it are converted and
		// negated, so the first visible row and column move to the section origin. For example,
		// with clipTop 2 and rows of 20 and 30, the shift is -trans(50).
		if (clip) {
			for (int r = 0; r < clipTop; r++) {
				OutputRow row = section.getRow(r);
				int lowHeight = row.getHeight();
				clipYShift += lowHeight;
			}
			clipYShift = -unitTrans.transSize(clipYShift);

			for (int c = 0; c < clipLeft; c++) {
				OutputColumn col = section.getColumn(c);
				int lowWidth = col.getWidth();
				clipXShift += lowWidth;
			}
			clipXShift = -unitTrans.transSize(clipXShift);
		}

		boolean[] rowVisible = new boolean[rowCount];
		for (int r = 0; r < rowCount; r++) {
			if (clip) {
				rowVisible[r] = r >= clipTop && r <= clipBottom;
			} else {
				rowVisible[r] = true;
			}
		}

		boolean[] columnVisible = new boolean[columnCount];
		for (int c = 0; c < columnCount; c++) {
			if (clip) {
				columnVisible[c] = c >= clipLeft && c <= clipRight;
			} else {
				columnVisible[c] = true;
			}
		}

		for (int r = 0; r < rowCount; r++) {
			OutputRow row = section.getRow(r);
			int lowHeight = row.getHeight();
			for (int c = 0; c < columnCount; c++) {
				OutputColumn col = section.getColumn(c);
				OutputCell cell = row.get(c);

				boolean needExport = false;
				// Inside the window, only plain cells and merge heads are drawn, because a merge
				// head covers the rest of its span. Outside the window, a merge head is still
				// drawn if its span reaches into the window. For example, a head on row 1 spanning
				// 3 rows with clipTop 2 covers rows 1 to 3 and so is drawn.
				if (rowVisible[r] && columnVisible[c]) {
					needExport = !cell.isMerged() || cell.isMergedHead();
				} else if (cell.isMerged() && cell.isMergedHead()) {
					needExport = inRange(c, r, c + cell.getMergedColumnSpan() - 1, r + cell.getMergedRowSpan() - 1, clipLeft, clipTop, clipRight, clipBottom);
				}

				if (needExport) {
					boolean cellVisible = true;

					int lowX = columnStarts[c];
					int highX;
					int lowY = rowStarts[r];
					int highY;
					if (cell.isMerged()) {
						int mergedC = c + cell.getMergedColumnSpan() - 1;
						int mergedR = r + cell.getMergedRowSpan() - 1;
						// A span that runs past the grid is cut at the last row or column.
						if (mergedC >= columnCount) {
							mergedC = columnCount - 1;
						}

						if (mergedR >= rowCount) {
							mergedR = rowCount - 1;
						}

						highX = columnEnds[mergedC];
						highY = rowEnds[mergedR];
						// A hidden head column does not end a merged cell if a later spanned
						// column is visible, whereas a plain cell in a hidden column is skipped.
						if (!col.isVisible()) {
							cellVisible = checkMergeVisible(section, c, mergedC);
						}
					} else {
						highX = columnEnds[c];
						highY = rowEnds[r];
						if (!col.isVisible()) {
							cellVisible = false;
						}
					}

					// export
					if (cellVisible) {
						// The width and height are the converted end minus the converted start,
						// and each converted start equals the converted end of the previous row or
						// column. Adjacent cells therefore share edges exactly, without rounding
						// gaps.
						int xInScreen = unitTrans.transSize(lowX);
						int yInScreen = unitTrans.transSize(lowY);
						int widthInScreen = highX - xInScreen;
						int heightInScreen = highY - yInScreen;
						cellExport.export(ctx, row, cell, leftMargin, topMargin, xInScreen + clipXShift, yInScreen + clipYShift, widthInScreen, heightInScreen);
					}
				}
			}

			// Every row counts toward the returned height, whether clipped or not.
			height += lowHeight;
		}

		return height;
	}
}
