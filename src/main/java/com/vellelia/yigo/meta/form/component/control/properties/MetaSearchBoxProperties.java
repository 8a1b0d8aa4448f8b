/*
 * Holds the settings of a search box as three strings: a provider key, a provider formula key and
 * a provider dependency. It has no child objects, and clone copies the three strings into a new
 * instance.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSearchBoxProperties extends AbstractMetaObject {
	private String providerKey = "";
	private String providerFormulaKey = "";
	/**
	 * Empty by default, like the other two keys.
	 */
	private String providerDependency = "";

	public String getProviderKey() {
		return providerKey;
	}

	public void setProviderKey(String providerKey) {
		this.providerKey = providerKey;
	}

	public String getProviderFormulaKey() {
		return providerFormulaKey;
	}

	public void setProviderFormulaKey(String providerFormulaKey) {
		this.providerFormulaKey = providerFormulaKey;
	}

	public String getProviderDependency() {
		return providerDependency;
	}

	public void setProviderDependency(String providerDependency) {
		this.providerDependency = providerDependency;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	/**
	 * The strings are immutable, so a field-by-field copy is a full copy.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaSearchBoxProperties newObject = new MetaSearchBoxProperties();
		newObject.setProviderKey(providerKey);
		newObject.setProviderFormulaKey(providerFormulaKey);
		newObject.setProviderDependency(providerDependency);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSearchBoxProperties();
	}
}
