/*
 * Describes a tool bar control of the TOOLBAR type with no properties object, holding a default
 * flag and one optional collection of tool bar items. Reading a ToolBarItemCollection tag creates
 * that collection, other tags go to the component base, and the collection follows the base's
 * child objects in getChildMetaObjects. Clone copies the flag and passes the collection through
 * its own clone.
 */
package com.vellelia.yigo.meta.form.component.bar;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaToolBar extends MetaComponent {
	public static final String TAG_NAME = "ToolBar";
	private boolean isDefault = false;
	/**
	 * Null until a ToolBarItemCollection tag is read or setItemCollection is called.
	 */
	private MetaToolBarItemCollection itemCollection = null;

	/**
	 * isIsDefault and getIsDefault read the same flag.
	 */
	public boolean isIsDefault() {
		return isDefault;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public MetaToolBarItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaToolBarItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	@Override
	public int getControlType() {
		return ControlType.TOOLBAR;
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
		// A second ToolBarItemCollection tag replaces the first, so only the last one read is
		// kept.
		if ("ToolBarItemCollection".equals(tagName)) {
			itemCollection = new MetaToolBarItemCollection();
			return itemCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaToolBar newObject = (MetaToolBar) super.clone();
		newObject.setIsDefault(isDefault);
		newObject.setItemCollection(itemCollection == null ? null : (MetaToolBarItemCollection) itemCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaToolBar();
	}
}
