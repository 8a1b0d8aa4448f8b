/*
 * Holds the GridColumn children of a GridColumnCollection element in an unkeyed, ordered
 * collection, and lets callers splice in a run of columns at a given position.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Collection;
import java.util.LinkedList;

public class MetaGridColumnCollection extends GenericNoKeyCollection<MetaGridColumn> {

	/**
	 * Inserts the columns at the given position, in their order.
	 */
	public void addAll(int index, Collection<? extends MetaGridColumn> columns) {
		elementList.addAll(index, columns);
	}

	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Only the exact tag GridColumn yields a child: an empty MetaGridColumn is appended at the end
	 * and returned; other tags return null and add nothing.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parent, Object node, String tagName, Object tag, int status) throws MetaException {
		AbstractMetaObject metaObject = null;
		if ("GridColumn".equals(tagName)) {
			MetaGridColumn metaGridColumn = new MetaGridColumn();
			metaObject = metaGridColumn;
			this.add(metaGridColumn);
		}
		return metaObject;
	}

	public AbstractMetaObject newInstance() {
		return new MetaGridColumnCollection();
	}

	public static final String TAG_NAME = "GridColumnCollection";

}
