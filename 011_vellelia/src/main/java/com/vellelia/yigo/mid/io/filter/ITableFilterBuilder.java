package com.vellelia.yigo.mid.io.filter;

import java.util.List;

/**
 * Supplies a filter string together with the parameter values that go with it.
 */
public interface ITableFilterBuilder {
	String getFilter();

	List<Object> getParas();
}
