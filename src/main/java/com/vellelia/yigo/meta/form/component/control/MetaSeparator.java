package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSeparatorProperties;

/**
 * Describes a separator control in form metadata: it reports its control type and tag name and
 * keeps one MetaSeparatorProperties object, which clone replaces with a clone of its own.
 */
public class MetaSeparator extends MetaComponent {
	public static final String TAG_NAME = "Separator";

	/**
	 * Created with the control, so a new separator already has a properties object.
	 */
	private MetaSeparatorProperties properties = new MetaSeparatorProperties();

	@Override
	public int getControlType() {
		return ControlType.SEPARATOR;
	}

	@Override
	public MetaSeparatorProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaSeparatorProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// passes through.
		this.properties = (MetaSeparatorProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSeparator newObject = (MetaSeparator) super.clone();
		// The copy gets a cloned properties object, or null when this control has none.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSeparator();
	}
}
