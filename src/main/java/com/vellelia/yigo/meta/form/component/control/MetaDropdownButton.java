/*
 * Describes a dropdown button control made of a properties object, which supplies the icon, and an
 * optional item collection read from a nested DropdownItemCollection tag. During loading,
 * createChildMetaObject creates and keeps that collection and hands every other tag to the base
 * component. getChildMetaObjects then reports the collection after the base children, and clone
 * gives the copy clones of both parts.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

import java.util.LinkedList;

public class MetaDropdownButton extends MetaComponent {
	public static final String TAG_NAME = "DropdownButton";
	/**
	 * Stays null until a DropdownItemCollection tag is read or setItemCollection is called, so
	 * callers of getItemCollection must allow for null.
	 */
	private MetaDropdownItemCollection itemCollection = null;

	private MetaDropdownButtonProperties properties = new MetaDropdownButtonProperties();

	public MetaDropdownItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaDropdownItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	public String getIcon() {
		// Reads through the current properties object, so this throws NullPointerException after
		// setProperties(null).
		return properties.getIcon();
	}

	@Override
	public int getControlType() {
		return ControlType.DROPDOWNBUTTON;
	}

	@Override
	public MetaDropdownButtonProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaDropdownButtonProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaDropdownButtonProperties) properties;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// itemCollection may still be null here when no collection tag was read; it is handed to
		// addAll2 as is.
		addAll2(list, itemCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("DropdownItemCollection".equals(tagName)) {
			// A second DropdownItemCollection tag replaces the first collection rather than
			// merging with it.
			itemCollection = new MetaDropdownItemCollection();
			return itemCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDropdownButton newObject = (MetaDropdownButton) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		// A null collection stays null; otherwise the copy gets the result of
		// itemCollection.clone(), cast back to the collection type.
		newObject.setItemCollection(itemCollection == null ? null : (MetaDropdownItemCollection) itemCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDropdownButton();
	}
}
