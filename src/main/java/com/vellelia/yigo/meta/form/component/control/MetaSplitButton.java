/*
 * Describes a split button control in form metadata: a button together with a dropdown item
 * collection. The collection is created when createChildMetaObject meets a DropdownItemCollection
 * tag, is reported by getChildMetaObjects after the inherited children, and is cloned with the
 * control. The icon is read from the MetaSplitButtonProperties object.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSplitButtonProperties;

import java.util.LinkedList;

public class MetaSplitButton extends MetaComponent {
	public static final String TAG_NAME = "SplitButton";
	/**
	 * Null until a DropdownItemCollection tag is read or setItemCollection is called.
	 */
	private MetaDropdownItemCollection itemCollection = null;

	private MetaSplitButtonProperties properties = new MetaSplitButtonProperties();

	public MetaDropdownItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaDropdownItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	/**
	 * Delegates to properties, so a properties object must be set before this is called.
	 */
	public String getIcon() {
		return properties.getIcon();
	}

	@Override
	public int getControlType() {
		return ControlType.SPLITBUTTON;
	}

	@Override
	public MetaSplitButtonProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaSplitButtonProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// is stored.
		this.properties = (MetaSplitButtonProperties) properties;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// The item collection is listed after the inherited children.
		addAll2(list, itemCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A repeated tag replaces the earlier collection, and other tags fall through to
		// MetaComponent.
		if ("DropdownItemCollection".equals(tagName)) {
			itemCollection = new MetaDropdownItemCollection();
			return itemCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSplitButton newObject = (MetaSplitButton) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		// The collection is cloned only when present, so the copy holds its own instance rather
		// than this one.
		newObject.setItemCollection(itemCollection == null ? null : (MetaDropdownItemCollection) itemCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSplitButton();
	}
}
