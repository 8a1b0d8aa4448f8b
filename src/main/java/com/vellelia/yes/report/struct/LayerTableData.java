/*
 * Layered report data holding a cached table plus three independent row lists: all rows, group
 * rows and detail rows. Each add method fills only its own list, so a row must be added to every
 * list that should contain it.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yigo.report.struct.IDataRow;

import java.util.ArrayList;
import java.util.Iterator;

public class LayerTableData {
	private String key = null;

	private ArrayList<IDataRow> rowArray = null;
	private ArrayList<IDataRow> groupRowArray = null;
	private ArrayList<IDataRow> detailRowArray = null;

	private CacheTable data = null;

	public LayerTableData() {
		this.rowArray = new ArrayList<IDataRow>();
		this.groupRowArray = new ArrayList<IDataRow>();
		this.detailRowArray = new ArrayList<IDataRow>();
	}

	public void setData(CacheTable data) {
		this.data = data;
	}

	public CacheTable getData() {
		return this.data;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void addRow(IDataRow row) {
		this.rowArray.add(row);
	}

	public int getRowCount() {
		return this.rowArray.size();
	}

	public IDataRow getRow(int index) {
		return this.rowArray.get(index);
	}

	public void addGroupRow(IDataRow groupRow) {
		this.groupRowArray.add(groupRow);
	}

	public void addDetailRow(IDataRow detailRow) {
		this.detailRowArray.add(detailRow);
	}

	/**
	 * Visits only the detail list, in insertion order; rows added only through addRow or
	 * addGroupRow are never passed to the policy.
	 */
	public void traversal(IRowPolicy policy) {
		Iterator<IDataRow> it = this.detailRowArray.iterator();
		while (it.hasNext())
			policy.process(it.next());
	}
}
