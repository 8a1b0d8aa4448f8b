/*
 * Keeps the single format string of a countdown control, null until set. Merging fills it from
 * other properties only while it is still at that null default, and copying carries it to a new
 * instance; there are no child objects.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Objects;
import java.util.LinkedList;

public class MetaTimeCountDownProperties extends AbstractMetaObject implements IPropertyMerger<MetaTimeCountDownProperties> {
	private String format = null;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaTimeCountDownProperties properties) {
		// A fresh instance supplies the default to compare against, so the check follows any
		// change to the field's initial value. Example: a null format takes the other's format,
		// while a format already set is kept even if the other has one too. If the format is still
		// null and the argument is null, reading its field throws NullPointerException.
		MetaTimeCountDownProperties defaults = new MetaTimeCountDownProperties();
		if (Objects.equals(format, defaults.format)) {
			format = properties.format;
		}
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
		MetaTimeCountDownProperties newObject = new MetaTimeCountDownProperties();
		newObject.setFormat(format);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTimeCountDownProperties();
	}
}
