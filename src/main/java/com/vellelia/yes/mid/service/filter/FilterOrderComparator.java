/*
 * Orders filters by ascending getOrder value, with equal values comparing as zero;
 * ChainFilter.sortFilters uses it.
 */
package com.vellelia.yes.mid.service.filter;

import com.vellelia.yigo.mid.service.IServiceFilter;

import java.util.Comparator;

final class FilterOrderComparator implements Comparator {
	private ChainFilter chainFilter;

	FilterOrderComparator(ChainFilter _chainFilter) {
		this.chainFilter = _chainFilter;
	}

	@Override
	public final int compare(Object _arg0, Object _arg1) {
		IServiceFilter _filter0 = (IServiceFilter) _arg0;
		IServiceFilter _filter1 = (IServiceFilter) _arg1;
		int _order0 = _filter0.getOrder();
		int _order1 = _filter1.getOrder();
		// Returns only the sign rather than a difference, which avoids int overflow for extreme
		// orders such as Integer.MIN_VALUE against 1.
		if (_order0 > _order1) {
			return 1;
		} else if (_order0 == _order1) {
			return 0;
		} else {
			return -1;
		}
	}
}
