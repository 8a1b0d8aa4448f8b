/*
 * Setters give a table filter builder a context, filter metadata and a table key; getFilter
 * returns a filter string and getParas a list of parameter objects.
 */
package com.vellelia.yigo.mid.io.filter;

import com.vellelia.yigo.meta.dataobject.MetaTableFilter;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

public interface ITableFilterBuilder {
	String getFilter();

	List<Object> getParas();

	void setContext(DefaultContext context);

	void setMetaTableFilter(MetaTableFilter metaTableFilter);

	void setTableKey(String tableKey);
}
