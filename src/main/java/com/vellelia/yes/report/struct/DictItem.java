/*
 * Tree node keyed by a long OID that carries child nodes, a parent link and the data rows attached
 * to it; both lists are created on the first add.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yigo.report.struct.IDataRow;

import java.util.ArrayList;

public class DictItem {
	private long OID = -1L;
	private ArrayList<DictItem> children = null;
	private ArrayList<IDataRow> rows = null;

	/**
	 * add does not set this link; callers set it separately with setParent.
	 */
	private DictItem parent = null;

	public DictItem(long OID) {
		this.OID = OID;
	}

	public void add(DictItem item) {
		if (this.children == null) {
			this.children = new ArrayList<DictItem>();
		}

		this.children.add(item);
	}

	public long getOID() {
		return this.OID;
	}

	public int size() {
		// Reports 0 when no child was ever added, while get needs at least one add because the
		// list does not exist before that.
		return this.children != null ? this.children.size() : 0;
	}

	public DictItem get(int index) {
		return this.children.get(index);
	}

	public void setParent(DictItem parent) {
		this.parent = parent;
	}

	public DictItem getParent() {
		return this.parent;
	}

	public void addDataRow(IDataRow dataRow) {
		if (this.rows == null) {
			this.rows = new ArrayList<IDataRow>();
		}
		this.rows.add(dataRow);
	}

	public int getDataRowCount() {
		// Likewise 0 before the first addDataRow, while getDataRow needs the list to exist.
		return this.rows != null ? this.rows.size() : 0;
	}

	public IDataRow getDataRow(int index) {
		return this.rows.get(index);
	}
}
