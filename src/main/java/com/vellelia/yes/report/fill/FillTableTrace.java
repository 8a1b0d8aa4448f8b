/*
 * Tracks the fill state of one table section: the data bound to it, a data-row cursor with its
 * count, and one row block for each template row kind (title head, detail head, link prev, body,
 * link next, detail tail, title tail). Each block getter creates its block on demand only when
 * blockAllowed is true, so a caller passing false gets null for a section without such rows.
 * Further fields record the output section being filled, the current part index, the page index
 * within the table and the page-break policy. needBreakPage checks that policy against the layered
 * data at the current pos.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.struct.CacheTable;
import com.vellelia.yigo.report.struct.IDataRow;
import com.vellelia.yes.report.struct.IGroupDataRow;
import com.vellelia.yes.report.struct.LayerTableData;
import com.vellelia.yes.report.template.ReportSection;

public class FillTableTrace {
	private CacheTable data = null;
	private LayerTableData layerData = null;
	private String tableKey = null;
	private int count = 0;
	/**
	 * pos starts at -1, meaning no data row is current yet; the first step moves it to row 0.
	 */
	private int pos = -1;
	private ReportSection section = null;
	private FillTableRowsTrace titleHeadTrace = null;
	private FillTableRowsTrace detailHeadTrace = null;
	private FillTableRowsTrace linkPrevTrace = null;
	private FillTableRowsTrace bodyTrace = null;
	private FillTableRowsTrace linkNextTrace = null;
	private FillTableRowsTrace detailTailTrace = null;
	private FillTableRowsTrace titleTailTrace = null;

	private OutputSection outputSection = null;
	private int curPartIndex = 0;
	private int tablePageIndex = 0;
	private int pageBreakPolicy = 0;

	/**
	 * count is the number of data rows the cursor runs over; FillTraceUtil creates traces with 0,
	 * and setCount replaces it.
	 */
	public FillTableTrace(ReportSection sec, int _count) {
		section = sec;
		count = _count;
	}

	public void setSection(ReportSection sec) {
		section = sec;
	}

	public ReportSection getSection() {
		return section;
	}

	public void setTitleHeadTrace(FillTableRowsTrace rows) {
		titleHeadTrace = rows;
	}

	/**
	 * Creating the block lazily lets a caller ask for a block and add to it in one call; calling
	 * with false never allocates.
	 */
	public FillTableRowsTrace getTitleHeadTrace(boolean blockAllowed) {
		if (blockAllowed && titleHeadTrace == null) {
			titleHeadTrace = new FillTableRowsTrace(FillTableRowsTrace.TitleHead);
		}
		return titleHeadTrace;
	}

	public void setDetailHeadTrace(FillTableRowsTrace rows) {
		detailHeadTrace = rows;
	}

	public FillTableRowsTrace getDetailHeadTrace(boolean blockAllowed) {
		if (blockAllowed && detailHeadTrace == null) {
			detailHeadTrace = new FillTableRowsTrace(FillTableRowsTrace.DetailHead);
		}
		return detailHeadTrace;
	}
	
	public void setLinkPrevTrace(FillTableRowsTrace rows) {
		linkPrevTrace = rows;
	}
	
	/**
	 * Link blocks get kind -1 because FillTableRowsTrace defines no constant for them.
	 */
	public FillTableRowsTrace getLinkPrevTrace(boolean blockAllowed) {
		if (blockAllowed && linkPrevTrace == null) {
			linkPrevTrace = new FillTableRowsTrace(-1);
		}
		return linkPrevTrace;
	}

	public void setBodyTrace(FillTableRowsTrace rows) {
		bodyTrace = rows;
	}

	public FillTableRowsTrace getBodyTrace(boolean blockAllowed) {
		if (blockAllowed && bodyTrace == null) {
			bodyTrace = new FillTableRowsTrace(FillTableRowsTrace.Body);
		}
		return bodyTrace;
	}
	
	public void setLinkNextTrace(FillTableRowsTrace rows) {
		linkNextTrace = rows;
	}
	
	public FillTableRowsTrace getLinkNextTrace(boolean blockAllowed) {
		if (blockAllowed && linkNextTrace == null) {
			linkNextTrace = new FillTableRowsTrace(-1);
		}
		return linkNextTrace;
	}

	public void setDetailTailTrace(FillTableRowsTrace rows) {
		detailTailTrace = rows;
	}

	public FillTableRowsTrace getDetailTailTrace(boolean blockAllowed) {
		if (blockAllowed && detailTailTrace == null) {
			detailTailTrace = new FillTableRowsTrace(FillTableRowsTrace.DetailTail);
		}
		return detailTailTrace;
	}

	public void setTitleTailTrace(FillTableRowsTrace rows) {
		titleTailTrace = rows;
	}

	public FillTableRowsTrace getTitleTailTrace(boolean blockAllowed) {
		if (blockAllowed && titleTailTrace == null) {
			titleTailTrace = new FillTableRowsTrace(FillTableRowsTrace.TitleTail);
		}
		return titleTailTrace;
	}
	
	public void setTableKey(String key) {
		tableKey = key;
	}
	
	public String getTableKey() {
		return tableKey;
	}

	/**
	 * True while pos names an existing row or no row has been taken yet: with count 3, pos -1 to 2
	 * give true and pos 3 gives false. A count of zero always gives false.
	 */
	public boolean has() {
		return count > 0 && pos < count;
	}

	/**
	 * Tests whether a row after pos exists: with count 3, pos 1 gives true (2 < 3) and pos 2 gives
	 * false.
	 */
	public boolean hasNext() {
		return count > 0 && pos + 1 < count;
	}

	public void setCount(int c) {
		count = c;
	}

	public int getCount() {
		return count;
	}

	public void setPos(int p) {
		pos = p;
	}

	public int getPos() {
		return pos;
	}

	public void step() {
		pos++;
	}

	public void setOutputSection(OutputSection os) {
		outputSection = os;
	}

	public OutputSection getOutputSection() {
		return outputSection;
	}

	public void setCurPartIndex(int idx) {
		curPartIndex = idx;
	}

	public int getCurPartIndex() {
		return curPartIndex;
	}

	public void stepPart() {
		curPartIndex++;
	}

	public void setData(CacheTable d) {
		data = d;
	}

	public CacheTable getData() {
		return data;
	}

	public void setLayerData(LayerTableData ltd){
		layerData = ltd;
	}
	
	public LayerTableData getLayerData(){
		return layerData;
	}

	public void setTablePageIndex(int idx) {
		tablePageIndex = idx;
	}

	public int getTablePageIndex() {
		return tablePageIndex;
	}

	public void incTablePageIndex() {
		tablePageIndex++;
	}

	public void setPageBreakPolicy(int policy) {
		pageBreakPolicy = policy;
	}

	/**
	 * Only policy 1 has an effect; any other value, including the default 0, never asks for a
	 * break. Under policy 1 a break is wanted when the layered data row at pos has type 2 and is a
	 * group head.
	 */
	public boolean needBreakPage() {
		boolean needBreakPage = false;
		switch (pageBreakPolicy) {
		case 1:
			// break the page before each group head row
			if (pos < count) {
				IDataRow row = layerData.getRow(pos);
				if (row.getType() == 2) {
					// The cast relies on row type 2 marking rows that implement IGroupDataRow.
					IGroupDataRow groupRow = (IGroupDataRow) row;
					if (groupRow.isGroupHead()) {
						needBreakPage = true;
					}
				}
			}
			break;
		}
		return needBreakPage;
	}
}
