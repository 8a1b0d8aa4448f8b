/*
 * Plain holder of one cell's merge state: whether it is merged, whether it heads the merge, and
 * its row and column spans. MergeCellCmd creates one for each cell as undo history.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

public class ExcelTemplateCellMergeInfo {
	
	private boolean isMerged = false;
	
	private boolean isMergedHead = false;
	
	/**
	 * -1 marks a span that has not been set; MergeCellCmd always overwrites it with the cell's
	 * value.
	 */
	private int mergedRowSpan = -1;
	
	private int mergedColumnSpan = -1;
	
	public ExcelTemplateCellMergeInfo() {
		
	}
	
	/**
	 * The row span comes before the column span here, while the field assignments below take them
	 * in the other order.
	 */
	public ExcelTemplateCellMergeInfo(boolean isMerged, boolean isMergedHead, int mergedRowSpan, int mergedColumnSpan) {
		this.isMerged = isMerged;
		this.isMergedHead = isMergedHead;
		this.mergedColumnSpan = mergedColumnSpan;
		this.mergedRowSpan = mergedRowSpan;
	}
	
	public int getMergedRowSpan() {
		return mergedRowSpan;
	}

	public void setMergedRowSpan(int mergedRowSpan) {
		this.mergedRowSpan = mergedRowSpan;
	}

	public int getMergedColumnSpan() {
		return mergedColumnSpan;
	}

	public void setMergedColumnSpan(int mergedColumnSpan) {
		this.mergedColumnSpan = mergedColumnSpan;
	}

	public boolean isMerged() {
		return isMerged;
	}

	public void setMerged(boolean isMerged) {
		this.isMerged = isMerged;
	}

	public boolean isMergedHead() {
		return isMergedHead;
	}

	public void setMergedHead(boolean isMergedHead) {
		this.isMergedHead = isMergedHead;
	}
}
