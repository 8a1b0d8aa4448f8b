/*
 * Overrides only lookup and locate, each choosing a backend per call: a non-null key found in the
 * meta factory's ElasticSearch map goes to the current search policy, and any other key goes to
 * the inherited DictIO code. Everything else in DictIO is inherited unchanged.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.search.SearchPolicyFactory;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;

/**
 * Sends lookup and locate to the search policy when the dictionary is configured for
 * ElasticSearch; otherwise it uses the SQL path in DictIO.
 */
public class ESDictIO extends DictIO {

	@Override
	public List<BaseItem> lookup(DefaultContext context, String sourceItemKey, String lookupField, String keywords,
			IItemFilter filter, ItemData parent, int queryLimit, int start, int limit) throws Throwable {
		List<BaseItem> itemList = null;

		// A null key always takes the SQL path.
		if (sourceItemKey != null
				&& context.getVE().getMetaFactory().getElasticSearch().containsKey(sourceItemKey)) {
			// Paging arguments queryLimit, start and limit are passed to the search policy
			// unchanged.
			itemList = SearchPolicyFactory.getInstance().getSearchPolicy().lookup(context, sourceItemKey, lookupField,
					keywords, filter, parent, queryLimit, start, limit);
		} else {
			itemList = super.lookup(context, sourceItemKey, lookupField, keywords, filter, parent, queryLimit, start,
					limit);
		}
		return itemList;
	}

	@Override
	public BaseItem locate(DefaultContext context, String dictKey, String lookupField, Object value, IItemFilter filter,
			ItemData parent, int queryLimit) throws Throwable {
		BaseItem baseItem = null;

		// This is the same key test as in lookup, so both operations use the same backend for a
		// given dictionary.
		if (dictKey != null
				&& context.getVE().getMetaFactory().getElasticSearch().containsKey(dictKey)) {
			baseItem = SearchPolicyFactory.getInstance().getSearchPolicy().locate(context, dictKey, lookupField, value,
					filter, parent, queryLimit);
		} else {
			// A null dictKey always falls through to here, like the null case in lookup.
			baseItem = super.locate(context, dictKey, lookupField, value, filter, parent, queryLimit);
		}
		return baseItem;
	}
}
