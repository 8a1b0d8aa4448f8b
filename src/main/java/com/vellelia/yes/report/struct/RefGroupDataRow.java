/*
 * Group row that forwards every read and write to a shared GroupDataRow, so its setters change
 * that group for every holder and traversal walks that group's children. It differs from the
 * target only in isGroupHead, which is false here while GroupDataRow returns true.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yigo.report.struct.IDataRow;

public class RefGroupDataRow extends IGroupDataRow {

	private GroupDataRow refRow = null;

	public RefGroupDataRow(GroupDataRow refRow) {
		this.refRow = refRow;
	}

	public void setGroupKey(String groupKey) {
		this.refRow.setGroupKey(groupKey);
	}

	public String getGroupKey() {
		return this.refRow.getGroupKey();
	}

	public void setGroupLevel(int groupLevel) {
		this.refRow.setGroupLevel(groupLevel);
	}

	public int getGroupLevel() {
		return this.refRow.getGroupLevel();
	}

	public void setGroupValue(Object groupValue) {
		this.refRow.setGroupValue(groupValue);
	}

	public Object getGroupValue() {
		return this.refRow.getGroupValue();
	}

	public void addRow(IDataRow row) {
		this.refRow.addRow(row);
	}

	public int getRowCount() {
		return this.refRow.getRowCount();
	}

	public IDataRow getRow(int index) {
		return this.refRow.getRow(index);
	}

	/**
	 * Returns the target's type, 2, so type-based dispatch such as GroupDataRow.traversal treats
	 * this row as a group.
	 */
	public int getType() {
		return this.refRow.getType();
	}

	public int getIndex() {
		return this.refRow.getIndex();
	}

	public boolean isGroupHead() {
		return false;
	}

	public void traversal(IRowPolicy policy) {
		this.refRow.traversal(policy);
	}

	public boolean isEmpty() {
		return false;
	}
}
