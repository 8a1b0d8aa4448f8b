/*
 * Holds a multi-state button's settings: a collection of state items, an icon location and a click
 * script. While reading, createChildMetaObject builds a fresh object for the tag
 * StateItemCollection or OnClick. getChildMetaObjects hands both objects to addAll2, and clone
 * copies them deeply. merge fills only the values that are still unset from another set of
 * properties.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaMultiStateButtonProperties extends AbstractMetaObject implements IPropertyMerger<MetaMultiStateButtonProperties> {
	private MetaStateItemCollection itemCollection = null;
	private Integer iconLocation = -1;
	private MetaBaseScript onClick = null;

	/**
	 * Where the icon stands against the text; -1 when not set.
	 */
	public Integer getIconLocation() {
		return iconLocation;
	}

	public void setIconLocation(Integer iconLocation) {
		this.iconLocation = iconLocation;
	}

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	public MetaStateItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaStateItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaMultiStateButtonProperties properties) {
		if (itemCollection == null) {
			// Takes the other's collection itself, not a clone, so both settings then share one
			// collection.
			itemCollection = properties.itemCollection;
		}
		// Example: with -1 here and 2 in the other, this takes 2, while a 3 here stays 3. A null,
		// which setIconLocation allows, is filled the same way.
		if (iconLocation == null || iconLocation == -1) {
			iconLocation = properties.iconLocation;
		}
		if (onClick == null) {
			onClick = properties.onClick;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, itemCollection, onClick);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A second matching tag replaces the earlier collection rather than adding to it.
		if ("StateItemCollection".equals(tagName)) {
			itemCollection = new MetaStateItemCollection();
			return itemCollection;
		}
		if ("OnClick".equals(tagName)) {
			onClick = new MetaBaseScript(tagName);
			return onClick;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMultiStateButtonProperties newObject = new MetaMultiStateButtonProperties();
		newObject.setItemCollection(itemCollection == null ? null : (MetaStateItemCollection) itemCollection.clone());
		newObject.setIconLocation(iconLocation);
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMultiStateButtonProperties();
	}
}
