/*
 * Describes a table layout, reported as LayoutType.TABLE, with MetaLayoutSpan children and
 * optional layout column and row collections. createChildMetaObject stores each collection tag in
 * its field and turns each LayoutSpan tag into a pre-processed element of the inherited list.
 * getChildMetaObjects lists the inherited children, then columns, then rows, and clone clones both
 * collections.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTableLayout extends MetaComponentLayout<MetaLayoutSpan> {
	public static final String TAG_NAME = "TableLayout";
	private MetaLayoutColumnCollection columnCollection = null;
	private MetaLayoutRowCollection rowCollection = null;

	public MetaLayoutColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaLayoutColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	public MetaLayoutRowCollection getRowCollection() {
		return rowCollection;
	}

	public void setRowCollection(MetaLayoutRowCollection rowCollection) {
		this.rowCollection = rowCollection;
	}

	@Override
	public int getLayoutType() {
		return LayoutType.TABLE;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// Columns come before rows here, the reverse of the grid layout's row-then-column order.
		addAll2(list, columnCollection, rowCollection);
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
		if ("LayoutColumnCollection".equals(tagName)) {
			// A repeated collection tag replaces the earlier object. Collections are returned
			// without pre-processing and stay out of the element list.
			columnCollection = new MetaLayoutColumnCollection();
			return columnCollection;
		}
		if ("LayoutRowCollection".equals(tagName)) {
			rowCollection = new MetaLayoutRowCollection();
			return rowCollection;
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
	public AbstractMetaObject clone() {
		MetaTableLayout newObject = (MetaTableLayout) super.clone();
		// Each collection is cloned on its own, and a null one stays null in the copy.
		newObject.setColumnCollection(columnCollection == null ? null : (MetaLayoutColumnCollection) columnCollection.clone());
		newObject.setRowCollection(rowCollection == null ? null : (MetaLayoutRowCollection) rowCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableLayout();
	}
}
