/*
 * Describes a process graph component whose only own data is its MetaBPMGraphProperties object. It
 * reports the generic OTHER control type, and clone copies the inherited data and then a cloned
 * properties object.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBPMGraphProperties;

public class MetaBPMGraph extends MetaComponent {
	public static final String TAG_NAME = "BPMGraph";

	private MetaBPMGraphProperties properties = new MetaBPMGraphProperties();

	@Override
	public int getControlType() {
		return ControlType.OTHER;
	}

	@Override
	public MetaBPMGraphProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaBPMGraphProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Passing any other properties type throws ClassCastException; null is stored as it is.
		this.properties = (MetaBPMGraphProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaBPMGraph newObject = (MetaBPMGraph) super.clone();
		// A null properties object stays null in the copy instead of causing an exception.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBPMGraph();
	}
}
