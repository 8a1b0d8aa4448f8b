package com.vellelia.yigo.view.model.unit.dictfilter;

import com.vellelia.yes.view.dependency.FilterDependency;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

/**
 * The filter a dict component puts on the items of its dictionary (sent to the services as an
 * IItemFilter): the condition that picks it and the values worked out at a unit context.
 */
public interface IDictFilter extends IItemFilter {
	public String getCondition();
	public FilterDependency getDependency();
	/** The type definition of the dictionary the filter is for (a dynamic dict cell sets it). */
	public void setTypeDefKey(String typeDefKey);
	/** Works the filter values out again; tells whether they changed. */
	public boolean refreshFilterValue(IUnitContext context, IForm form) throws Throwable;
}
