/*
 * A dict component with its handler, filter and item key, a secondary type and a state mask as
 * ints, and flags for multi selection, dynamic, independent, comp dict and ignored rights.
 */
package com.vellelia.yigo.view.model.component.control;

import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

/**
 * A dict component of a form.
 */
public interface IDict extends IComponent {
	public IItemFilter getFilter() throws Throwable;
	public IDictHandler getHandler();
	/**
	 * The item key is read through a unit context and may throw, while setItemKey takes a plain
	 * string.
	 */
	public String getItemKey(IUnitContext unitContext) throws Throwable;
	public int getSecondaryType();
	public int getStateMask();
	public String getStringValue();
	public String getTagName();
	public String getText();
	public boolean isAllowMultiSelection();
	public boolean isCompDict();
	public boolean isDynamic();
	public boolean isIgnoreRights();
	public boolean isIndependent();
	public void setAllowMultiSelection(boolean isAllowMultiSelection);
	public void setCompDict(boolean b);
	public void setDynamic(boolean isDynamic);
	public void setHandler(IDictHandler handler);
	public void setIgnoreRights(boolean isIgnoreRights);
	public void setIndependent(boolean independent);
	public void setItemKey(String itemKey);
	public void setSecondaryType(int dictType);
	public void setStateMask(int stateMask);
}
