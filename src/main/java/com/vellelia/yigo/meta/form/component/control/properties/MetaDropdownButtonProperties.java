/*
 * Holds a dropdown button's icon string plus two child objects, a collection of dropdown items and
 * an OnClick script. Both children are built while child elements are read through
 * createChildMetaObject, listed through getChildMetaObjects and deep-copied by clone.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaDropdownButtonProperties extends AbstractMetaObject {
	private MetaDropdownItemCollection itemCollection = null;
	private String icon = "";
	private MetaBaseScript onClick = null;

	public MetaDropdownItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaDropdownItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Either child may still be null here if its element was never read; the item collection
		// is listed before the script.
		addAll2(list, itemCollection, onClick);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each matching tag replaces the held object, so a repeated DropdownItemCollection or
		// OnClick element keeps only the last one; any other tag gives null.
		if ("DropdownItemCollection".equals(tagName)) {
			itemCollection = new MetaDropdownItemCollection();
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
		MetaDropdownButtonProperties newObject = new MetaDropdownButtonProperties();
		// The children are cloned, not shared, so changing the copy's items or script leaves this
		// object unchanged.
		newObject.setItemCollection(itemCollection == null ? null : (MetaDropdownItemCollection) itemCollection.clone());
		newObject.setIcon(icon);
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDropdownButtonProperties();
	}
}
