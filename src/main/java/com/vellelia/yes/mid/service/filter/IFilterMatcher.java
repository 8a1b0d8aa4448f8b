/*
 * Supplies the filters that apply to a service name and its arguments; null means none from this
 * matcher.
 */
package com.vellelia.yes.mid.service.filter;

import com.vellelia.yigo.mid.service.IServiceFilter;

import java.util.List;
import java.util.Map;

public interface IFilterMatcher {
    public List<IServiceFilter> find(String serviceName, Map<String, Object> args) throws Throwable;
}
