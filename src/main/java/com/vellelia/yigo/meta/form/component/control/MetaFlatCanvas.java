/*
 * Describes a flat canvas control with a source string held on the component and a
 * MetaFlatCanvasProperties object held beside it. Getters and setters expose both, and clone gives
 * the copy the cloned properties and the same source string.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFlatCanvasProperties;

public class MetaFlatCanvas extends MetaComponent {
	public static final String TAG_NAME = "FlatCanvas";
	/**
	 * Starts as an empty string, not null.
	 */
	private String source = "";

	private MetaFlatCanvasProperties properties = new MetaFlatCanvasProperties();

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public int getControlType() {
		return ControlType.FLATCANVAS;
	}

	@Override
	public MetaFlatCanvasProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaFlatCanvasProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaFlatCanvasProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaFlatCanvas newObject = (MetaFlatCanvas) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		// source is set after properties; the two steps touch separate fields, so their order does
		// not matter.
		newObject.setSource(source);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFlatCanvas();
	}
}
