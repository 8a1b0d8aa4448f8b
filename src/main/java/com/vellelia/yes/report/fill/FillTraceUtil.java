/*
 * Turns a report template into the trace structures used while filling. prepare walks the grid's
 * sections once: it files page head (type 0) and page tail (type 3) sections into the template
 * trace, and builds a section trace with a table trace for every other section. It also computes
 * the page height left for content and stores it on the page trace. setTemplateTrace and
 * setPageTrace must both be called before prepare, since it writes into both.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.template.ReportGrid;
import com.vellelia.yes.report.template.ReportRow;
import com.vellelia.yes.report.template.ReportSection;
import com.vellelia.yes.report.template.ReportTemplate;

import java.util.Iterator;

public class FillTraceUtil {
	private ReportTemplate template = null;
	private IReportDataSource dataSource = null; // 保存端口
	private FillTemplateTrace templateTrace = null;
	private FillPageTrace pageTrace = null;

	public FillTraceUtil(ReportTemplate tem, IReportDataSource ds) {
		template = tem;
		dataSource = ds; 
	}

	public void setTemplateTrace(FillTemplateTrace ttrace) {
		templateTrace = ttrace;
	}

	public void setPageTrace(FillPageTrace trace) {
		pageTrace = trace;
	}

	/**
	 * Example: page height 1000, top and bottom margins of 50 each, and head and tail sections
	 * totalling 150 leave a valid height of 750. A template with no grid leaves pageFixedHeight at
	 * 0, so only the margins are taken off.
	 */
	public void prepare() {
		ReportGrid tGrid = template.getGrid();
		int pageFixedHeight = 0;
		if (tGrid != null) {
			Iterator<ReportSection> it = tGrid.iterator();
			ReportSection tSection = null;
			while (it.hasNext()) {
				tSection = it.next();
				switch (tSection.getType()) {
				case 0: // page head
					templateTrace.addPageHead(tSection);
					pageFixedHeight += tSection.getTotalHeight();
					break;
				case 3: // page tail
					templateTrace.addPageTail(tSection);
					pageFixedHeight += tSection.getTotalHeight();
					break;
				default:
					prepareTableTrace(tSection);
				}
			}
		}
		pageTrace.setPageValidHeight(
				template.getPageHeight() - template.getTopMargin() - template.getBottomMargin() - pageFixedHeight);
	}

	/**
	 * Sorts the section's template rows into table row blocks by row type: 4 title head, 5 detail
	 * head, 6 link prev, 7 and 8 body, 10 link next, 11 detail tail, 12 title tail. Rows of any
	 * other type are dropped, and a block is only created when a row of its kind appears.
	 */
	private void prepareTableTrace(ReportSection tSection) {
		FillSectionTrace trace = new FillSectionTrace(tSection);
		FillTableTrace tableTrace = new FillTableTrace(tSection,0);
		trace.setTableTrace(tableTrace);

		int rowCount = tSection.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			ReportRow tRow = tSection.getRow(i);
			int rowType = tRow.getType();
			// body rows carry the key of the bound table
			if(rowType==7){
				String tableKey = tRow.getTableKey();
				if(tableKey!=null && tableKey.isEmpty() == false){
					tableTrace.setTableKey(tableKey);
				}
			}
			switch (rowType) {
			case 4:
				tableTrace.getTitleHeadTrace(true).addRow(tRow);
				break;
			case 5:
				tableTrace.getDetailHeadTrace(true).addRow(tRow);
				break;
			case 6:
				tableTrace.getLinkPrevTrace(true).addRow(tRow);
				break;
			case 7:
			case 8:
				tableTrace.getBodyTrace(true).addRow(tRow);
				break;
			case 10:
				tableTrace.getLinkNextTrace(true).addRow(tRow);
				break;
			case 11:
				tableTrace.getDetailTailTrace(true).addRow(tRow);
				break;
			case 12:
				tableTrace.getTitleTailTrace(true).addRow(tRow);
				break;
			}	
		}
		// The trace is added even when no row matched, so every section other than a page head or
		// page tail gets a content entry.
		templateTrace.addContent(trace);
	}
}
