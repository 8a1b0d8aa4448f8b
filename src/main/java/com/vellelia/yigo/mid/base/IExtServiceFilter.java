/*
 * Contract for deriving permissions to check from a metadata filter and a list of data objects.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yigo.meta.permission.filter.MetaFilter;

import java.util.List;

public interface IExtServiceFilter {

	public List<GeneralPermission> filter(BaseContext context, MetaFilter metaFilter, List<Object> data) throws Throwable;
	
}
