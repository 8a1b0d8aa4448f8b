/*
 * Records whether a report cell is part of a merged block, whether it is the block's head cell,
 * and how many rows and columns the merge spans.
 */
package com.vellelia.yes.dev.report.cmd;

public class ReportCellMergeInfo {
	private boolean isMerged = false;
	private boolean isMergedHead = false;
	/**
	 * Both spans stay -1 when the no-argument constructor is used and no setter is called.
	 */
	private int mergedRowSpan = -1;
	private int mergedColumnSpan = -1;
	
	public ReportCellMergeInfo() {}
	
	/**
	 * Sets all four values at once, in the order merged flag, head flag, row span, column span.
	 */
	public ReportCellMergeInfo(boolean isMerged,boolean isMergedHead,int mergedRowSpan,int mergedColumnSpan) {
		this.isMerged = isMerged;
		this.isMergedHead = isMergedHead;
		this.mergedRowSpan = mergedRowSpan;
		this.mergedColumnSpan = mergedColumnSpan;
	}

	public void setMerged(boolean isMerged) {
		this.isMerged = isMerged;
	}

	public boolean isMerged() {
		return isMerged;
	}

	public void setMergedHead(boolean isMergedHead) {
		this.isMergedHead = isMergedHead;
	}

	public boolean isMergedHead() {
		return isMergedHead;
	}

	public void setMergedRowSpan(int mergedRowSpan) {
		this.mergedRowSpan = mergedRowSpan;
	}

	public int getMergedRowSpan() {
		return mergedRowSpan;
	}

	public void setMergedColumnSpan(int mergedColumnSpan) {
		this.mergedColumnSpan = mergedColumnSpan;
	}

	public int getMergedColumnSpan() {
		return mergedColumnSpan;
	}
}
