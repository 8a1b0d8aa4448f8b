/*
 * Ordered list of report sections. addSection appends, or with an index inserts and shifts later
 * sections right. An index outside zero to the current count makes the list throw.
 */
package com.vellelia.yes.report.template;

import java.util.ArrayList;
import java.util.Iterator;

public class ReportGrid {
	private ArrayList<ReportSection> sectionArray = null;
	
	public ReportGrid() {
		this.sectionArray = new ArrayList<ReportSection>();
	}
	
	public void addSection(ReportSection section) {
		this.sectionArray.add(section);
	}
	public void addSection(int index, ReportSection section) {
		this.sectionArray.add(index, section);
	}
	public int getSectionCount() {
		return this.sectionArray.size();
	}
	public ReportSection getSection(int index) {
		return this.sectionArray.get(index);
	}
	
	public Iterator<ReportSection> iterator(){
		return this.sectionArray.iterator();
	}
}
