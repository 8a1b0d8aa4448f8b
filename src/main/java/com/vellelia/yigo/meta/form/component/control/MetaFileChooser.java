/*
 * Describes a file chooser control. A multi-selection flag is kept on the component itself, and a
 * properties object supplies the extension filter and use type through pass-through getters. clone
 * copies both, and newInstance yields a fresh chooser with the flag off.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFileChooserProperties;

public class MetaFileChooser extends MetaComponent {
	public static final String TAG_NAME = "FileChooser";
	/**
	 * Off by default. It lives on the component, not in properties, so clone must copy it
	 * separately.
	 */
	private boolean allowMulti = false;

	private MetaFileChooserProperties properties = new MetaFileChooserProperties();

	public boolean isAllowMulti() {
		return allowMulti;
	}

	public void setAllowMulti(boolean allowMulti) {
		this.allowMulti = allowMulti;
	}

	public String getExtFilter() {
		// This getter and getUseType both read through properties and throw NullPointerException
		// if setProperties was given null.
		return properties.getExtFilter();
	}

	public String getUseType() {
		return properties.getUseType();
	}

	@Override
	public int getControlType() {
		return ControlType.FILECHOOSER;
	}

	@Override
	public MetaFileChooserProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaFileChooserProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaFileChooserProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaFileChooser newObject = (MetaFileChooser) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setAllowMulti(allowMulti);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFileChooser();
	}
}
