/*
 * Group header row of type 2 that holds its key, level and value, and child rows that may
 * themselves be detail or group rows. traversal walks the children depth first in insertion order.
 * It hands detail rows to the policy and recurses into nested groups, so the policy sees every
 * detail row reachable through group rows.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yigo.report.struct.IDataRow;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupDataRow extends IGroupDataRow {

	private String groupKey = "";
	private int groupLevel = -1;
	private Object groupValue = null;
	private ArrayList<IDataRow> rowArray = null;
	/**
	 * Position supplied by the creator and returned unchanged by getIndex.
	 */
	private int index = -1;

	public GroupDataRow(int index) {
		this.index = index;
		this.rowArray = new ArrayList<IDataRow>();
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getGroupKey() {
		return this.groupKey;
	}

	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	public int getGroupLevel() {
		return this.groupLevel;
	}

	public void setGroupValue(Object groupValue) {
		this.groupValue = groupValue;
	}

	public Object getGroupValue() {
		return this.groupValue;
	}

	public void addRow(IDataRow row) {
		rowArray.add(row);
	}

	public int getRowCount() {
		return this.rowArray.size();
	}

	public IDataRow getRow(int index) {
		return this.rowArray.get(index);
	}

	public int getType() {
		// 分组行
		return 2;
	}

	public int getIndex() {
		return this.index;
	}

	public boolean isGroupHead() {
		return true;
	}

	public void traversal(IRowPolicy policy) {
		Iterator<IDataRow> it = this.rowArray.iterator();

		IDataRow row = null;
		while (it.hasNext()) {
			row = it.next();

			// Rows of any other type, such as type-1 expand rows, match no case and there is no
			// default branch, so they are skipped along with any rows they contain.
			switch (row.getType()) {
			case 0:
				// 明细行
				policy.process(row);
				break;
			case 2:
				// 分组行
				((IGroupDataRow) row).traversal(policy);
				break;
			}
		}
	}

	public boolean isEmpty() {
		return false;
	}
	
}
