/*
 * Describes a fluid table layout: children placed as MetaLayoutRowIndex elements, an optional
 * column collection, and five integer settings for repetition, gaps and row height.
 * createChildMetaObject stores a LayoutColumnCollection tag in its field and turns each
 * LayoutRowIndex tag into a pre-processed element of the inherited list. getChildMetaObjects lists
 * the inherited children and then the column collection, and clone copies the settings and clones
 * the collection.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFluidTableLayout extends MetaComponentLayout<MetaLayoutRowIndex> {
	public static final String TAG_NAME = "FluidTableLayout";
	private MetaLayoutColumnCollection columnCollection = null;
	/**
	 * repeatCount defaults to 1, unlike the other four integer settings, which default to 0.
	 */
	private int repeatCount = 1;
	private int repeatGap = 0;
	private int rowGap = 0;
	private int columnGap = 0;
	private int rowHeight = 0;

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public int getRepeatGap() {
		return repeatGap;
	}

	public void setRepeatGap(int repeatGap) {
		this.repeatGap = repeatGap;
	}

	public int getRowGap() {
		return rowGap;
	}

	public void setRowGap(int rowGap) {
		this.rowGap = rowGap;
	}

	public int getColumnGap() {
		return columnGap;
	}

	public void setColumnGap(int columnGap) {
		this.columnGap = columnGap;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	@Override
	public int getLayoutType() {
		// -1 is returned, not a LayoutType constant.
		return -1;
	}

	public MetaLayoutColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaLayoutColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, columnCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each LayoutRowIndex child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("LayoutColumnCollection".equals(tagName)) {
			// A repeated LayoutColumnCollection tag replaces the previous collection. The
			// collection is returned without pre-processing and is not added to the element list.
			columnCollection = new MetaLayoutColumnCollection();
			return columnCollection;
		}
		if ("LayoutRowIndex".equals(tagName)) {
			MetaLayoutRowIndex element = new MetaLayoutRowIndex();
			element.preProcessMetaObject(env, doc, node, flag, runType);
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaFluidTableLayout newObject = (MetaFluidTableLayout) super.clone();
		newObject.setRepeatCount(repeatCount);
		newObject.setRepeatGap(repeatGap);
		newObject.setRowGap(rowGap);
		newObject.setColumnGap(columnGap);
		newObject.setRowHeight(rowHeight);
		// A null collection stays null; otherwise the copy gets its own clone of the column
		// collection.
		newObject.setColumnCollection(columnCollection == null ? null : (MetaLayoutColumnCollection) columnCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFluidTableLayout();
	}
}
