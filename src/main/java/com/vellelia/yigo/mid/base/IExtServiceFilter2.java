/*
 * Contract for deriving permissions to check from a metadata filter and a map of named call
 * parameters.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yigo.meta.permission.filter.MetaFilter;

import java.util.List;
import java.util.Map;

public interface IExtServiceFilter2 {
	
	public List<GeneralPermission> filter(DefaultContext context, MetaFilter metaFilter, Map<String, Object> parameterMap) throws Throwable;

}
