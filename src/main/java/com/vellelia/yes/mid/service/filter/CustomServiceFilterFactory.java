/*
 * Finds the ICustomServiceFilter implementations once, when the class is initialised, and gives
 * the same read-only list to every caller of the one shared instance.
 */
package com.vellelia.yes.mid.service.filter;

import com.vellelia.yigo.mid.service.ICustomServiceFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The custom service filters of the program, found once through the service loader
 * (META-INF/services/com.vellelia.yigo.mid.service.ICustomServiceFilter) and given to every
 * dispatcher.
 */
public class CustomServiceFilterFactory {
	private static final CustomServiceFilterFactory INSTANCE = new CustomServiceFilterFactory();

	private final List<ICustomServiceFilter> filters;

	private CustomServiceFilterFactory() {
		List<ICustomServiceFilter> list = new ArrayList<ICustomServiceFilter>();
		// Filters keep the order the service loader yields them in. A provider that cannot be
		// created makes this loop throw ServiceConfigurationError, and the class then fails to
		// initialise.
		for (ICustomServiceFilter filter : ServiceLoader.load(ICustomServiceFilter.class)) {
			list.add(filter);
		}
		// The list is unmodifiable, so no caller can add filters to or remove them from the list
		// every dispatcher shares.
		this.filters = Collections.unmodifiableList(list);
	}

	public static CustomServiceFilterFactory getInstance() {
		return INSTANCE;
	}

	public List<ICustomServiceFilter> getCustomServiceFilters() {
		return this.filters;
	}
}
