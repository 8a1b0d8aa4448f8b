/*
 * Fans each filter phase out to a list of filters in list order, so one object can stand in for
 * all filters found for a service. Filters are appended by addFilter or addFilters and reordered
 * by sortFilters, which the filter factory calls before handing the chain out.
 */
package com.vellelia.yes.mid.service.filter;

import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 过滤器链，拼装多个过滤器的过滤方法
 */
public class ChainFilter implements IServiceFilter {

	/**
	 * 过滤器
	 */
	private List<IServiceFilter> filters = null;

	/**
	 * 添加一个过滤器
	 * 
	 * @param _filter
	 */
	public void addFilter(IServiceFilter _filter) {
		if (this.filters == null) {
			this.filters = new ArrayList<IServiceFilter>();
		}
		this.filters.add(_filter);
	}

	/**
	 * 添加多个过滤器
	 * 
	 * @param _filters
	 */
	public void addFilters(List<IServiceFilter> _filters) {
		// The list is created even for a null argument, which is then ignored.
		if (this.filters == null) {
			this.filters = new ArrayList<IServiceFilter>();
		}
		if (_filters != null) {
			this.filters.addAll(_filters);
		}
	}

	/**
	 * True both before any filter is added and after adding only a null or empty list.
	 */
	public boolean isEmpty() {
		if (this.filters == null) {
			return true;
		}
		return this.filters.isEmpty();
	}

	@Override
	public void preProcess(IServiceContext _context, Map<String, Object> _params) throws Throwable {
		// A throw from any filter ends the loop, so later filters skip this phase; the same holds
		// for every phase below.
		if (this.filters != null) {
			for (IServiceFilter _filter : this.filters) {
				_filter.preProcess(_context, _params);
			}
		}
	}

	@Override
	public void postProcess(IServiceContext _context, Map<String, Object> _params) throws Throwable {
		if (this.filters != null) {
			for (IServiceFilter _filter : this.filters) {
				_filter.postProcess(_context, _params);
			}
		}
	}

	@Override
	public void errorProcess(IServiceContext _context, Map<String, Object> _params, Throwable _err) throws Throwable {
		if (this.filters != null) {
			for (IServiceFilter _filter : this.filters) {
				_filter.errorProcess(_context, _params, _err);
			}
		}
	}

	@Override
	public void finalProcess(IServiceContext _context, Map<String, Object> _params) throws Throwable {
		if (this.filters != null) {
			for (IServiceFilter _filter : this.filters) {
				_filter.finalProcess(_context, _params);
			}
		}
	}

	@Override
	public void checkSecurity(IServiceContext _context, Map<String, Object> _params) throws Throwable {
		if (this.filters != null) {
			for (IServiceFilter _filter : this.filters) {
				_filter.checkSecurity(_context, _params);
			}
		}
	}

	@Override
	public boolean needCheckServiceSecurity() {
		// Security checking is needed only when every filter asks for it: one false vetoes it, and
		// an unset or empty list yields true.
		if (this.filters != null) {
			for (IServiceFilter _filter : this.filters) {
				if (!_filter.needCheckServiceSecurity()) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Collections.sort is stable, so filters with equal getOrder values keep insertion order. For
	 * example, A, B and C with orders 5, 1 and 5 sort to B, A, C. The list must be non-null, which
	 * it is once filters were added.
	 */
	void sortFilters() {
		Collections.sort(this.filters, new FilterOrderComparator(this));
	}
}
