/*
 * Holds a custom panel layout as metadata: the placed children as MetaLayoutSpan elements plus
 * optional row and column definition collections. While loading, createChildMetaObject sends each
 * child tag either into one of the two collection fields or, after pre-processing, into the
 * inherited element list. getChildMetaObjects reports the inherited children followed by the two
 * collections, and clone gives the copy its own clones of both collections.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.util.LinkedList;

public class MetaCustomLayout extends MetaComponentLayout<MetaLayoutSpan> {
	public static final String TAG_NAME = "CustomLayout";
	private MetaRowDefCollection rowDefCollection = null;
	private MetaColumnDefCollection columnDefCollection = null;

	@Override
	public int getLayoutType() {
		// Returns -1 rather than one of the LayoutType constants; the flex box, fluid table, split
		// and tab layouts return the same value.
		return -1;
	}

	public MetaRowDefCollection getRowDefCollection() {
		return rowDefCollection;
	}

	public void setRowDefCollection(MetaRowDefCollection rowDefCollection) {
		this.rowDefCollection = rowDefCollection;
	}

	public MetaColumnDefCollection getColumnDefCollection() {
		return columnDefCollection;
	}

	public void setColumnDefCollection(MetaColumnDefCollection columnDefCollection) {
		this.columnDefCollection = columnDefCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// The row and column collections live in fields, not in the element list, so they are
		// appended here, rows first, after the inherited children.
		addAll2(list, rowDefCollection, columnDefCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each LayoutSpan child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("RowDefCollection".equals(tagName)) {
			// A second RowDefCollection tag replaces the earlier collection. The new object is
			// returned to the caller but, unlike a span, is neither pre-processed nor added to the
			// element list.
			rowDefCollection = new MetaRowDefCollection();
			return rowDefCollection;
		}
		if ("ColumnDefCollection".equals(tagName)) {
			columnDefCollection = new MetaColumnDefCollection();
			return columnDefCollection;
		}
		if ("LayoutSpan".equals(tagName)) {
			MetaLayoutSpan element = new MetaLayoutSpan();
			element.preProcessMetaObject(env, doc, node, flag, runType);
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomLayout();
	}

	@Override
	public MetaCustomLayout clone() {
		MetaCustomLayout newObj = (MetaCustomLayout) super.clone();
		// A null collection stays null in the copy instead of failing on clone().
		newObj.setRowDefCollection(rowDefCollection == null ? null : (MetaRowDefCollection) rowDefCollection.clone());
		newObj.setColumnDefCollection(columnDefCollection == null ? null : (MetaColumnDefCollection) columnDefCollection.clone());
		return newObj;
	}
}
