/*
 * Describes a tree menu bar control of the TREEMENUBAR type with no properties object: two integer
 * codes (type and menu type), a source string, a tag string, a default flag and an optional
 * collection of tree menu items. Reading a TreeMenuItemCollection tag creates that collection; any
 * other tag is passed to the component base. The collection follows the base's child objects, and
 * clone copies every scalar field before cloning the collection.
 */
package com.vellelia.yigo.meta.form.component.bar;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaTreeMenuBar extends MetaComponent {
	public static final String TAG_NAME = "TreeMenuBar";
	/**
	 * Both integer codes start at 0 and are stored as given, without a range check.
	 */
	private int type = 0;
	private String source = "";
	private String tag = "";
	private int menuType = 0;
	/**
	 * Null until a TreeMenuItemCollection tag is read or setItemCollection is called.
	 */
	private MetaTreeMenuItemCollection itemCollection = null;
	private boolean isDefault = false;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getMenuType() {
		return menuType;
	}

	public void setMenuType(int menuType) {
		this.menuType = menuType;
	}

	public MetaTreeMenuItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaTreeMenuItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	/**
	 * Whether the bar shows the project's whole entry tree instead of its own items.
	 */
	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, itemCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// The tag is matched through the collection's own TAG_NAME constant, so the two stay in
		// step; a repeated tag replaces the earlier collection.
		if (MetaTreeMenuItemCollection.TAG_NAME.equals(tagName)) {
			itemCollection = new MetaTreeMenuItemCollection();
			return itemCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}


	@Override
	public int getControlType() {
		return ControlType.TREEMENUBAR;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTreeMenuBar newObject = (MetaTreeMenuBar) super.clone();
		newObject.setType(type);
		newObject.setSource(source);
		newObject.setTag(tag);
		newObject.setMenuType(menuType);
		newObject.setIsDefault(isDefault);
		// A null collection is carried over as null.
		newObject.setItemCollection(itemCollection == null ? null : (MetaTreeMenuItemCollection) itemCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTreeMenuBar();
	}
}
