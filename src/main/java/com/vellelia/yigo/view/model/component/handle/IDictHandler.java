/*
 * Contract for the handler that serves dictionary data to a dict component. Through a unit context
 * it resolves the item key, root item and dict filter. It refreshes filters, completes typed text,
 * and builds the caption shown for selected item data. The item key and root can also be set
 * directly.
 */
package com.vellelia.yigo.view.model.component.handle;

import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;
import java.util.List;

/**
 * Loads the items of a dictionary for a dict component.
 */
public interface IDictHandler {
	public void autoComplete(IComponent component, IUnitContext cxt, String text, IDictFilter filter, ItemData root, int stateMask) throws Throwable;
	public IDictFilter getDictFilter(IUnitContext unitContext, String itemKey) throws Throwable;
	public int getDictType(String itemKey);
	public IForm getForm();
	public String getItemKey(IUnitContext context) throws Throwable;
	public ItemData getRoot(IUnitContext unitContext) throws Throwable;
	/**
	 * The flags choose the caption form for multiple selection and for independent display of the
	 * item.
	 */
	public String getShowCaption(ItemData itemData, boolean isMultiSelection, boolean independent) throws Throwable;
	public boolean isComp();
	public boolean isDynamic();
	/**
	 * Returns a boolean, so callers learn the outcome of the refresh.
	 */
	public boolean refreshFilter(IUnitContext unitContext, IDictFilter filter) throws Throwable;
	public void setFilters(List<IDictFilter> filters);
	public void setItemKey(String itemKey);
	public void setRoot(String root) throws Throwable;
}
