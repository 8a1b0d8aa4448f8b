/*
 * Provides an in-place text area for one grid cell, chosen by section, row and column indexes
 * fixed at construction. pushValue writes the typed text back into that cell's metadata.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yigo.meta.report.MetaReportCellText;
import com.vellelia.yigo.meta.report.MetaReportGridCell;

import javafx.scene.control.TextArea;

public class ReportCellEditor extends TextArea {
	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	private int rowIndex = -1;
	private int columnIndex = -1;
	
	public ReportCellEditor(DesignReportCanvas canvas, int sectionIndex, int rowIndex, int columnIndex) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}
	
	public void pushValue() {
		// The cell is looked up afresh on each push, so it reflects whatever the grid holds at the
		// stored indexes at that moment.
		MetaReportGridCell metaCell = this.canvas.getGrid().getSection(this.sectionIndex).getCell(this.rowIndex, this.columnIndex).getMetaObject();
		String content = this.getText();
		// Non-empty text goes into a new text node, and empty or null text removes the node. Both
		// branches blank the caption, so afterwards the content lives only in the text node.
		if (content != null && !content.isEmpty()) {
			MetaReportCellText node = new MetaReportCellText();
			node.setContent(content);
			metaCell.setCaption("");
			metaCell.setTextNode(node);
		} else {
			metaCell.setCaption("");
			metaCell.setTextNode(null);
		}
	}
}
