/*
 * Holds the settings of a split button: a click script, a collection of dropdown items and an
 * icon. createChildMetaObject builds the script and the item collection from their tags,
 * getChildMetaObjects lists them, and clone deep-copies both together with the icon.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaSplitButtonProperties extends AbstractMetaObject {
	private MetaBaseScript onClick = null;
	private MetaDropdownItemCollection itemCollection = null;
	private String icon = "";

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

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

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Lists the click script and the dropdown items; addAll2 is the base-class helper for
		// this.
		addAll2(list, onClick, itemCollection);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// The script keeps the tag name it was built from; a repeated tag replaces the earlier
		// child, and an unknown tag gives null.
		if ("OnClick".equals(tagName)) {
			onClick = new MetaBaseScript(tagName);
			return onClick;
		}
		if ("DropdownItemCollection".equals(tagName)) {
			itemCollection = new MetaDropdownItemCollection();
			return itemCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSplitButtonProperties newObject = new MetaSplitButtonProperties();
		// Both children are cloned, so the copy does not share the script or the items.
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		newObject.setItemCollection(itemCollection == null ? null : (MetaDropdownItemCollection) itemCollection.clone());
		newObject.setIcon(icon);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSplitButtonProperties();
	}
}
