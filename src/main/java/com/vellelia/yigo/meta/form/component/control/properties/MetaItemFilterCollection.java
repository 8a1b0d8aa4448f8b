package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The item filters of a dictionary control, one per dictionary.
 */
public class MetaItemFilterCollection extends GenericNoKeyCollection<MetaItemFilter> {
	public static final String TAG_NAME = "ItemFilterCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	/**
	 * The filters stand straight under the control's element, without an element of their own.
	 */
	@Override
	public boolean isStandaloneNode() {
		return false;
	}

	/**
	 * The filter with the given item key, or null.
	 */
	public MetaItemFilter get(String itemKey) {
		// Linear scan; with duplicate item keys the first filter wins. Every filter's item key
		// must be non-null, and a null argument matches nothing.
		for (MetaItemFilter filter : this) {
			if (filter.getItemKey().equals(itemKey)) {
				return filter;
			}
		}
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each ItemFilter child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Must match MetaItemFilter.TAG_NAME; each element is appended, so filters with the same
		// key are all kept.
		if ("ItemFilter".equals(tagName)) {
			MetaItemFilter element = new MetaItemFilter();
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaItemFilterCollection();
	}
}
