package com.vellelia.yigo.view.model.unit.dictfilter;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.view.model.IForm;

/**
 * Makes the dictionary filters of a field of a form from its meta item filters.
 */
public class DictItemFilterFactory {

	/** The filters of the field: one for each filter of each item filter, in the order of the meta. */
	public static List<IDictFilter> getFilters(IForm form, String fieldKey, MetaItemFilterCollection itemFilters) {
		// A null itemKey keeps the item filters of every dictionary.
		return getFilters(form, fieldKey, itemFilters, null);
	}

	/** As getFilters, keeping the item filters of the dictionary itemKey only (all when null). */
	public static List<IDictFilter> getFilters(IForm form, String fieldKey, MetaItemFilterCollection itemFilters, String itemKey) {
		List<IDictFilter> filters = new ArrayList<IDictFilter>();
		// With no item filters the answer is an empty list, never null.
		if (itemFilters == null) {
			return filters;
		}
		for (MetaItemFilter itemFilter : itemFilters) {
			// Keys match ignoring case; when itemKey is set, an item filter with a null item key
			// is skipped.
			if (itemKey != null && !itemKey.equalsIgnoreCase(itemFilter.getItemKey())) {
				continue;
			}
			for (int i = 0; i < itemFilter.size(); i++) {
				// The index counts from 0 within each item filter: two item filters of two filters
				// each give 0, 1, 0, 1.
				filters.add(new DictItemFilter(form.getKey(), fieldKey, itemFilter.getItemKey(), itemFilter.getTypeDefKey(), i, itemFilter.get(i)));
			}
		}
		return filters;
	}

	/**
	 * The filter a grid cell (a column expand by dictionary) puts on the dictionary itemKey; it
	 * is no filter of the field's item filters, so its index is -1.
	 */
	public static IDictFilter createFilter(IForm form, String itemKey, String gridKey, String key, MetaFilter metaFilter) {
		// Here key stands where getFilters puts the field key, and the type definition starts as
		// null.
		return new DictItemFilter(form.getKey(), key, itemKey, null, -1, metaFilter);
	}
}
