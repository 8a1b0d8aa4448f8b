/*
 * Keeps permission filters in read order. Each Filter child element creates a MetaFilter, which is
 * appended and returned to be filled. The list can be reached by index, by iteration or as the
 * child list, and clone copies every filter.
 */
package com.vellelia.yigo.meta.permission.filter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Filters applied to the rights data (PermissionFilter.xml).
 */
public class MetaPermissionFilter extends AbstractMetaObject implements Iterable<MetaFilter> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "PermissionFilter";

	private ArrayList<MetaFilter> filters = new ArrayList<MetaFilter>();

	public void add(MetaFilter filter) {
		this.filters.add(filter);
	}

	public MetaFilter get(int index) {
		// An index outside 0 to size()-1 throws IndexOutOfBoundsException from the list.
		return this.filters.get(index);
	}

	public int size() {
		return this.filters.size();
	}

	public void clear() {
		this.filters.clear();
	}

	@Override
	public Iterator<MetaFilter> iterator() {
		return this.filters.iterator();
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.addAll(this.filters);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaFilter.TAG_NAME.equals(tagName)) {
			MetaFilter filter = new MetaFilter();
			// Duplicates are kept, because filters carry no key here and the list checks nothing.
			this.filters.add(filter);
			return filter;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaPermissionFilter newObject = new MetaPermissionFilter();
		for (MetaFilter filter : this.filters) {
			newObject.filters.add((MetaFilter) filter.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPermissionFilter();
	}
}
