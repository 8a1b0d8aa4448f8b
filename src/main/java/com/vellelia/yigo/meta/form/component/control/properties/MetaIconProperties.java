/*
 * Holds two string settings of an icon control, icon and url, both starting empty; it has no child
 * objects, so reading child elements yields null and clone copies the two strings.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaIconProperties extends AbstractMetaObject {
	private String icon = "";
	private String url = "";

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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
		// Copying the string references is enough since strings are immutable; the copy and this
		// object stay independent.
		MetaIconProperties newObject = new MetaIconProperties();
		newObject.setIcon(icon);
		newObject.setUrl(url);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIconProperties();
	}
}
