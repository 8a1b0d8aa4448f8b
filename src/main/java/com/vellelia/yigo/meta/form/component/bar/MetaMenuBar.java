/*
 * Describes a menu bar control of the MENUBAR type with no properties object, whose items sit in
 * one optional menu item collection. Reading a MenuItemCollection tag creates that collection;
 * other tags go to the component base. The collection follows the base's child objects in
 * getChildMetaObjects and is copied through its own clone on clone.
 */
package com.vellelia.yigo.meta.form.component.bar;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaMenuBar extends MetaComponent {
	public static final String TAG_NAME = "MenuBar";
	/**
	 * Null until a MenuItemCollection tag is read or setItemCollection is called.
	 */
	private MetaMenuItemCollection itemCollection = null;

	public MetaMenuItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaMenuItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	@Override
	public int getControlType() {
		return ControlType.MENUBAR;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, itemCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A repeated MenuItemCollection tag replaces the earlier collection, dropping its items.
		if ("MenuItemCollection".equals(tagName)) {
			itemCollection = new MetaMenuItemCollection();
			return itemCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMenuBar newObject = (MetaMenuBar) super.clone();
		// A null collection stays null in the copy; otherwise the copy gets the collection's own
		// clone.
		newObject.setItemCollection(itemCollection == null ? null : (MetaMenuItemCollection) itemCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMenuBar();
	}
}
