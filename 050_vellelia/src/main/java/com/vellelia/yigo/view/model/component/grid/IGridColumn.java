package com.vellelia.yigo.view.model.component.grid;

import java.util.List;

import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

/**
 * A column of a grid's header: its meta, caption, width and position, and its child columns
 * (a leaf column shows cells).
 */
public interface IGridColumn {
	public String getKey();
	public MetaGridColumn getMetaObject();
	public void setMetaObject(MetaGridColumn metaObject);
	public void setCaption(String caption);
	public int getIndex();
	public void setIndex(int index);
	public boolean isVisible();
	public void setVisible(boolean visible);
	public int getWidth();
	public void setWidth(int width);
	public int getOrgWidth();
	public void setOrgWidth(int width);
	public int getLastWidth();
	public int getLeft();
	public void setLeft(int left);
	public int getRight();
	public void setRight(int right);
	public void offsetPosition(int delta);
	public int getDeep();
	public void setLeaf(boolean leaf);
	public boolean hasChild();
	public int size();
	public IGridColumn getColumn(int index);
	public List<IGridColumn> getColumnArray();
	public void setSortType(int sortType);
	/** The behavior a cell of this column takes when the value of the depended field is the key. */
	public IUnitBehavior getDepBehavior(String key);
	public void addDepBehavior(String key, IUnitBehavior behavior);
	public IUnitBehavior getDynamicBehavior(String key);
	public void addDynamicBehavior(String key, IUnitBehavior behavior);
}
