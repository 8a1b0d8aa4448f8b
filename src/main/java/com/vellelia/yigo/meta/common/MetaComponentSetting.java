/*
 * Holds two formula strings, visible and enable, for a component. They are read from a
 * ComponentSetting element that has no child elements. Both start as null rather than empty, so
 * callers must tell an unset formula from an empty one. Clone copies both references into a fresh
 * instance.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The visibility and enable formulas set for a component from outside its form (element ComponentSetting).
 */
public class MetaComponentSetting extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ComponentSetting";

	private String visible = null;
	private String enable = null;

	public String getVisible() {
		return this.visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getEnable() {
		return this.enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Returns null for every tag name, since this element takes no children.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaComponentSetting newObject = new MetaComponentSetting();
		newObject.visible = this.visible;
		newObject.enable = this.enable;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaComponentSetting();
	}
}
