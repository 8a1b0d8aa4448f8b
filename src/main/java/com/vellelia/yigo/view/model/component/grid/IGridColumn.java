package com.vellelia.yigo.view.model.component.grid;

import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import java.util.List;

/**
 * A column of a grid's header: its meta, caption, width and position, its child columns (a leaf
 * column shows cells), and the behaviors its cells take by the value of the field they depend on.
 */
public interface IGridColumn {
	/**
	 * Child columns by position, the same ones getColumnArray lists.
	 */
	public IGridColumn getColumn(int index);
	public List<? extends IGridColumn> getColumnArray();
	/**
	 * Dependency behaviors are read back by the same key through getDepBehavior, apart from the
	 * dynamic ones kept by type definition key.
	 */
	public void addDepBehavior(String key, IUnitBehavior behavior);
	public void addDynamicBehavior(String typeDefKey, IUnitBehavior behavior);
	public String getCaption();
	public IUnitBehavior getDynamicBehavior(String typeDefKey);
	public IUnitBehavior getDepBehavior(String key);
	/**
	 * A formula for the caption, kept apart from the plain caption.
	 */
	public String getFormulaCaption();
	public String getKey();
	public IGridColumn getParent();
	public Object getMetaObject();
	public int getSortType();
	public int getWidth();
	public boolean isEnable();
	public boolean isSortable();
	public boolean isVisible();
	public void setCaption(String caption);
	public void setEnable(boolean enable);
	public void setFormulaCaption(String formula);
	public void setKey(String key);
	public void setMetaObject(Object metaObject);
	public void setSortType(int sortType);
	public void setSortable(boolean sortable);
	public void setVisible(boolean visible);
}
