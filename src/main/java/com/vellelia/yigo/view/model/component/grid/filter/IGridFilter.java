/*
 * Grid row filter: filter values, an operator sign and a dependency are set first, then filter()
 * runs, declared to throw.
 */
package com.vellelia.yigo.view.model.component.grid.filter;

import com.vellelia.yes.view.dependency.FilterDependency;
import com.vellelia.yigo.view.model.unit.dictfilter.FilterValue;

/**
 * Tells which rows of a grid stay shown.
 */
public interface IGridFilter {
	public void addFilterValue(FilterValue fv);
	public void filter() throws Throwable;
	public FilterDependency getDependency();
	public int getOptSign();
	public void setDependency(FilterDependency fd);
	public void setOptSign(int optSign);
}
