/*
 * Describes a button component: an only-icon flag plus a MetaButtonProperties object, whose type a
 * subclass can change by overriding newProperties. The icon is read from that properties object.
 * clone copies the inherited data, a cloned properties object and the flag.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;

public class MetaButton extends MetaComponent {
	public static final String TAG_NAME = "Button";
	private boolean onlyIcon = false;

	/**
	 * newProperties runs while this field is initialized, before any subclass field initializers,
	 * so an override must not read fields of its own class.
	 */
	protected MetaButtonProperties properties = newProperties();

	/**
	 * Creates the properties object of this kind; kinds built on the button return their own
	 * subclass.
	 */
	public MetaButtonProperties newProperties() {
		return new MetaButtonProperties();
	}

	/**
	 * The button's icon (from its properties).
	 */
	public String getIcon() {
		// A null properties object gives an empty icon instead of an exception.
		return properties == null ? "" : properties.getIcon();
	}

	public boolean isOnlyIcon() {
		return onlyIcon;
	}

	public void setOnlyIcon(boolean onlyIcon) {
		this.onlyIcon = onlyIcon;
	}

	@Override
	public int getControlType() {
		return ControlType.BUTTON;
	}

	@Override
	public MetaButtonProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaButtonProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaButtonProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaButton newObject = (MetaButton) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setOnlyIcon(onlyIcon);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaButton();
	}
}
