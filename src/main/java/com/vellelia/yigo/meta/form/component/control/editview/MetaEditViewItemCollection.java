/*
 * Holds the edit view items as an unkeyed collection, plus one optional formula script, and builds
 * both from child tags while the form is read. EditViewItem tags append elements in the order they
 * are read, and a FormulaItems tag sets the stored script.
 */
package com.vellelia.yigo.meta.form.component.control.editview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaEditViewItemCollection extends GenericNoKeyCollection<MetaEditViewItem> {
	/**
	 * Null until a FormulaItems child is read; a second such tag replaces the earlier script.
	 */
	private MetaBaseScript formulaItems = null;

	public MetaBaseScript getFormulaItems() {
		return formulaItems;
	}

	public void setFormulaItems(MetaBaseScript formulaItems) {
		this.formulaItems = formulaItems;
	}

	/**
	 * Adds the formula script to the list passed in.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, formulaItems);
	}

	@Override
	public String getTagName() {
		return null;
	}

	/**
	 * Each EditViewItem child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("FormulaItems".equals(tagName)) {
			formulaItems = new MetaBaseScript(tagName);
			return formulaItems;
		}
		if ("EditViewItem".equals(tagName)) {
			MetaEditViewItem element = new MetaEditViewItem();
			add(element);
			return element;
		}
		return null;
	}

	/**
	 * Leaves the copying to the collection base and only narrows the return type, so callers need
	 * no cast.
	 */
	@Override
	public MetaEditViewItemCollection clone() {
		return (MetaEditViewItemCollection) super.clone();
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEditViewItemCollection();
	}
}
