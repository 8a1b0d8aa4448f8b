/*
 * Contract for turning a metadata filter into permissions to check, given a default context.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yigo.meta.permission.filter.MetaFilter;

import java.util.List;

public interface IDataServiceFilter {
	
	public List<GeneralPermission> filter(DefaultContext context, MetaFilter metaFilter) throws Throwable;

}
