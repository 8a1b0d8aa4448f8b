package com.vellelia.yes.report.struct;

import com.vellelia.yigo.report.struct.IDataRow;

/**
 * Group row contract; isGroupHead tells the owning group row apart from a reference to it.
 */
public abstract class IGroupDataRow extends IDataRow {
	public abstract void setGroupKey(String paramString);

	public abstract String getGroupKey();

	public abstract void setGroupLevel(int paramInt);

	public abstract int getGroupLevel();

	public abstract void setGroupValue(Object paramObject);

	public abstract Object getGroupValue();

	public abstract void addRow(IDataRow paramIDataRow);

	public abstract int getRowCount();

	public abstract IDataRow getRow(int paramInt);

	public abstract boolean isGroupHead();

	public abstract void traversal(IRowPolicy paramIRowPolicy);
}
