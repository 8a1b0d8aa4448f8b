/*
 * Describes a price label control in form metadata: it reports its control type and tag name and
 * holds one MetaPriceLabelProperties object, which clone replaces with a clone of its own.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPriceLabelProperties;

public class MetaPriceLabel extends MetaComponent {
	public static final String TAG_NAME = "PriceLabel";

	/**
	 * Created with the control, so a new price label has a properties object before setProperties
	 * is ever called.
	 */
	private MetaPriceLabelProperties properties = new MetaPriceLabelProperties();

	@Override
	public int getControlType() {
		return ControlType.PRICELABEL;
	}

	@Override
	public MetaPriceLabelProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaPriceLabelProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// passes through and is stored.
		this.properties = (MetaPriceLabelProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaPriceLabel newObject = (MetaPriceLabel) super.clone();
		// The copy gets the object returned by properties.clone(), not this control's reference,
		// and a null properties field stays null.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPriceLabel();
	}
}
