/*
 * Describes a check list box component whose entries may come from a formula, a query definition
 * or a fixed item collection, each built from its own child tag. The global items and source type
 * are not stored here but read from the MetaCheckListBoxProperties object. When the tree is
 * walked, the three children follow the inherited ones. clone copies the inherited data, then
 * clones the properties and each of the three children.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

import java.util.LinkedList;

public class MetaCheckListBox extends MetaComponent {
	public static final String TAG_NAME = "CheckListBox";
	private MetaBaseScript formulaItems = null;
	private MetaQueryDef queryDef = null;
	private MetaListBoxItemCollection items = null;

	private MetaCheckListBoxProperties properties = new MetaCheckListBoxProperties();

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

	public MetaListBoxItemCollection getItems() {
		return items;
	}

	public void setItems(MetaListBoxItemCollection items) {
		this.items = items;
	}

	/**
	 * Both getters delegate to properties, so they throw NullPointerException if setProperties
	 * stored null.
	 */
	public String getGlobalItems() {
		return properties.getGlobalItems();
	}

	public int getSourceType() {
		return properties.getSourceType();
	}

	@Override
	public int getControlType() {
		return ControlType.CHECKLISTBOX;
	}

	@Override
	public MetaCheckListBoxProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaCheckListBoxProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Passing any other properties type throws ClassCastException.
		this.properties = (MetaCheckListBoxProperties) properties;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, formulaItems, queryDef, items);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Tags are matched exactly, in this order. A repeated tag replaces the object made by an
		// earlier one, and an unknown tag goes to the component base.
		if ("FormulaItems".equals(tagName)) {
			// The script object is given the tag name, which here is FormulaItems.
			formulaItems = new MetaBaseScript(tagName);
			return formulaItems;
		}
		if ("QueryDef".equals(tagName)) {
			queryDef = new MetaQueryDef();
			return queryDef;
		}
		if ("ListBoxItemCollection".equals(tagName)) {
			items = new MetaListBoxItemCollection();
			return items;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast requires super.clone() to return a MetaCheckListBox.
		MetaCheckListBox newObject = (MetaCheckListBox) super.clone();
		// Each part is cloned only when present, so a missing part stays null in the copy instead
		// of causing an exception.
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setFormulaItems(formulaItems == null ? null : (MetaBaseScript) formulaItems.clone());
		newObject.setQueryDef(queryDef == null ? null : (MetaQueryDef) queryDef.clone());
		newObject.setItems(items == null ? null : (MetaListBoxItemCollection) items.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCheckListBox();
	}
}
