/*
 * Holds an ordered list of template rows for one block of a table section, plus a cursor over
 * them. Rows are appended with addRow; a caller then walks them by reading getPos, calling step
 * and testing hasMore. The block's kind code is fixed at construction from the constants below.
 */
package com.vellelia.yes.report.fill;

import com.vellelia.yes.report.template.ReportRow;

import java.util.ArrayList;

public class FillTableRowsTrace {
	private int type = -1;
	private ArrayList<ReportRow> rowArray = null;
	private int pos = 0;

	public static final int TitleHead = 0;
	public static final int DetailHead = 1;
	public static final int Body = 2;
	public static final int DetailTail = 3;
	public static final int TitleTail = 4;
	public static final int TopTableParagraph = 5;
	public static final int BottomTableParagraph = 6;

	public FillTableRowsTrace(int _type) {
		type = _type;
		rowArray = new ArrayList<ReportRow>();
	}

	public void addRow(ReportRow row) {
		rowArray.add(row);
	}

	public int getRowCount() {
		return rowArray.size();
	}

	public ReportRow getRow(int index) {
		return rowArray.get(index);
	}

	public void setPos(int _pos) {
		pos = _pos;
	}

	public int getPos() {
		return pos;
	}

	public void step() {
		pos++;
	}

	/**
	 * True while the cursor still points at a stored row: with 3 rows, pos 0 to 2 give true and
	 * pos 3 gives false.
	 */
	public boolean hasMore() {
		return !rowArray.isEmpty() && pos < rowArray.size();
	}

}
