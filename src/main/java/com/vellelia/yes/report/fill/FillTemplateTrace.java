/*
 * Collects a template's page head sections, content section traces and page tail sections in
 * template order, and keeps a cursor over the content traces. hasMore looks only at the content
 * trace at pos, so it turns false as soon as that trace has nothing left, even if later traces
 * still have rows. A caller moves to the next content trace with step.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.template.ReportSection;

import java.util.ArrayList;

public class FillTemplateTrace {
	private ArrayList<ReportSection> pageHeadArray = null;
	private ArrayList<FillSectionTrace> contentArray = null;
	private ArrayList<ReportSection> pageTailArray = null;
	private int pos = 0;

	public FillTemplateTrace() {
		pageHeadArray = new ArrayList<ReportSection>();
		contentArray = new ArrayList<FillSectionTrace>();
		pageTailArray = new ArrayList<ReportSection>();
	}

	public void addPageHead(ReportSection section) {
		pageHeadArray.add(section);
	}

	public int getPageHeadCount() {
		return pageHeadArray.size();
	}

	public ReportSection getPageHead(int index) {
		return pageHeadArray.get(index);
	}

	public void addContent(FillSectionTrace content) {
		contentArray.add(content);
	}

	public int getContentCount() {
		return contentArray.size();
	}

	public FillSectionTrace getContent(int index) {
		return contentArray.get(index);
	}

	public void addPageTail(ReportSection section) {
		pageTailArray.add(section);
	}

	public int getPageTailCount() {
		return pageTailArray.size();
	}

	public ReportSection getPageTail(int index) {
		return pageTailArray.get(index);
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

	public boolean hasMore() {
		boolean hasMore = false;
		// Both the empty check and the pos bound keep get from throwing once the cursor has passed
		// the last content trace.
		if (!contentArray.isEmpty() && pos < contentArray.size()) {
			FillSectionTrace tSection = contentArray.get(pos);
			if (tSection.hasMore()) {
				hasMore = true;
			}
		}
		return hasMore;
	}
	
	/**
	 * Needs pos below getContentCount; otherwise ArrayList.get throws IndexOutOfBoundsException.
	 */
	public FillSectionTrace getCurTrace(){
		return contentArray.get(pos);
	}
}
