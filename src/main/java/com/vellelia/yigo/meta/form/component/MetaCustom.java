/*
 * Holds the design description of a custom control as three free-text strings (tag,
 * implementation, user data) plus a properties object, and reports the CUSTOM control type under
 * the Custom tag. Clone starts from the superclass copy, then sets each field on it and copies the
 * properties through their own clone.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCustomProperties;

public class MetaCustom extends MetaComponent {
	public static final String TAG_NAME = "Custom";
	private String tag = "";
	private String impl = "";
	private String userData = "";

	/**
	 * Starts non-null, so getProperties gives an object before any is set; a later
	 * setProperties(null) can make it null.
	 */
	private MetaCustomProperties properties = new MetaCustomProperties();

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getImpl() {
		return impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	@Override
	public int getControlType() {
		return ControlType.CUSTOM;
	}

	@Override
	public MetaCustomProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaCustomProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaCustomProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCustom newObject = (MetaCustom) super.clone();
		// A null properties object stays null here, since casting null inside setProperties
		// succeeds.
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setTag(tag);
		newObject.setImpl(impl);
		newObject.setUserData(userData);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustom();
	}
}
