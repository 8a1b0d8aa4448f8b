package com.vellelia.yigo.view.model.unit.dictfilter;

import org.json.JSONObject;

import com.vellelia.yes.view.dependency.FilterDependency;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

/**
 * The filter a dict component puts on the items of its dictionary: the item key, the condition and
 * the values worked out from the filter's formulas at a unit context.
 */
public interface IDictFilter {
	public String getItemKey();
	public String getCondition();
	public FilterDependency getDependency();
	/** Works the filter values out again; tells whether they changed. */
	public boolean refreshFilterValue(IUnitContext context, IForm form) throws Throwable;
	public JSONObject toJSON() throws Throwable;
}
