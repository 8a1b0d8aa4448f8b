/*
 * Holds two integer settings for a count-up view, rollingType and rollingLines, with no child
 * objects. merge fills either one from another instance while it is still 0, and clone copies
 * both.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Objects;
import java.util.LinkedList;

public class MetaCountUpProperties extends AbstractMetaObject implements IPropertyMerger<MetaCountUpProperties> {
	private int rollingType = 0;
	private int rollingLines = 0;

	public int getRollingType() {
		return rollingType;
	}

	public void setRollingType(int rollingType) {
		this.rollingType = rollingType;
	}

	public int getRollingLines() {
		return rollingLines;
	}

	public void setRollingLines(int rollingLines) {
		this.rollingLines = rollingLines;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaCountUpProperties properties) {
		// Zero is the default for both, so any 0 here is replaced. Example: rollingLines 0 here
		// and 5 in properties becomes 5, while 2 here stays 2 whatever the other holds.
		MetaCountUpProperties defaults = new MetaCountUpProperties();
		if (Objects.equals(rollingType, defaults.rollingType)) {
			rollingType = properties.rollingType;
		}
		if (Objects.equals(rollingLines, defaults.rollingLines)) {
			rollingLines = properties.rollingLines;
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
		// With no child tags read, every tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCountUpProperties newObject = new MetaCountUpProperties();
		newObject.setRollingType(rollingType);
		newObject.setRollingLines(rollingLines);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCountUpProperties();
	}
}
