/*
 * Holds six independent on/off switches for cell merge calculation: along column expansions, on
 * the left and right sides of column groups, for row groups, and on the top and bottom of row
 * groups. It does no work itself; other code reads the flags through the is-getters.
 */
package com.vellelia.yigo.meta.form.component.grid;

public class MetaGridCellCalcMergeInfo {
	/**
	 * All six switches start true, so a new instance answers true from each getter until a setter
	 * clears that flag.
	 */
	private boolean mergeColumnExpand = true;
	private boolean mergeLeftGroupColumn = true;
	private boolean mergeRightGroupColumn = true;
	private boolean mergeRowGroup = true;
	private boolean mergeTopGroupRow = true;
	private boolean mergeBottomGroupRow = true;
	
	public void setMergeColumnExpand(boolean mergeColumnExpand) {
		this.mergeColumnExpand = mergeColumnExpand;
	}

	public boolean isMergeColumnExpand() {
		return mergeColumnExpand;
	}

	public void setMergeLeftGroupColumn(boolean mergeLeftGroupColumn) {
		this.mergeLeftGroupColumn = mergeLeftGroupColumn;
	}

	public boolean isMergeLeftGroupColumn() {
		return mergeLeftGroupColumn;
	}

	public void setMergeRightGroupColumn(boolean mergeRightGroupColumn) {
		this.mergeRightGroupColumn = mergeRightGroupColumn;
	}

	public boolean isMergeRightGroupColumn() {
		return mergeRightGroupColumn;
	}

	public void setMergeRowGroup(boolean mergeRowGroup) {
		this.mergeRowGroup = mergeRowGroup;
	}

	public boolean isMergeRowGroup() {
		return mergeRowGroup;
	}

	public void setMergeTopGroupRow(boolean mergeTopGroupRow) {
		this.mergeTopGroupRow = mergeTopGroupRow;
	}

	public boolean isMergeTopGroupRow() {
		return mergeTopGroupRow;
	}

	public void setMergeBottomGroupRow(boolean mergeBottomGroupRow) {
		this.mergeBottomGroupRow = mergeBottomGroupRow;
	}

	public boolean isMergeBottomGroupRow() {
		return mergeBottomGroupRow;
	}
}
