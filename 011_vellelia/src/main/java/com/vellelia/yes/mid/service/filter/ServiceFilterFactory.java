/*
 * Merges the filters that every registered matcher returns for a service id into one ChainFilter
 * sorted by order. Returns null when the id is null or empty, no matcher is registered, or all
 * matchers return nothing.
 */
package com.vellelia.yes.mid.service.filter;

import com.vellelia.yigo.mid.service.IServiceFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 过滤器工厂，用于产生过滤器
 */
public class ServiceFilterFactory {

	// 单例
	private static ServiceFilterFactory INSTANCE = null;

	private List<IFilterMatcher> matchers = null;

	private ServiceFilterFactory() {

	}

	public static ServiceFilterFactory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ServiceFilterFactory();
		}
		return INSTANCE;
	}

	public IServiceFilter create(String _serviceId, Map<String, Object> _arguments) throws Throwable {
		if (_serviceId == null || _serviceId.isEmpty()) {
			return null;
		}
		if (this.matchers != null) {
			ChainFilter _chainFilter = new ChainFilter();
			List<IServiceFilter> _result = null;
			for (IFilterMatcher _matcher : this.matchers) {
				// Every matcher contributes, not just the first; a null result adds nothing.
				if ((_result = _matcher.find(_serviceId, _arguments)) != null) {
					_chainFilter.addFilters(_result);
				}
			}
			// Sorting runs only on a non-empty chain, whose list then surely exists.
			if (_chainFilter.isEmpty()) {
			} else {
				_chainFilter.sortFilters();
				return _chainFilter;
			}
		}
		return null;
	}

	public void setMatcher(IFilterMatcher _matcher) {
		if (this.matchers == null) {
			this.matchers = new ArrayList<IFilterMatcher>();
		}
		this.matchers.add(_matcher);
	}
}
