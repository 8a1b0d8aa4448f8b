package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSearchBoxProperties;

public class MetaSearchBox extends MetaComponent {
	public static final String TAG_NAME = "SearchBox";

	private MetaSearchBoxProperties properties = new MetaSearchBoxProperties();

	@Override
	public int getControlType() {
		return ControlType.SEARCHBOX;
	}

	@Override
	public MetaSearchBoxProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaSearchBoxProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaSearchBoxProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSearchBox newObject = (MetaSearchBox) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSearchBox();
	}
}
