/*
 * Holds fill progress through one template section. pos is the next row to fill and is stepped
 * once per placed row. A FillTableTrace can also be attached.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.template.ReportSection;
import com.vellelia.yigo.meta.report.ReportTablePageBreakPolicy;

/**
 * 追踪段落填充
 */
public class FillSectionTrace {
	private ReportSection section = null;
	//当前可填充行位置
	private int pos = 0;
	private FillTableTrace tableTrace = null;
	
	public FillSectionTrace(ReportSection section) {
		this.section = section;
	}
	
	public void setSection(ReportSection section) {
		this.section = section;
	}
	
	public ReportSection getSection() {
		return section;
	}
	
	public void setPos(int pos) {
		this.pos = pos;
	}
	
	public int getPos() {
		return pos;
	}
	
	public void step() {
		this.pos ++;
	}
	
	/**
	 * True when the section's page-break policy forces it to start on a new page.
	 */
	public boolean isForcedBreak() {
		return this.section.getPageBreakPolicy() == ReportTablePageBreakPolicy.ForcedBreak;
	}

	/**
	 * An empty section reports no rows left even when pos is below its row count.
	 */
	public boolean hasMore() {
		return !this.section.isEmpty() && this.pos < this.section.getRowCount(); 
	}

	public void setTableTrace(FillTableTrace tableTrace) {
		this.tableTrace = tableTrace;
	}
	
	public FillTableTrace getTableTrace() {
		return this.tableTrace;
	}
}
