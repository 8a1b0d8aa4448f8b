/*
 * Mutable holder for a grid's sizing: four numeric measures plus three observable lists of DefSize
 * entries that callers fill and edit in place.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yigo.common.def.DefSize;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class LayoutInfo {
	/**
	 * All four measures start at 0 and are stored exactly as set, with no range check.
	 */
	private double rowHeight = 0;
	private double rowGap = 0;
	private double columnWidth = 0;
	private double columnGap = 0;
	
	/**
	 * These lists have no setters, so they are never null; each getter returns the live list, so
	 * any edit is seen by every holder and listener.
	 */
	private ObservableList<DefSize> rowDefs = FXCollections.observableArrayList();
	private ObservableList<DefSize> columnDefs = FXCollections.observableArrayList();
	private ObservableList<DefSize> columnMinDefs = FXCollections.observableArrayList();
	
	public ObservableList<DefSize> getRowDefs() {
		return this.rowDefs;
	}
	
	public ObservableList<DefSize> getColumnDefs() {
		return this.columnDefs;
	}
	
	public ObservableList<DefSize> getColumnMinDefs() {
		return this.columnMinDefs;
	}

	public double getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(double rowHeight) {
		this.rowHeight = rowHeight;
	}

	public double getRowGap() {
		return rowGap;
	}

	public void setRowGap(double rowGap) {
		this.rowGap = rowGap;
	}

	public double getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(double columnWidth) {
		this.columnWidth = columnWidth;
	}

	public double getColumnGap() {
		return columnGap;
	}

	public void setColumnGap(double columnGap) {
		this.columnGap = columnGap;
	}
}
