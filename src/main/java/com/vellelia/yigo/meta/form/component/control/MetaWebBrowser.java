/*
 * Describes an embedded web browser control in form metadata, with the WEBBROWSER kind and the
 * WebBrowser tag. It has no properties object, and its two settings, a URL prefix and a source
 * type, are plain fields that clone copies.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaWebBrowser extends MetaComponent {
	public static final String TAG_NAME = "WebBrowser";
	private String urlPrefix = "";
	/**
	 * Stored as a raw int with 0 as the default; no range is checked here.
	 */
	private int sourceType = 0;

	public String getUrlPrefix() {
		return urlPrefix;
	}

	public void setUrlPrefix(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	@Override
	public int getControlType() {
		return ControlType.WEBBROWSER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaWebBrowser newObject = (MetaWebBrowser) super.clone();
		newObject.setUrlPrefix(urlPrefix);
		newObject.setSourceType(sourceType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWebBrowser();
	}
}
