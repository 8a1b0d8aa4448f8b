/*
 * Root of the report tree built here. Sections are made through createSection, which appends them,
 * and toElement writes a Grid element with one child per section in that order.
 */
package com.vellelia.yes.automap.print.template.map.bridge;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The report's grid: its sections from top to bottom.
 */
public class ReportGrid extends AbstractReportNode {
	private final List<ReportSection> sections = new ArrayList<ReportSection>();

	public ReportGrid() {
		super("", "");
	}

	public ReportSection createSection(String key) {
		ReportSection section = new ReportSection(key);
		sections.add(section);
		return section;
	}

	/**
	 * Removes the first matching entry, and a section not in the list leaves it unchanged.
	 */
	public void removeSection(ReportSection section) {
		sections.remove(section);
	}

	public List<ReportSection> getSections() {
		return sections;
	}

	@Override
	public Element toElement(Document doc) {
		Element element = doc.createElement("Grid");
		for (ReportSection section : sections) {
			element.appendChild(section.toElement(doc));
		}
		return element;
	}
}
