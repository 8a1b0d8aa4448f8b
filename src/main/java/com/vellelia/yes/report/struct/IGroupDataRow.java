/*
 * Abstract group row contract: a key, level and value describing the group, an ordered list of
 * child rows, a head flag, and a traversal that hands rows to an IRowPolicy.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yigo.report.struct.IDataRow;

public abstract class IGroupDataRow extends IDataRow {
	public abstract void setGroupKey(String groupKey);

	public abstract String getGroupKey();

	public abstract void setGroupLevel(int groupLevel);

	public abstract int getGroupLevel();

	public abstract void setGroupValue(Object groupValue);

	public abstract Object getGroupValue();

	public abstract void addRow(IDataRow dataRow);

	public abstract int getRowCount();

	public abstract IDataRow getRow(int index);

	public abstract boolean isGroupHead();

	public abstract void traversal(IRowPolicy policy);
}
