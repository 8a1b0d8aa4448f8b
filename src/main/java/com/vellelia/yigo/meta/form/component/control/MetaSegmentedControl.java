/*
 * Describes a segmented control in form metadata whose items can come from three child objects: a
 * FormulaItems script, a list box item collection and a query definition, with sourceType,
 * dynamicItems and editable kept alongside. When the metadata is read, createChildMetaObject
 * creates the matching child for each of those tags and stores it, and getChildMetaObjects hands
 * the same three back after the inherited children. clone gives the copy its own clones of each
 * child that is present and of the properties.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;

import java.util.LinkedList;

public class MetaSegmentedControl extends MetaComponent {
	public static final String TAG_NAME = "SegmentedControl";
	private boolean dynamicItems = false;
	private boolean editable = false;
	/**
	 * The three child fields stay null until createChildMetaObject meets their tag or a setter
	 * fills them.
	 */
	private MetaBaseScript formulaItems = null;
	private MetaListBoxItemCollection items = null;
	private MetaQueryDef queryDef = null;
	/**
	 * Stored as a bare int with default 0, and nothing in this class checks its range.
	 */
	private int sourceType = 0;

	private MetaSegmentedControlProperties properties = new MetaSegmentedControlProperties();

	public boolean isDynamicItems() {
		return dynamicItems;
	}

	public void setDynamicItems(boolean dynamicItems) {
		this.dynamicItems = dynamicItems;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public MetaBaseScript getFormulaItems() {
		return formulaItems;
	}

	public void setFormulaItems(MetaBaseScript formulaItems) {
		this.formulaItems = formulaItems;
	}

	public MetaListBoxItemCollection getItems() {
		return items;
	}

	public void setItems(MetaListBoxItemCollection items) {
		this.items = items;
	}

	public MetaQueryDef getQueryDef() {
		return queryDef;
	}

	public void setQueryDef(MetaQueryDef queryDef) {
		this.queryDef = queryDef;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	@Override
	public int getControlType() {
		return ControlType.SEGMENTEDCONTROL;
	}

	@Override
	public MetaSegmentedControlProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaSegmentedControlProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaSegmentedControlProperties) properties;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The inherited children come first, then formula items, item collection and query
		// definition, in that order.
		super.getChildMetaObjects(list);
		addAll2(list, formulaItems, items, queryDef);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("FormulaItems".equals(tagName)) {
			// The script is named after its tag, here FormulaItems.
			formulaItems = new MetaBaseScript(tagName);
			return formulaItems;
		}
		if ("ListBoxItemCollection".equals(tagName)) {
			items = new MetaListBoxItemCollection();
			return items;
		}
		if ("QueryDef".equals(tagName)) {
			queryDef = new MetaQueryDef();
			return queryDef;
		}
		// Any other tag goes to MetaComponent, so the shared component children are still handled.
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSegmentedControl newObject = (MetaSegmentedControl) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setDynamicItems(dynamicItems);
		newObject.setEditable(editable);
		// Each child is cloned only when present, and the casts rely on clone returning the same
		// class.
		newObject.setFormulaItems(formulaItems == null ? null : (MetaBaseScript) formulaItems.clone());
		newObject.setItems(items == null ? null : (MetaListBoxItemCollection) items.clone());
		newObject.setQueryDef(queryDef == null ? null : (MetaQueryDef) queryDef.clone());
		newObject.setSourceType(sourceType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSegmentedControl();
	}
}
