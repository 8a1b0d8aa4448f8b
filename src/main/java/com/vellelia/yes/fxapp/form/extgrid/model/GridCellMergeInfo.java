/*
 * Holds merge state for a cell: whether it is merged, whether it heads the merge, and its row and
 * column flags, all set and read through plain accessors.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

public class GridCellMergeInfo {

	private boolean isMerged = false;
	/**
	 * Defaults to true, so a cell never marked reports itself as a head.
	 */
	private boolean isMergedHead = true;
	/**
	 * Both flags start at 0 here, whereas GridCell starts its row and column flags at -1.
	 */
	private int mergedRowFlag = 0;
	private int mergedColumnFlag = 0;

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

	public void setMergedRowFlag(int mergedRowFlag) {
		this.mergedRowFlag = mergedRowFlag;
	}

	public int getMergedRowFlag() {
		return mergedRowFlag;
	}

	public void setMergedColumnFlag(int mergedColumnFlag) {
		this.mergedColumnFlag = mergedColumnFlag;
	}

	public int getMergedColumnFlag() {
		return mergedColumnFlag;
	}

}
