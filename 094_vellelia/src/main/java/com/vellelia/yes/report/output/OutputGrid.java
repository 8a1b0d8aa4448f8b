/*
 * Holds a page's sections in the order added; OutputPage.addSection appends here.
 */
package com.vellelia.yes.report.output;

import java.util.ArrayList;

public class OutputGrid {
	private java.util.ArrayList<OutputSection> sectionArray = null;

	public OutputGrid() {
		this.sectionArray = new ArrayList<OutputSection>();
	}

	public void add(OutputSection section) {
		sectionArray.add(section);
	}

	public int size() {
		return sectionArray.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
	 */
	public OutputSection get(int index) {
		return sectionArray.get(index);
	}

}
