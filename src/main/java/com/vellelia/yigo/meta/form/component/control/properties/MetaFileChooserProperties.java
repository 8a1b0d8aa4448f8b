/*
 * Holds three plain settings of a file chooser control, useType, extFilter and allowMulti, and no
 * child objects, so reading child elements yields null and clone is a field-by-field copy.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFileChooserProperties extends AbstractMetaObject {
	/**
	 * Starts as an empty string, as extFilter does; neither is null unless a setter is given null.
	 */
	private String useType = "";
	private String extFilter = "";
	private boolean allowMulti = false;

	public String getUseType() {
		return useType;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}

	public String getExtFilter() {
		return extFilter;
	}

	public void setExtFilter(String extFilter) {
		this.extFilter = extFilter;
	}

	public boolean isAllowMulti() {
		return allowMulti;
	}

	public void setAllowMulti(boolean allowMulti) {
		this.allowMulti = allowMulti;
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

	@Override
	public AbstractMetaObject clone() {
		// Strings are immutable and allowMulti is a primitive, so copying the values gives a fully
		// independent copy.
		MetaFileChooserProperties newObject = new MetaFileChooserProperties();
		newObject.setUseType(useType);
		newObject.setExtFilter(extFilter);
		newObject.setAllowMulti(allowMulti);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFileChooserProperties();
	}
}
