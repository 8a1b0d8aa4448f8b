/*
 * Contract for a single row of a grid: its cells by key or index, the IRowBkmk linking it to table
 * data, and a parent and children for tree and group nesting. It also tracks vertical layout (top,
 * bottom, height), visibility and expansion, error state with a source, row type, group and tree
 * level, and a recycle mode.
 */
package com.vellelia.yigo.view.model.component.grid;


/**
 * A row of a grid: its cells, its bookmark in the table and its type.
 */
public interface IGridRow {
	public void addRow(IGridRow gridRow);
	public void clear();
	public String getBackColor();
	/**
	 * The bookmark can be any of the six IRowBkmk kinds, so its getBookmark may be -1 for groups
	 * and multi rows.
	 */
	public IRowBkmk getBookmark();
	public java.util.List<?> getChildren();
	public int getBottom();
	public IGridCell getCellAt(String key);
	public IGridCell getCellAt(int colIndex);
	public int getCellCount();
	public String getErrorMsg();
	/**
	 * A MultiKey, the same key type that GridGroupMap files group rows under.
	 */
	public com.vellelia.yes.common.struct.MultiKey getGroupValue();
	public int getHeight();
	public String getKey();
	public Object getMetaObject();
	public IGridRow getParent();
	public int getRecycleMode();
	public int getRowGroupLevel();
	public int getRowType();
	public int getTop();
	public int getTreeLevel();
	public boolean isEmptyRow();
	public boolean isError();
	public boolean isErrorSource(String source);
	public boolean isExpand();
	public boolean isInEmptyGroup();
	public boolean isLeaf();
	public boolean isVisible();
	/**
	 * The vertical position is kept as top and bottom separately from height, so a shift through
	 * this method keeps them consistent where setting each alone would not.
	 */
	public void offsetPosition(int offset);
	public void setBackColor(String backColor);
	public void setBookmark(IRowBkmk rowBookmark);
	public void setBottom(int bottom);
	/**
	 * The source names where an error came from, so isErrorSource can tell apart errors set by
	 * different checks.
	 */
	public void setError(boolean flag, String msg, String source);
	public void setExpand(boolean expand);
	/**
	 * Returns an int, unlike the other setters.
	 */
	public int setHeight(int height);
	public void setInEmptyGroup(boolean b);
	public void setKey(String key);
	public void setLeaf(boolean isLeaf);
	public void setMetaObject(Object obj);
	public void setParent(IGridRow parent);
	public void setRecycleMode(int recycleMode);
	public void setRowGroupLevel(int level);
	public void setRowType(int type);
	public void setTop(int top);
	public void setTreeLevel(int level);
	public void setVisible(boolean vl);
}
