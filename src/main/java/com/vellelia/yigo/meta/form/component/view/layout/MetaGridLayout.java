/*
 * Describes a grid layout, reported as LayoutType.GRID, whose children are placed by
 * MetaLayoutSpan cells, with optional row and column definition collections. createChildMetaObject
 * stores a RowDefCollection or ColumnDefCollection tag in its field and turns each LayoutSpan tag
 * into a pre-processed element of the inherited list. getChildMetaObjects lists the inherited
 * children, then the row collection, then the column collection; clone keeps the same split by
 * cloning both collections.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.util.LinkedList;

public class MetaGridLayout extends MetaComponentLayout<MetaLayoutSpan> {
	public static final String TAG_NAME = "GridLayout";
	private MetaRowDefCollection rowDefCollection = null;
	private MetaColumnDefCollection columnDefCollection = null;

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
	public int getLayoutType() {
		return LayoutType.GRID;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// Rows are listed before columns, and both come after the inherited children.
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
			rowDefCollection = new MetaRowDefCollection();
			return rowDefCollection;
		}
		if ("ColumnDefCollection".equals(tagName)) {
			columnDefCollection = new MetaColumnDefCollection();
			return columnDefCollection;
		}
		if ("LayoutSpan".equals(tagName)) {
			MetaLayoutSpan element = new MetaLayoutSpan();
			// The span is pre-processed before add, so it reaches the element list already
			// processed; the two collection tags above skip this step.
			element.preProcessMetaObject(env, doc, node, flag, runType);
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGridLayout newObject = (MetaGridLayout) super.clone();
		// Each collection is cloned separately, and a null one stays null instead of failing on
		// clone().
		newObject.setRowDefCollection(rowDefCollection == null ? null : (MetaRowDefCollection) rowDefCollection.clone());
		newObject.setColumnDefCollection(columnDefCollection == null ? null : (MetaColumnDefCollection) columnDefCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridLayout();
	}
}
