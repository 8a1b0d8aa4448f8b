/*
 * Holds the settings that filter a combo box's items: a formula script, a query definition and a
 * dependency text, read under the ComboFilter tag that MetaComboBoxProperties also matches when it
 * creates this object. Children are created by tag name, and clone copies both child objects
 * through their own clone.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaComboFilter extends AbstractMetaObject {
	private MetaBaseScript formulaItems = null;
	private MetaQueryDef queryDef = null;
	private String itemsDependency = "";

	/**
	 * The fields the filtered items depend on, comma separated.
	 */
	public String getItemsDependency() {
		return itemsDependency;
	}

	public void setItemsDependency(String itemsDependency) {
		this.itemsDependency = itemsDependency;
	}

	public MetaBaseScript getFormulaItems() {
		return formulaItems;
	}

	public void setFormulaItems(MetaBaseScript formulaItems) {
		this.formulaItems = formulaItems;
	}

	public MetaQueryDef getQueryDef() {
		return queryDef;
	}

	public void setQueryDef(MetaQueryDef queryDef) {
		this.queryDef = queryDef;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, formulaItems, queryDef);
	}

	@Override
	public String getTagName() {
		return "ComboFilter";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// FormulaItems and QueryDef tags each replace the matching child with a new empty object;
		// any other tag returns null.
		if ("FormulaItems".equals(tagName)) {
			formulaItems = new MetaBaseScript(tagName);
			return formulaItems;
		}
		if ("QueryDef".equals(tagName)) {
			queryDef = new MetaQueryDef();
			return queryDef;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaComboFilter newObject = new MetaComboFilter();
		// Null children stay null in the copy, and the dependency text is carried over as the same
		// string.
		newObject.setFormulaItems(formulaItems == null ? null : (MetaBaseScript) formulaItems.clone());
		newObject.setQueryDef(queryDef == null ? null : (MetaQueryDef) queryDef.clone());
		newObject.setItemsDependency(itemsDependency);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaComboFilter();
	}
}
