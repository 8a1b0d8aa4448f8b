/*
 * Describes an icon control that holds two separate sources of data: an icon string stored on the
 * component, and a properties object that supplies the URL through getURL. clone copies both into
 * the new control.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaIconProperties;

public class MetaIcon extends MetaComponent {
	public static final String TAG_NAME = "Icon";
	/**
	 * Independent of the URL held in properties; setting one does not change the other.
	 */
	private String icon = "";

	private MetaIconProperties properties = new MetaIconProperties();

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * The address of the icon image (from its properties).
	 */
	public String getURL() {
		// Throws NullPointerException if setProperties was given null.
		return properties.getUrl();
	}

	@Override
	public int getControlType() {
		return ControlType.ICON;
	}

	@Override
	public MetaIconProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaIconProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaIconProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaIcon newObject = (MetaIcon) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setIcon(icon);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIcon();
	}
}
