package com.vellelia.yes.report.gridreport;

import com.vellelia.yes.report.output.OutputColumn;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a grid's output section on pages of the print's paper: first its rows down the pages
 * (vertSplit), then, for pages wider than the paper, its columns across further pages (horzSplit).
 * A page takes at least one row and one column, so an oversized row or column is not lost.
 */
public class GridFillPageSplit {

	private final GridReportProperty property;

	private final OutputSection section;

	public GridFillPageSplit(GridReportProperty property, OutputSection section) {
		this.property = property;
		this.section = section;
	}

	private OutputPage newPage(int pageIndex) {
		OutputPage page = new OutputPage();
		page.setPageWidth(this.property.getPageWidth());
		page.setPageHeight(this.property.getPageHeight());
		page.setLeftMargin(this.property.getLeftMargin());
		page.setTopMargin(this.property.getTopMargin());
		page.setRightMargin(this.property.getRightMargin());
		page.setBottomMargin(this.property.getBottomMargin());
		page.setPageIndex(pageIndex);
		return page;
	}

	private OutputSection newSection(List<OutputColumn> columns) {
		OutputSection newSection = new OutputSection();
		for (OutputColumn column : columns) {
			newSection.addColumn(column);
		}
		return newSection;
	}

	/**
	 * Adds to the page set the pages that hold the section's rows, as many rows on a page as its
	 * content height takes.
	 */
	public void vertSplit(OutputPageSet pageSet) {
		List<OutputColumn> columns = new ArrayList<OutputColumn>();
		for (int i = 0; i < this.section.getColumnCount(); i++) {
			columns.add(this.section.getColumn(i));
		}
		int contentHeight = this.property.getContentHeight();
		// New pages are numbered on from the pages already in the set.
		int pageIndex = pageSet.size();
		OutputSection current = null;
		int height = 0;
		for (int r = 0; r < this.section.getRowCount(); r++) {
			OutputRow row = this.section.getRow(r);
			// A new page starts before the first row, or when the row would overflow a page that
			// already holds a row. So a row taller than the content height gets a page of its own.
			// Example: content height 100 and rows 60, 60 and 120 give three pages.
			if (current == null || (current.getRowCount() > 0 && height + row.getHeight() > contentHeight)) {
				OutputPage page = newPage(pageIndex++);
				current = newSection(columns);
				page.addSection(current);
				pageSet.add(page);
				height = 0;
			}
			current.addRow(row);
			height += row.getHeight();
		}
		// A section without rows still yields one empty page with its columns.
		if (current == null) {
			OutputPage page = newPage(pageIndex);
			page.addSection(newSection(columns));
			pageSet.add(page);
		}
	}

	/**
	 * Replaces each page wider than the paper's content width by pages that each take as many of
	 * its columns as fit.
	 */
	public void horzSplit(OutputPageSet pageSet) {
		// Copied before clear because the same set is refilled in this loop.
		List<OutputPage> pages = new ArrayList<OutputPage>(pageSet.getPageArray());
		pageSet.clear();
		int contentWidth = this.property.getContentWidth();
		for (OutputPage page : pages) {
			// Only the first section of each page is split, as vertSplit puts one section on each
			// page.
			OutputSection pageSection = page.getGrid().get(0);
			int width = 0;
			for (int i = 0; i < pageSection.getColumnCount(); i++) {
				width += pageSection.getColumn(i).getWidth();
			}
			// A page that fits is kept unchanged, with its own index.
			if (width <= contentWidth) {
				pageSet.add(page);
				continue;
			}
			int from = 0;
			while (from < pageSection.getColumnCount()) {
				int to = from;
				int used = 0;
				// The first column of each part is always taken, even if wider than the content.
				// Example: widths 40, 50, 30 and 70 with content width 100 give parts [40, 50] and
				// [30, 70].
				while (to < pageSection.getColumnCount()
						&& (to == from || used + pageSection.getColumn(to).getWidth() <= contentWidth)) {
					used += pageSection.getColumn(to).getWidth();
					to++;
				}
				// All parts of one page keep that page's index.
				OutputPage part = newPage(page.getPageIndex());
				List<OutputColumn> columns = new ArrayList<OutputColumn>();
				for (int c = from; c < to; c++) {
					columns.add(pageSection.getColumn(c));
				}
				OutputSection partSection = newSection(columns);
				for (int r = 0; r < pageSection.getRowCount(); r++) {
					OutputRow row = pageSection.getRow(r);
					OutputRow partRow = new OutputRow();
					// Each part row keeps the full row's height, so rows line up across the parts.
					partRow.setHeight(row.getHeight());
					// A row with fewer cells than the section has columns gets only the cells it
					// has.
					for (int c = from; c < to && c < row.size(); c++) {
						partRow.add(row.get(c));
					}
					partSection.addRow(partRow);
				}
				part.addSection(partSection);
				pageSet.add(part);
				from = to;
			}
		}
	}
}
