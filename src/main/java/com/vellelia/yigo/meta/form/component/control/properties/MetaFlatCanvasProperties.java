/*
 * Holds one string setting, source, for a flat canvas control; it reads no child elements and
 * lists no children, so clone only has to copy that string.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFlatCanvasProperties extends AbstractMetaObject {
	/**
	 * Starts empty rather than null, so it is null only if setSource is given null.
	 */
	private String source = "";

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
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
		MetaFlatCanvasProperties newObject = new MetaFlatCanvasProperties();
		newObject.setSource(source);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFlatCanvasProperties();
	}
}
