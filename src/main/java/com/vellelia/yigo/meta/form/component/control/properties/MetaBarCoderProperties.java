/*
 * Empty property bag for a bar-code control: it holds no values, has no tag name, lists and
 * creates no children, and merge does nothing. It still implements IPropertyMerger, so it can be
 * passed wherever an IPropertyMerger of this type is expected, as the property types that carry
 * values are.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaBarCoderProperties extends AbstractMetaObject implements IPropertyMerger<MetaBarCoderProperties> {

	/**
	 * This kind of properties holds no values of its own, so there is nothing to take over.
	 */
	@Override
	public void merge(MetaBarCoderProperties properties) {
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
		// With no fields, the clone is just a new instance, the same as newInstance returns.
		MetaBarCoderProperties newObject = new MetaBarCoderProperties();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBarCoderProperties();
	}
}
