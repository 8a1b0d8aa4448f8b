/*
 * Describes a search box control in form metadata. The provider key and provider dependency are
 * stored as fields, while the provider formula key is read from the MetaSearchBoxProperties
 * object. clone copies both fields and a clone of the properties.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSearchBoxProperties;

public class MetaSearchBox extends MetaComponent {
	public static final String TAG_NAME = "SearchBox";
	/**
	 * Both provider fields default to empty strings, not null.
	 */
	private String providerKey = "";
	private String providerDependency = "";

	private MetaSearchBoxProperties properties = new MetaSearchBoxProperties();

	public String getProviderKey() {
		return providerKey;
	}

	public void setProviderKey(String providerKey) {
		this.providerKey = providerKey;
	}

	public String getProviderDependency() {
		return providerDependency;
	}

	public void setProviderDependency(String providerDependency) {
		this.providerDependency = providerDependency;
	}

	/**
	 * Reads through properties, so a properties object must be set before this is called.
	 */
	public String getProviderFormulaKey() {
		return properties.getProviderFormulaKey();
	}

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
		// The cast throws ClassCastException for any other AbstractMetaObject subtype, while null
		// is stored.
		this.properties = (MetaSearchBoxProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSearchBox newObject = (MetaSearchBox) super.clone();
		// The properties are cloned when present, and the two provider strings are then copied
		// onto the superclass copy.
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setProviderKey(providerKey);
		newObject.setProviderDependency(providerDependency);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSearchBox();
	}
}
